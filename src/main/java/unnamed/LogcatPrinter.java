/*
 * Sends each message unchanged to logcat at its own priority.
 */
package unnamed;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {

    @Override
    public void print(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
