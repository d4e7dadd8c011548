/*
 * Receives the "updateClick" broadcast from the download-error notification and posts an
 * UpdateNotificationClickEvent on the default EventBus, ignoring the intent's contents.
 */
package com.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import unnamed.UpdateNotificationClickEvent;

/**
 * @Description 推送点击的receiver获取点击事件
 */

public class UpdateNotificationClickReceiver extends BroadcastReceiver {
    public UpdateNotificationClickReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new UpdateNotificationClickEvent());
    }
}
