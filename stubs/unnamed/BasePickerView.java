package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for Android-PickerView's BasePickerView: a bottom panel (the dialog container layout)
 * with a cancel / confirm bar above the wheels, shown in a Dialog or over the activity content.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final Dialog dialog;

    BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        Button btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setBackgroundColor(Color.TRANSPARENT);
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
        } else {
            dialog = null;
            // Outside the dialog the panel covers the screen; a tap beside it closes it.
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
            contentContainer.setClickable(true);
        }
    }

    /** Adds the wheels below the cancel / confirm bar. */
    protected void addWheels(View wheels) {
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Reports the selection to the listener; the panel closes afterwards. */
    protected abstract void onSubmit(View v);

    /** The Dialog the panel is shown in (null when not built as a dialog). */
    public Dialog getDialog() {
        return dialog;
    }

    /** The panel itself; its parent is a FrameLayout, so FrameLayout.LayoutParams apply. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null && context instanceof Activity) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
