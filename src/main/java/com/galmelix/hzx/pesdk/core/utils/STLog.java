/*
 * Forwards each logging call unchanged to PELog, so its output follows PELog's on/off switch and
 * tag.
 */
package com.galmelix.hzx.pesdk.core.utils;

public final class STLog {

    public static void d(String s) {
        PELog.d(s);
    }

    public static void e(String s) {
        PELog.e(s);
    }

    public static void e(String s, Throwable tr) {
        PELog.e(s, tr);
    }

    public static void i(String s) {
        PELog.i(s);
    }

    public static void w(String s) {
        PELog.w(s);
    }
}
