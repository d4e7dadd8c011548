/*
 * Provides two independent window settings for the editor screens. setImmersible lets layouts
 * extend under a transparent status bar, and setStatusBarDarkMode turns its icons dark. The vendor
 * helpers are tried first, and the platform flag is used only when both report failure.
 */
package com.galmelix.hzx.pesdk.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the editor screens: transparent with the content drawn under it, and dark icons
 * (MIUI and Flyme through their vendor helpers, other ROMs through the platform flag).
 */
public class StatusBarHelper {

    public static void setImmersible(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the bar can be coloured, so the translucent flag is cleared in favour
        // of a transparent colour. Older versions have only the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarDarkMode(Activity activity) {
        // Because of short-circuit evaluation, the Flyme helper runs only if the MIUI one returns
        // false.
        if (new MIUIHelper().setStatusBarLightMode(activity, true)
                || new FlymeHelper().setStatusBarLightMode(activity, true)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current visibility so layout flags set by setImmersible are
            // kept; below M nothing changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
