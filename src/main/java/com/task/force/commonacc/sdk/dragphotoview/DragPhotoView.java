/*
 * PhotoView that, while the image sits at scale 1.0, first offers each touch event to a
 * TouchInterceptor, normally the zoom container. If the interceptor consumes the event,
 * PhotoView's own handling is skipped. Once zoomed in or out, events go straight to PhotoView, so
 * its pinch and pan work as usual.
 */
package com.task.force.commonacc.sdk.dragphotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DragPhotoView extends PhotoView {

    /**
     * 此参数指向 缩放布局容器 当 图片是原始大小的时候 事件 给到 上层布局即缩放布局进行传递
     */
    private TouchInterceptor zoomParentView;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exact float comparison, so only the precise unzoomed scale hands events to the
        // container.
        if (zoomParentView != null && getScale() == 1.0f) {
            boolean onIntercept = zoomParentView.intercept(ev);
            if (onIntercept) return onIntercept;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        super.setOnViewTapListener(onViewTapListener);
    }


    public void setZoomParentView(TouchInterceptor parentView) {
        // Only the first non-null interceptor is kept; later calls cannot replace or clear it.
        if (zoomParentView == null && parentView != null) {
            zoomParentView = parentView;
        }
    }


}
