package com.galmelix.hzx.pesdk.core.utils;

import android.app.Activity;

/**
 * Reports an exception caught by a screen to the SDK log.
 */
public class PEHandleExceptionUtil {

    public static void handleException(Throwable tr, Activity activity) {
        PELog.e("exception in " + (activity == null ? "null" : activity.getClass().getSimpleName()), tr);
    }
}
