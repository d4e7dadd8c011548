package unnamed;

/**
 * Routes log messages. Mode 1 (until init) writes straight to logcat via LogWriter; mode 2 (after
 * init) prints to logcat, filtered by the settings' level, and to the file printer, which applies
 * its own level.
 */
public class LogConfig {

    private static volatile int mode = 1;
    private static LogSettings settings;
    private static LogPrinter logcatPrinter;
    private static LogPrinter filePrinter;

    public static void init(LogSettings logSettings, LogcatPrinter logcat, LogPrinter file) {
        settings = logSettings;
        logcatPrinter = logcat;
        filePrinter = file;
        mode = 2;
    }

    public static int getMode() {
        return mode;
    }

    /** Whether android.util.Log [priority] reaches [level] (0 verbose ... 4 error). */
    public static boolean isLoggable(int priority, int level) {
        return priority - android.util.Log.VERBOSE >= level;
    }

    public static void print(int priority, String tag, String fileName, String methodName, int line, String msg) {
        if (tag == null || tag.isEmpty()) {
            tag = settings.getTag();
        }
        String text = settings.getStackTraceDepth() > 0
                ? msg + " (" + fileName + ":" + line + " " + methodName + ")"
                : msg;
        if (logcatPrinter != null && isLoggable(priority, settings.getLogLevel())) {
            logcatPrinter.print(priority, tag, text);
        }
        if (filePrinter != null) {
            filePrinter.print(priority, tag, text);
        }
    }
}
