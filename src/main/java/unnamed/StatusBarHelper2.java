package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar over the content: transparent bar with the layout drawn beneath it (screens put
 * their own status-bar-high placeholder on top), and light or dark icons.
 */
public class StatusBarHelper2 {

    public static void init(Activity activity) {
        makeTranslucent(activity);
    }

    public static void makeTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Light icons, for a dark bar. */
    public static void setDarkStyle(Activity activity) {
        setLightIcons(activity, true);
    }

    /** Dark icons, for a light bar. */
    public static void setLightStyle(Activity activity) {
        setLightIcons(activity, false);
    }

    /** Light icons over the (dark) content behind a translucent bar. */
    public static void applyStatusBarStyle(Activity activity) {
        setDarkStyle(activity);
    }

    private static void setLightIcons(Activity activity, boolean lightIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightIcons ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
