/*
 * Shows a dialog where the user reads a picture code and types it back before a phone change goes
 * ahead. The caller sets the phone first, because every image request passes it to the view
 * model's requestImgCode. The fetched image comes back through showImageCode, which decodes it and
 * is the only place that shows the dialog. Confirm is enabled only when the input is exactly 4
 * characters long. Confirming hands the code and the phone to the listener and then closes the
 * dialog.
 */
package com.galmelix.art.cms.ui.activity.mine.security;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.CmsPhoneImgCodeBean;
import com.galmelix.art.cms.viewmodel.CmsChangePhoneModel;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.PromptDialog;
import unnamed.ToastUtils3;

public class ImageCodeDialog implements View.OnClickListener {

    private PromptDialog dialog;
    private Activity activity;
    private EditText codeEdit;
    private ImageView codeImage;
    private TextView confirmText, changeText;
    private View contentView;
    private CmsChangePhoneModel viewModel;
    private String phone;
    private OnCodeConfirmListener confirmListener;


    /**
     * Builds and wires all views at once, but nothing is shown until showImageCode is called.
     */
    public ImageCodeDialog(Activity activity, CmsChangePhoneModel viewModel, OnCodeConfirmListener listener) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.confirmListener = listener;
        initView();
    }

    private void initView() {
        dialog = new PromptDialog(activity, 0.8f, true);
        // The layout is inflated with no parent, so the root's layout attributes are not applied
        // until the dialog adds the view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_cms_code_confirm_view, null);
        codeEdit = contentView.findViewById(R.id.codeEdt);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入满 4 位才允许确认
                if (s.length() == 4) {
                    confirmText.setEnabled(true);
                } else {
                    confirmText.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeImage = contentView.findViewById(R.id.codeImg);
        confirmText = contentView.findViewById(R.id.confirmTv);
        // Confirm starts disabled because the watcher fires only when the text changes, not for
        // the initial empty field.
        confirmText.setEnabled(false);
        changeText = contentView.findViewById(R.id.changeTv);
        codeImage.setOnClickListener(this);
        changeText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * The result does not come back here; it has to reach showImageCode. If setPhone was never
     * called, phone is null when the request is made.
     */
    private void requestImageCode() {
        viewModel.requestImgCode(phone);
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.changeTv || v.getId() == R.id.codeImg) {
            // The old bitmap is cleared first so a used code is not still visible while the new
            // one loads.
            codeImage.setImageBitmap(null);
            requestImageCode();
        } else if (v.getId() == R.id.confirmTv) {
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils3.showResToast(R.string.code_input_tips);
                // The click is tracked before the early return, so every click is tracked exactly
                // once on each path.
                BoeDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (confirmListener != null) {
                // The listener runs before dismissing, so it receives the code while the dialog is
                // still open.
                confirmListener.onConfirm(code, phone);
            }
            dialog.dismiss();
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void dismissDialog() {
        // The guard makes it harmless to call this when the dialog is already hidden.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void resetInput() {
        requestImageCode();
        // Clearing the text goes through the watcher, which disables confirm again until 4 new
        // characters are typed.
        codeEdit.setText("");
    }

    public void showImageCode(CmsPhoneImgCodeBean response) {
        if (response != null && !TextUtils.isEmpty(response.getImg())) {
            // The Base64 is decoded with DEFAULT flags. If the bytes are not a valid image,
            // decodeByteArray returns null and the image view is left blank.
            byte[] buffer = Base64.decode(response.getImg().getBytes(), Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            codeImage.setImageBitmap(bm);
        } else {
            // On failure the dialog is still shown below, so the user can tap the image or the
            // change text to retry.
            ToastUtils3.showTextToast(activity.getString(R.string.img_code_fetch_fail));
        }
        dialog.show(contentView);

    }

    public interface OnCodeConfirmListener {
        void onConfirm(String code, String phone);
    }
}
