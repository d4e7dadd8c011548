package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * Formats video durations as "m:ss", or "h:mm:ss" from one hour. Screens call init / apply with
 * their activity so the digits follow that activity's locale.
 */
public class DurationFormatter {

    private static Locale locale = Locale.getDefault();

    public static void init(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    /** Same as init for a fragment's host; a fragment without one keeps the current locale. */
    public static void apply(Context context) {
        if (context != null) {
            init(context);
        }
    }

    /** millis as from MediaStore's duration column. */
    public static String format(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(locale, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(locale, "%d:%02d", seconds / 60, seconds % 60);
    }
}
