/*
 * Shows a drawable through an image matrix that pinch gestures and one- or multi-finger drags
 * change, while a centered frame whose aspect follows the clip size stays fixed on screen.
 * fitImage recomputes the frame and resets the matrix whenever the view size, the drawable or the
 * clip size changes. keepFrameCovered pulls the image back after each gesture step so that no gap
 * shows inside the frame. clip() draws the drawable again with the same matrix into a bitmap of
 * the clip size, and the listener overload writes that bitmap as JPEG on a worker thread.
 */
package com.galmelix.client.thirdparty.view.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.PhotoCaptureResult;

/**
 * 可缩放、拖动的图片，中间画一个固定宽高比的裁剪框。图片始终铺满裁剪框（最小缩放即铺满，最大 4 倍），
 * clip() 返回裁剪框内的图片，大小为 setClipSize 设置的宽高。
 */
@SuppressLint({"ClickableViewAccessibility", "AppCompatCustomView"})
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    // start is invoked inside clip(path, listener) before rendering, on the caller's thread;
    // onClipFinished is posted to the main looper after the write attempt.
    public interface OnClipListener {
        /** 开始裁剪（主线程） */
        void start();

        /** 裁剪结果已写入文件（主线程） */
        void onClipFinished(PhotoCaptureResult result);
    }

    // Upper zoom bound relative to minScale, so the ceiling is four times the fill scale, not four
    // times the intrinsic size.
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    // Scratch array for reading the matrix; getScale reads only the x-scale entry, which is the
    // whole scale because only uniform scales and translations are applied.
    private final float[] matrixValues = new float[9];
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    // Margin of 20 dp between the view edge and the largest frame that fits.
    private final float framePadding;
    private int clipWidth = 1080;
    private int clipHeight = 1920;
    // Scale at which the image just covers the frame; fitImage recomputes it, and onScale uses it
    // as the lower pinch bound.
    private float minScale = 1f;
    private float lastX, lastY;
    // Pointer count of the previous event; a change re-anchors the drag so that adding or lifting
    // a finger does not make the image jump.
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw with setImageMatrix, which all positioning here
        // relies on.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        framePadding = 20 * getResources().getDisplayMetrics().density;
    }

    /** 裁剪框的宽高比和 clip() 输出的像素大小 */
    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** 按控件大小算出居中的裁剪框，并把图片缩放到刚好铺满裁剪框、居中 */
    private void fitImage() {
        // 父类构造中也会调用 setImageDrawable，此时本类字段还没初始化
        if (scaleDetector == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - framePadding * 2;
        float availH = getHeight() - framePadding * 2;
        // Example with 20 px padding: a 1000 x 1800 view leaves 960 x 1760; ratio 1080/1920 =
        // 0.5625 gives frameH = 960 / 0.5625 ≈ 1706.7, which fits, so the frame is 960 x 1706.7.
        float ratio = (float) clipWidth / clipHeight;
        float frameW = availW;
        float frameH = availW / ratio;
        // When the width-limited height overflows, as with wide clip sizes on tall views, the
        // frame is fitted to the available height instead.
        if (frameH > availH) {
            frameH = availH;
            frameW = availH * ratio;
        }
        frame.set((getWidth() - frameW) / 2, (getHeight() - frameH) / 2,
                (getWidth() + frameW) / 2, (getHeight() + frameH) / 2);

        Drawable d = getDrawable();
        // Without a usable intrinsic size the frame is still redrawn, but the matrix and minScale
        // keep their previous values.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            invalidate();
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes the image cover the frame in both directions; e.g. a 2000 x 1000
        // image in a 960 x 1706.7 frame gives max(0.48, 1.707) = 1.707, so the image is about 3413
        // wide and cropped at the sides.
        minScale = Math.max(frameW / dw, frameH / dh);
        matrix.setScale(minScale, minScale);
        // Centers the scaled image on the frame center, which is also the view center because the
        // frame is centered.
        matrix.postTranslate(frame.centerX() - dw * minScale / 2, frame.centerY() - dh * minScale / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** 图片边缘不能进入裁剪框内 */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the current matrix to get its on-screen rectangle.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // Each axis corrects at most one edge; the clamp in onScale keeps the image at least as
        // large as the frame, so only one side can have a gap.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        // Clamps the new scale into [minScale, 4 x minScale]; e.g. with minScale 1.5 and current
        // scale 5.8, a factor of 1.1 would give 6.38 and is cut to 6, so the post-scale ratio is
        // 6/5.8.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
        // Scaling about the gesture focus keeps the point between the fingers in place, and
        // keepFrameCovered then shifts the image back if needed.
        matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image the event is still consumed, so the gesture is not passed on.
        if (getDrawable() == null) {
            return true;
        }
        // The detector sees every event first; the drag below also runs during a pinch and
        // translates the image by the movement of the pointers' centroid.
        scaleDetector.onTouchEvent(event);
        // 多指时取各触点的中点拖动；触点数变化时重新记起点
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the first event of the next gesture re-anchor, whatever its pointer
                // count.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 裁剪框外变暗，再描白边
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        // Four strips around the frame: full width above and below, then only beside the frame on
        // the left and right, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // A stroke one density-independent pixel wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawRect(frame, paint);
    }

    /**
     * 裁剪框内的图片，大小为 clipWidth x clipHeight。
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas maps frame coordinates onto the output: e.g. a 960-wide frame and a 1080-wide
        // output scale by 1.125, the translate moves the frame's top-left to the origin, and
        // concat applies the on-screen matrix so the drawable lands as displayed.
        canvas.scale(clipWidth / frame.width(), clipHeight / frame.height());
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        Drawable d = getDrawable();
        if (d != null) {
            d.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 在主线程取出裁剪图，在子线程写成 JPEG 到 path，写完回到主线程回调。
     * 写文件失败只打印异常，仍会回调 onClipFinished。
     */
    public void clip(final String path, final OnClipListener listener) {
        listener.start();
        // Rendering happens on the calling thread before the worker starts, so the worker only
        // writes a snapshot of the current matrix and frame.
        final Bitmap bitmap = clip();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // JPEG at quality 100; try-with-resources closes the stream even when writing fails.
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final PhotoCaptureResult result = new PhotoCaptureResult();
            result.setPath(path);
            result.setWidth(String.valueOf(bitmap.getWidth()));
            result.setHeight(String.valueOf(bitmap.getHeight()));
            // The bitmap is recycled after its size is read, so the listener receives only the
            // path and the dimensions.
            bitmap.recycle();
            handler.post(() -> listener.onClipFinished(result));
        }).start();
    }
}
