/*
 * Reads one string from the private "config" preferences file and returns defValue when the key is
 * absent.
 */
package com.pridera.chessfivemaster.utils;

import android.content.Context;

/**
 * 读取本地配置 (config.xml)
 */
public class SharedPreferencesUtil {

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
