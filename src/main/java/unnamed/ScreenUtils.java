package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes, and adaptation of an activity's density to a 375 dp wide design: after adapt(),
 * the screen width is 375 dp in that activity, so layouts keep their proportions on any screen.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH_DP = 375f;

    private static float appDensity;
    private static float appScaledDensity;

    /** Records the application's own density once, before any activity is adapted. */
    public static void initParams(Activity activity) {
        if (appDensity == 0) {
            DisplayMetrics metrics = activity.getApplication().getResources().getDisplayMetrics();
            appDensity = metrics.density;
            appScaledDensity = metrics.scaledDensity;
        }
    }

    /** Sets [activity]'s density so that the screen width equals the design width. */
    public static void adapt(Activity activity) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * (appScaledDensity / appDensity);
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
