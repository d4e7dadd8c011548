/*
 * Turns a millisecond time into a per-day file name, so messages of one local date share one file.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One log file per day: yyyy-MM-dd.log. */
public class LogFileNameGenerator {

    public String generateFileName(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis)) + ".log";
    }
}
