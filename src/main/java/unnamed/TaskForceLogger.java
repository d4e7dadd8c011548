/*
 * Logger that prefixes each message with the calling thread and source location, then sends it to
 * the writer chosen by LogConfig's mode. log normalises message, tag and throwable, and
 * logWithCaller walks the stack for the first frame outside the logging code. Instances are cached
 * per class name, and each reuses one StringBuilder under its own lock.
 */
package unnamed;

import android.util.Log;

public class TaskForceLogger extends BaseLogger {

    private StringBuilder builder = new StringBuilder();

    public TaskForceLogger(String className) {
        super(className);
    }

    protected static TaskForceLogger getInstance(String className) {
        // The cast assumes any entry under className is a TaskForceLogger; a new one is registered
        // on first use.
        TaskForceLogger instance = (TaskForceLogger) instances.get(className);
        if (instance == null) {
            instance = new TaskForceLogger(className);
            instances.put(className, instance);
        }
        return instance;
    }


    /**
     * Logs the message together with the first caller outside the logging classes.
     */
    private synchronized void logWithCaller(int logLevel, String tag, String msg) {
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        if (stes == null) {
            return;
        }
        // Native frames, Thread frames and classes whose name contains TaskForceLog are skipped,
        // so the first remaining frame is the caller.
        for (StackTraceElement ste : stes) {
            if (ste.isNativeMethod()) {
                continue;
            }
            if (ste.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (ste.getClassName().contains("TaskForceLog")) {
                continue;
            }
            builder.setLength(0);
            // Mode 1 puts file, line and method into the text for LogWriter, mode 2 passes them
            // separately to LogConfig.print, and any other mode logs nothing.
            if (LogConfig.getMode() == 1) {
                builder.append(prefix)
                        .append("[ ")
                        .append(Thread.currentThread().getName())
                        .append(": ").append(ste.getFileName())
                        .append(":").append(ste.getLineNumber())
                        .append(" ").append(ste.getMethodName())
                        .append(" ]")
                        .append("-")
                        .append("msg\uff1a").append(msg);
                LogWriter.write(tag, builder.toString(), logLevel);
            } else if (LogConfig.getMode() == 2) {
                builder.append(prefix)
                        .append("[ ")
                        .append(Thread.currentThread().getName())
                        .append(" ] : ").append(msg);
                LogConfig.print(logLevel, tag, ste.getFileName(), ste.getMethodName(), ste.getLineNumber(), builder.toString());
            }

            // Only the first caller frame is used.
            break;
        }


    }


    @Override
    public void log(int priority, String tag, Object msg, Throwable tr) {
        String msgStr;
        if (msg != null && !NetUtil.isEmpty(msg.toString())) {
            msgStr = msg.toString();
        } else {
            msgStr = "";
        }
        // An empty tag becomes TaskForce, and a null or empty message becomes an empty string
        // before any stack trace is appended.
        tag = NetUtil.isEmpty(tag) ? "TaskForce" : tag;
        if (tr != null) {
            msgStr += "\n" + Log.getStackTraceString(tr);
        }

        logWithCaller(priority, tag, msgStr);
    }
}
