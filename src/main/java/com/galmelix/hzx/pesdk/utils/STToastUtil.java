/*
 * Shows a short toast through the application context; a null context or message shows nothing.
 */
package com.galmelix.hzx.pesdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the collage screens.
 */
public class STToastUtil {

    public static void showMessage(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
