package com.galmelix.hzx.pesdk.utils;

import com.galmelix.hzx.pesdk.core.utils.PELog;

/**
 * Debug log of the editor pages (through the SDK log).
 */
public class LogUtils {

    public static void d(String message) {
        PELog.d(message);
    }
}
