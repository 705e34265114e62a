/*
 * Hides the system navigation bar through decor view visibility flags, either once or persistently
 * by hiding it again whenever the system shows it.
 */
package com.xh.common.util;

import android.view.View;
import android.view.Window;

/**
 * 隐藏系统导航栏
 */
public class NavigationBarUtil {

    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /**
     * 隐藏一次导航栏（弹窗等）
     */
    public static void hideNavigationBar(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The flags are ORed in, so flags already set, such as fullscreen, are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | HIDE_FLAGS);
    }

    /**
     * 隐藏页面的导航栏，导航栏被唤出后再次隐藏
     */
    public static void hideActivityNavigationBar(final Window window) {
        if (window == null) {
            return;
        }
        hideNavigationBar(window);
        // This replaces any visibility listener already set on this decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // The system clears HIDE_NAVIGATION when the bar is brought back, and that is the
            // signal to hide it again.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hideNavigationBar(window);
            }
        });
    }
}
