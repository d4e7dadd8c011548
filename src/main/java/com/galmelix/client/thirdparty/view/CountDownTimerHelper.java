/*
 * Adds nothing to CountDownHelper; the only member is a constructor that passes the view through.
 */
package com.galmelix.client.thirdparty.view;

import android.widget.TextView;

/**
 * 验证码倒计时，行为同 CountDownHelper。
 */
public class CountDownTimerHelper extends CountDownHelper {

    public CountDownTimerHelper(TextView view) {
        super(view);
    }
}
