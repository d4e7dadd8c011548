/*
 * Static logger that stays off until openLog sets a non-empty tag. Each level method forwards to
 * printLog, which returns at once while logging is off, appends the stack trace text when a
 * throwable is given, and prefixes the message with the file, line and method of the first stack
 * frame outside PELog. closeLog turns output off but keeps the tag.
 */
package com.galmelix.hzx.pesdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.galmelix.hzx.pesdk.core.exception.PEIllegalArgumentException;

public class PELog {

    private static boolean enableLog;//默认关闭Log
    private static String mLogTitle;

    private static void printLog(int flag, Throwable t, String msg) {
        if (!enableLog) {
            return;
        }

        if (t != null) {
            if (msg == null) {
                // With a null message, the throwable's own message is used instead.
                msg = t.getMessage();
            }
            msg = String.format("%1$s:n%2$s", msg, Log.getStackTraceString(t));
        }
        msg = wrapMsg(msg);
        Log.println(flag, mLogTitle, msg);
    }

    public static void d(String s) {
        printLog(Log.DEBUG, null, s);
    }

    public static void e(String s) {
        printLog(Log.ERROR, null, s);
    }

    public static void i(String s) {
        printLog(Log.INFO, null, s);
    }

    public static void w(String s) {
        printLog(Log.WARN, null, s);
    }

    public static void closeLog() {
        enableLog = false;
    }

    /**
     * Throws for a null or empty title, so a logging call never runs with logging enabled and no
     * tag.
     */
    public static void openLog(String title) {
        if (TextUtils.isEmpty(title)) {
            throw new PEIllegalArgumentException("Log Title can not be empty!");
        }

        enableLog = true;
        mLogTitle = title;
    }

    /**
     * Frames are skipped if they are native, belong to Thread, or have a class name containing
     * "PELog"; the first frame that remains is appended, and the loop then returns because the
     * builder is no longer empty. For example, for STLog.d("x") the prefix names the STLog frame,
     * not STLog's caller. If every frame is skipped, the result is an empty string and the message
     * is lost.
     */
    private static String wrapMsg(String msg) {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] callTraces = Thread.currentThread().getStackTrace();
        if (callTraces == null)
            return msg;
        for (StackTraceElement ste : callTraces) {
            if (ste.isNativeMethod()
                    || ste.getClassName().equals(Thread.class.getName())
                    || ste.getClassName().contains("PELog")) {
                continue;
            }
            sb.append("[ ").append(ste.getFileName()).append(":")
                    .append(ste.getLineNumber()).append(" ")
                    .append(ste.getMethodName()).append(" ]")
                    .append("---").append(msg);
            if (sb.length() > 0)
                return sb.toString();
        }
        return sb.toString();
    }

    public static void e(String s, Throwable t) {
        printLog(Log.ERROR, t, s);
    }
}
