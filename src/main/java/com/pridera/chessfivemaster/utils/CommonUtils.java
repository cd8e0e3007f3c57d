/*
 * Returns the fixed app id sent by the login, device and video-list code.
 */
package com.pridera.chessfivemaster.utils;

/**
 * 公共参数
 */
public class CommonUtils {

    public static String getMyAppId() {
        return "chess5";
    }
}
