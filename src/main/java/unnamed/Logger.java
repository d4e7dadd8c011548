/*
 * A single shared logger: every static getter returns the same instance, and each short method
 * becomes one log() call with a fixed priority. log() builds the text from the message and any
 * throwable's stack trace, fills in a default tag and finds the calling frame. In LogConfig mode 2
 * with a caller found, the message goes to LogConfig.print with that frame's file, method and
 * line. Otherwise LogWriter sends it to logcat if it passes BaseLogger.logLevel.
 */
package unnamed;

import android.util.Log;

/**
 * The app-wide logger. Before LogConfig.init() messages go straight to logcat through LogWriter;
 * afterwards through LogConfig's printers (logcat and the log file), with the calling source line.
 */
public class Logger extends BaseLogger {

    private static final String DEFAULT_TAG = "TaskForce";

    private static final Logger INSTANCE = new Logger();

    private Logger() {
        super("");
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static Logger get() {
        return INSTANCE;
    }

    public static Logger simple() {
        return INSTANCE;
    }

    public static Logger tagged() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void debug(String msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public void e(String msg) {
        log(Log.ERROR, null, msg, null);
    }

    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public void log(Object msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public void log(Throwable tr) {
        log(Log.ERROR, null, null, tr);
    }

    @Override
    public void log(int priority, String tag, Object msg, Throwable tr) {
        // A null message becomes empty text, so log(Throwable) prints only the stack trace.
        String text = msg == null ? "" : String.valueOf(msg);
        if (tr != null) {
            text += "\n" + Log.getStackTraceString(tr);
        }
        tag = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        StackTraceElement caller = findCaller();
        // Mode 2 also needs a caller frame; without one the message still reaches logcat through
        // LogWriter.
        if (LogConfig.getMode() == 2 && caller != null) {
            LogConfig.print(priority, tag, caller.getFileName(), caller.getMethodName(), caller.getLineNumber(), prefix + text);
        } else {
            LogWriter.write(tag, prefix + text, priority);
        }
    }

    /** The first stack frame outside the VM, Thread and the logger classes. */
    private static StackTraceElement findCaller() {
        // The newest frame comes first, so the first frame left after skipping the VM, Thread,
        // Logger and LogUtil is the code that called the logger.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("dalvik.") || cls.equals(Thread.class.getName())
                    || cls.equals(Logger.class.getName()) || cls.equals(LogUtil.class.getName())) {
                continue;
            }
            return element;
        }
        return null;
    }
}
