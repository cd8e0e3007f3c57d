/*
 * Window helpers for the system bars: a transparent or colored status bar, a white navigation bar,
 * and a placeholder view sized to the status bar height. Layouts that draw under the bar use that
 * placeholder to push their content below it. Both status-bar methods add
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setting a color, because the window paints the bar
 * colors only with that flag.
 */
package com.pridera.chessfivemaster.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏与导航栏设置
 */
public class StatusBarUtil {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content start at the top of the screen, and LAYOUT_STABLE keeps
        // the layout from shifting as bars appear. This call replaces any flags already set.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setNavbarColor(Activity activity) {
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * 状态栏颜色，深色字体
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // Unlike transparencyBar, this ORs into the existing flags. LIGHT_STATUS_BAR switches the
        // status bar icons to dark for a light color.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 顶部占位 View 的高度设为状态栏高度
     */
    public static void setMyBarHeight(View view, Context context) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params, as a view from an inflated layout does. The
        // height is set in pixels.
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }
}
