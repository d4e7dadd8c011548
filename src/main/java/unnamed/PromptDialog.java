package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Centred dialog around a caller-built content view. Its width is a fraction of the screen width;
 * the window background is transparent so the content's own background shows.
 */
public class PromptDialog extends Dialog {

    private final float widthRatio;

    public PromptDialog(Context context) {
        this(context, 0.8f, true);
    }

    public PromptDialog(Context context, boolean cancelable) {
        this(context, 0.8f, cancelable);
    }

    public PromptDialog(Context context, float widthRatio, boolean cancelable) {
        super(context);
        this.widthRatio = widthRatio;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    /** Replaces the content with [content] and shows the dialog. */
    public void show(View content) {
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public void showContent(View content) {
        show(content);
    }

    public void close() {
        dismiss();
    }
}
