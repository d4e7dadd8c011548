/*
 * Drives a TextView through a countdown using Android's CountDownTimer. One timer field is shared
 * by start, cancel and onFinish, so each helper runs at most one countdown, and restarting
 * discards the old one.
 */
package com.galmelix.client.thirdparty.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：start 后按钮不可点，每秒显示剩余秒数（如 "60s"），
 * 60 秒结束后恢复可点并显示 setResendText 设置的文字（未设置时保留最后的文字）。
 */
public class CountDownHelper {

    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private final TextView view;
    private String resendText;
    private CountDownTimer timer;

    public CountDownHelper(TextView view) {
        this.view = view;
    }

    public void setResendText(String resendText) {
        this.resendText = resendText;
    }

    /** 开始（或重新开始）倒计时 */
    public void start() {
        // Stops any running timer first so two timers never write to the same view.
        cancel();
        view.setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59999 ms shows "60s" and 1 ms shows "1s", so "0s" is never shown
                // before finish.
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                view.setEnabled(true);
                if (resendText != null) {
                    view.setText(resendText);
                }
            }
        }.start();
    }

    /** 停止倒计时，不再更新按钮 */
    public void cancel() {
        // The view stays disabled with its last text; only onFinish enables it again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
