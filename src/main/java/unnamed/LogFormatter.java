/*
 * Builds one text line per log message from its time, a one-letter priority, its tag and its text.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One line per message: "yyyy-MM-dd HH:mm:ss.SSS D/tag: message". */
public class LogFormatter {

    private static final String LEVELS = "VDIWEA";

    public String format(long timeMillis, int priority, String tag, String msg) {
        int index = priority - android.util.Log.VERBOSE;
        // LEVELS covers VERBOSE through ASSERT; DEBUG is one above VERBOSE, so it takes index 1,
        // 'D'. Any other priority gets '?'.
        char level = index >= 0 && index < LEVELS.length() ? LEVELS.charAt(index) : '?';
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
