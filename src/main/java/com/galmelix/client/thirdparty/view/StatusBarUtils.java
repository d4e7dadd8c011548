/*
 * Looks up the platform's status bar height dimension by resource name and returns it in pixels
 * for the current display.
 */
package com.galmelix.client.thirdparty.view;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（像素），取系统的 status_bar_height；取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
