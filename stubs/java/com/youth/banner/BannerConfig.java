package com.youth.banner;

/**
 * Replacement for youth Banner 1.4: BannerConfig, the style and gravity constants the app uses.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
