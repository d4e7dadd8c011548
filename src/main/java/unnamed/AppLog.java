package unnamed;

/** Entry point to the app logger used by the toast helper. */
public class AppLog {

    public static Logger getInstance() {
        return Logger.getInstance();
    }
}
