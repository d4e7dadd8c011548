package unnamed;

/** Marks the end of the application's start-up in the log. */
public class AppStartup {

    public static void init() {
        Logger.getInstance().i("AppStartup", "application started");
    }
}
