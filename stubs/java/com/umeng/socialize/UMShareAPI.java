package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Replacement for the Umeng share SDK: UMShareAPI, a share service stand-in that does nothing.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 分享服务的替身：不处理任何结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
