/*
 * Shows short toasts from anywhere through the application context. Every public method ends in
 * showNow, which builds the toast with make and shows it at once. With a null icon, the result is
 * the platform's plain text toast. With an icon, make builds a vertical box in code with the icon
 * above white text. The box's padding and corner radius are scaled from dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.task.force.commonacc.sdk.CommonApplication;

/**
 * Short toasts on the application context. With an icon, the toast is a dark rounded box with the
 * icon above the text, centred on screen.
 */
public class ToastUtils3 {

    private static Toast make(CharSequence text, Drawable icon) {
        // The application context lets callers without an activity, or after one has finished,
        // still show toasts.
        Context context = CommonApplication.getInstance();
        if (icon == null) {
            // A null icon means a plain text toast, with no custom view and default placement.
            return Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        // Converts dp to pixels. At density 2, padding is 32 px and the corner radius below is 16
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, so the box is about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon);
        box.addView(image);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        // Half the padding above the text separates it from the icon.
        message.setPadding(0, padding / 2, 0, 0);
        box.addView(message);
        Toast toast = new Toast(context);
        toast.setView(box);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * The toast is returned so that a caller can cancel it; only show(int) passes it on.
     */
    private static Toast showNow(CharSequence text, Drawable icon) {
        Toast toast = make(text, icon);
        toast.show();
        return toast;
    }

    public static Toast show(int resId) {
        // getText keeps any styling in the string resource, where getString would drop it.
        return showNow(CommonApplication.getInstance().getText(resId), null);
    }

    public static void show(String text) {
        showNow(text, null);
    }

    public static void show(String text, Drawable icon) {
        showNow(text, icon);
    }

    public static void showText(String text) {
        showNow(text, null);
    }

    public static void showTextToast(String text) {
        showNow(text, null);
    }

    public static void showResToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        showNow(text, null);
    }

    public static void showToast(String text, Drawable icon) {
        showNow(text, icon);
    }
}
