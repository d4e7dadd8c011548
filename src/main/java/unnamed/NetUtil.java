package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Small checks the HTTP engine uses: empty strings and maps, and the network state.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** Null becomes "". */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
