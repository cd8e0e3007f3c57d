package com.tencent.ysdk.api;

/**
 * Replacement for Tencent YSDK: YSDKApi, a sign-in service stand-in; it stores the listeners
 * and never calls them.
 */
public class YSDKApi {
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;

    public interface UserListener {
        void onLoginNotify(String openId);
    }

    public interface AntiAddictListener {
        void onTimeLimitNotify(String message);
    }

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }
}
