/*
 * Wraps an Android Dialog that shows a tip layout with an optional title, a confirm-text label and
 * separate cancel and confirm click areas. The constructors store the context and any texts, then
 * call initDialog, which reads those texts once to build the view, hides an empty title, uses a
 * string resource when no confirm text is given, and widens the window to the screen's pixel
 * width. Callers attach click and dismiss listeners, then use showDialog and dismissDialog, which
 * act only when the showing state would change.
 */
package com.galmelix.hzx.pesdk.core.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.utils.SystemUtil;

public class SweetTipsDialog {

    private View view;
    private Dialog dialog;
    private TextView confirmTv;
    //这个一定得是Activity的Context
    private Context context;
    //一般用于作为确认键的文本显示，如xxx：“确定”、“好的”等
    private String tipString;
    //一般用于作为Title，表明是哪个权限说明
    private String title;

    public SweetTipsDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public SweetTipsDialog(Context context, String tipString, String title) {
        this.context = context;
        this.tipString = tipString;
        this.title = title;
        initDialog();
    }

    /**
     * The null check means the dialog and view are built only once. title and tipString are read
     * here just once, so the two-argument constructor assigns them before calling this; with the
     * one-argument constructor both are null, the title view is hidden and the resource text is
     * used.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.PEDialogBlackTranslucent);

            view = LayoutInflater.from(context).inflate(R.layout.pe_dialog_sweet_tips, null);
            confirmTv = view.findViewById(R.id.tvConfim);

            TextView titleText = view.findViewById(R.id.title);
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }

            // A null or empty tipString falls back to the resource text; the same fallback is not
            // applied by setTipString.
            String tip = TextUtils.isEmpty(tipString) ? context.getString(R.string.pe_permission_topic_confirm_tips) : tipString;
            confirmTv.setText(tip);
            dialog.setContentView(view);

            // Only the width is overridden, using the display's pixel width, so the window spans
            // the full screen horizontally.
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = SystemUtil.getDeviceWidth(context);
            dialog.getWindow().setAttributes(attributes);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * The dialog is never null here because both constructors build it before returning.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        view.findViewById(R.id.llCancel).setOnClickListener(listener);
    }

    public void setConfirmBtnListener(View.OnClickListener listener) {
        view.findViewById(R.id.llEnter).setOnClickListener(listener);
    }

    public void setOnDialogDismissListener(final DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Sets the label directly, so passing an empty string leaves the label blank instead of
     * showing the resource text.
     */
    public void setTipString(String tip) {
        tipString = tip;
        confirmTv.setText(tipString);
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
