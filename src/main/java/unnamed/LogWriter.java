package unnamed;

import android.util.Log;

/** Writes a message straight to logcat if its priority reaches BaseLogger.logLevel. */
public class LogWriter {

    public static void write(String tag, String msg, int priority) {
        if (LogConfig.isLoggable(priority, BaseLogger.logLevel)) {
            Log.println(priority, tag, msg);
        }
    }
}
