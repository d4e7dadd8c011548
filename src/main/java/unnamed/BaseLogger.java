package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's loggers. debug and logLevel are set once in CommonApplication.initialize();
 * logLevel is the lowest level logged: 0 verbose, 1 debug, 2 info, 3 warn, 4 error (android.util.Log
 * priority minus Log.VERBOSE).
 */
public abstract class BaseLogger {

    public static boolean debug = false;

    public static int logLevel = 0;

    /** Loggers by class name; see TaskForceLogger.getInstance(String). */
    protected static final Map<String, BaseLogger> instances = new HashMap<>();

    /** Put before every message of this logger. */
    protected final String prefix;

    public BaseLogger(String className) {
        this.prefix = className == null || className.isEmpty() ? "" : "[" + className + "] ";
    }

    /** Logs [msg] (and the stack trace of [tr], if any) at android.util.Log priority [priority]. */
    public abstract void log(int priority, String tag, Object msg, Throwable tr);
}
