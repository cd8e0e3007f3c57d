/*
 * Measures and empties the app's internal cache directory. getTotalCacheSize sums file lengths
 * recursively through getFolderSize, and cleanInternalCache deletes everything beneath the same
 * directory through deleteContents, so the reported size covers exactly what cleaning targets.
 */
package com.pridera.chessfivemaster.system;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // 只算 cleanInternalCache 清理的目录
        long size = getFolderSize(context.getCacheDir());
        double kb = size / 1024.0;
        // For example, 1,536,000 bytes is 1500 KB, which is not below 1024, so the result is "1.46
        // MB".
        if (kb < 1024) {
            return String.format(Locale.US, "%.2f KB", kb);
        }
        return String.format(Locale.US, "%.2f MB", kb / 1024);
    }

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as 0, and a directory that cannot be listed adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first, so each directory is empty when its own delete runs; the
            // cache directory itself is kept.
            deleteContents(child);
            child.delete();
        }
    }
}
