/*
 * One shared instance hides the keyboard using the window token of the focused view, falling back
 * to the decor view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of an activity. */
public class KeyboardHelper {

    private static final KeyboardHelper INSTANCE = new KeyboardHelper();

    public static KeyboardHelper getInstance() {
        return INSTANCE;
    }

    public void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view's token still names the same window.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Does nothing without an activity. */
    public void hide(Activity activity) {
        // Lets callers pass an activity that may be null, such as a fragment's host.
        if (activity != null) {
            hideSoftInput(activity);
        }
    }
}
