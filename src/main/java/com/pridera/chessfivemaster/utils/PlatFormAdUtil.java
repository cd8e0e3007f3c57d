/*
 * Neither entry shows anything. getStartAd opens MainActivity at once and closes the calling
 * activity, and getScreenAd only writes a debug log. The container, codeId and fullScreen
 * arguments are not used.
 */
package com.pridera.chessfivemaster.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.pridera.chessfivemaster.ui.activity.MainActivity;

/**
 * 广告平台的替身 (stand-in)：不展示任何广告，开屏直接进入主页。
 */
public class PlatFormAdUtil {

    private static final String TAG = "PlatFormAdUtil";

    /**
     * 开屏广告：无广告，进入 MainActivity 并关闭启动页
     */
    public static void getStartAd(Activity activity, FrameLayout container) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the start means Back from MainActivity does not return to the launch
        // screen.
        activity.finish();
    }

    /**
     * 插屏广告：无广告
     */
    public static void getScreenAd(Activity activity, String codeId, boolean fullScreen) {
        Log.d(TAG, "getScreenAd: no ad");
    }
}
