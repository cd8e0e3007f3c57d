/*
 * Reads two string switches from the default SPUtils store and treats the value "0" as on.
 */
package com.pridera.chessfivemaster.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * 广告与付费开关，取值由 SplashActivity 从后台配置存入，"0" 为开启；付费开关未存入时按开启算
 */
public class InitAdConfig {

    public static boolean isOpenFlag() {
        // A missing ad switch reads as empty, so ads stay off until a value is stored.
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch", "0"));
    }
}
