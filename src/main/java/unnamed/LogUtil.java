package unnamed;

/** Older entry point to the app logger. */
public class LogUtil {

    public static Logger getInstance() {
        return Logger.getInstance();
    }
}
