package unnamed;

/** A destination of log messages. */
public interface LogPrinter {

    void print(int priority, String tag, String msg);

    /** Prepares the printer; messages printed before are dropped by printers that need it. */
    default void start() {
    }
}
