/*
 * Switches status bar icons between dark and light in two ways: a vendor window extra flag,
 * reached by reflection, and the standard light-status-bar system UI flag. The flag constant is
 * read from a vendor layout-params class, and setExtraFlags is looked up on the window's runtime
 * class. The method returns true only if every reflective lookup and call succeeds; otherwise the
 * exception is logged and false is returned.
 */
package com.galmelix.hzx.pesdk.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MIUIHelper implements IHelper {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = 0;
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                } else {
                    // setExtraFlags takes a value and a mask, so a value of 0 with the dark-mode
                    // mask clears just that bit and leaves other extra flags untouched.
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    // Read-modify-write, so the other visibility flags already on the decor view
                    // survive while only the light-status-bar bit is removed.
                    int flag = window.getDecorView().getSystemUiVisibility();
                    flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(flag);

                }

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
