/*
 * Declares only a constructor that passes the view on to CountDownHelper.
 */
package com.galmelix.client.thirdparty.view;

import android.widget.TextView;

/**
 * 验证码倒计时，行为同 CountDownHelper。
 */
public class CountDownTimerView extends CountDownHelper {

    public CountDownTimerView(TextView view) {
        super(view);
    }
}
