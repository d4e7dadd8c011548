package com.task.force.commonacc.sdk.dragphotoview;

import android.view.MotionEvent;

/**
 * DragPhotoView consults this only while its image is at scale 1.0; returning true consumes the
 * event.
 */
public interface TouchInterceptor {
    /**
     * 触摸事件拦截
     * @return 为 true 时该事件已被处理
     */
    boolean intercept(MotionEvent evt);
}
