/*
 * Adds setTipText as another name for setResendText; timing and button state come unchanged from
 * CountDownHelper.
 */
package com.galmelix.client.thirdparty.view;

import android.widget.TextView;

/**
 * 验证码倒计时，行为同 CountDownHelper；倒计时结束后的文字用 setTipText 设置。
 */
public class CodeCountDownHelper extends CountDownHelper {

    public CodeCountDownHelper(TextView view) {
        super(view);
    }

    public void setTipText(String tipText) {
        setResendText(tipText);
    }
}
