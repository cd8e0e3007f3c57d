/*
 * Registers two YSDK listeners. Login notifications are only logged with the openId, and
 * anti-addiction messages are shown as long toasts on the given activity.
 */
package com.pridera.chessfivemaster.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;

/**
 * YSDK 登录与防沉迷监听
 */
public class CMUtil {

    private static final String TAG = "CMUtil";

    public static void initYSListener() {
        YSDKApi.setUserListener(openId -> Log.d(TAG, "onLoginNotify: " + openId));
    }

    public static void initGameCMListener(Activity activity) {
        // The lambda keeps the activity passed here, so the toasts appear on it.
        YSDKApi.setAntiAddictListener(message -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
    }
}
