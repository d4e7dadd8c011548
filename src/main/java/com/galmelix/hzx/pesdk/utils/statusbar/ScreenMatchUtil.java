/*
 * Static helpers that read window metrics and detect or adapt to display cutouts. Status bar
 * height is the top of the decor view's visible display frame, and title bar height is the content
 * view's top minus that value. Notch detection is per vendor: one checks a package manager system
 * feature, and the other calls a feature query by reflection and treats any failure as no notch.
 * matchNotch puts the activity in fullscreen, with its layout extending under the status bar area.
 */
package com.galmelix.hzx.pesdk.utils.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenMatchUtil {
    /**
     * The constant indicating notch in screen for VIVO
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
    /**
     * The constant indicating rounded corner in screen for VIVO
     */
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

    /**
     * Always returns false.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean abd() {
        if (Build.VERSION.SDK_INT > 11) {

        }
        return false;

    }

    /**
     * @Description:获取状态栏高度
     */

    public static int getStatuBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;

    }


    /**
     * @Description:获取titleBar高度
     */
    public static int getTitleBarHeight(Activity activity) {

        View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Example: a content view top of 210 and a frame top of 75 give a title bar height of 135.
        return content.getTop() - getStatuBarHeight(activity);

    }

    /**
     * @param context
     * @return 是否有刘海屏
     */

    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }

    /**
     * @param context
     * @return 是否有刘海屏
     */

    public static boolean hasNotchInVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The query is invoked with the class object as receiver, so it is called as a static
            // method. A null result fails on unboxing and lands in the catch, so the method
            // returns false.
            return (Boolean) method.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (Throwable e) {
            return false;
        }
    }


    public static void matchNotch(Activity activity) {
        Window window = activity.getWindow();
// 下面的代码可以让页面全屏，内容顶到两侧刘海
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        // Passing FLAG_FULLSCREEN as both value and mask hides the status bar at window level, in
        // addition to the system UI flags set above.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Re-applies the current attributes so the window manager processes the updated layout
        // params.
        window.setAttributes(window.getAttributes());
    }


}
