package com.galmelix.hzx.pesdk.core.utils.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Window helpers of the swipe-back layout.
 */
public class Utils {

    /**
     * Makes an opaque activity translucent, so the activity below is drawn while the content
     * slides away: Activity.setTranslucent on API 30+, the hidden convertToTranslucent before.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                Activity.class.getMethod("setTranslucent", boolean.class).invoke(activity, true);
                return;
            }
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (method.getName().equals("convertToTranslucent")) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
