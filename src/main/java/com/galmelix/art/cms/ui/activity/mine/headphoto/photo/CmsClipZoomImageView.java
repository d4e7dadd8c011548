/*
 * Shows an image through its own Matrix under a fixed crop window, and lets the user pan,
 * pinch-zoom and double-tap-zoom it. On the first global layout after a drawable is present, it
 * sizes the window from the padding and mode, picks the smallest scale that covers the window, and
 * centers the image. Pinch, drag and the double-tap animation all change the same matrix, then
 * call fixTranslation so the image edges can't pull inside the window. saveCropBitmap renders the
 * view offscreen, cuts out the window, scales it so the longer side is outputSize, and writes it
 * to a file.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils2;

@SuppressLint({"ClickableViewAccessibility", "AppCompatCustomView"})
public class CmsClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = CmsClipZoomImageView.class.getSimpleName();
    Bitmap cropBitmap;
    private float clipScale = 1.0f;
    // Set in onGlobalLayout. It is the lower bound for pinching and the target when a double tap
    // zooms out.
    private float minScale = 1.0f;
    // maxScale is static and shared by every instance; the last one laid out sets it. Each view
    // zooms with its own maxZoomScale and doubleTapScale.
    public static float maxScale = 4.0f;
    private float maxZoomScale = 4.0f;
    private float doubleTapScale = 2.0f; // 双击放大的目标比例，布局后为最小比例的2倍
    // The layout listener fires on every layout pass. This flag limits the matrix setup to the
    // first pass that has a drawable, so later layouts don't reset the user's zoom.
    private boolean needInit = true;
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;
    private final Matrix matrix = new Matrix();
    // Target length in pixels of the longer side of the saved image.
    private float outputSize = 1920f;
    //水平方向与View的边距
    private float horizontalPadding;
    // Derived in onGlobalLayout as half the height left over above and below the window.
    private float verticalPadding;

    private GestureDetector gestureDetector;
    // True while a ScaleAnimator runs. Double taps are ignored until it clears.
    private boolean animating;
    private float clipWidth;
    private float clipHeight;
    public String screenScale = "horizontal";

    public CmsClipZoomImageView(Context context) {
        this(context, null);
    }

    public CmsClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A MATRIX scale type is what makes setImageMatrix control how the drawable is drawn.
        super.setScaleType(ScaleType.MATRIX);

        this.gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (animating) return true;
                        float x = e.getX();
                        float y = e.getY();
                        // For example, with minScale 0.5 the target is 1.0. A tap at 0.5 animates
                        // up to 1.0, and a tap at 1.0 or more animates back to 0.5, both centered
                        // on the tap point.
                        if (getScale() < doubleTapScale) {
                            // A 16 ms delay is about one frame at 60 fps.
                            postDelayed(new ScaleAnimator(doubleTapScale, x, y), 16);
                            animating = true;
                        } else {
                            postDelayed(new ScaleAnimator(minScale, x, y), 16);
                            animating = true;
                        }
                        return true;
                    }
                });

        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (!needInit) return;

        Drawable drawable = getDrawable();
        // Returns until an image is set, so setup waits for the first layout after setImageBitmap.
        if (drawable == null) return;

        int width = getWidth();
        int height = getHeight();

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        float scale = 1.0f;

        clipWidth = getWidth() - 2 * horizontalPadding;
        Log.d("裁剪区域的宽度 ", "  " + clipWidth);
        if (screenScale.equals("horizontal")) {
            // Fits the width only; for example, a 960 px wide window is 540 px tall.
            clipHeight = clipWidth / 16 * 9;
            Log.d( " 图片 " , " horizontal ");
            scale = clipWidth / (float) dw;

        } else if (screenScale.equals("vertical")) {
            // The larger of the width fit and the height fit covers the window both ways. With a
            // 960 x 960 window and a 2000 x 1000 image, the width fit is 0.48 and the height fit
            // is 0.96, so 0.96 is used.
            clipHeight = clipWidth * clipScale;
            Log.d( " 图片 " , " vertical ");
            scale = clipWidth / (float) dw;
            float s = clipHeight / (float) dh;
            if (scale < s) {
                scale = s;
            }
        }
        verticalPadding = (int) ((getHeight() -  clipHeight) / 2);
        minScale = scale;
        doubleTapScale = minScale * 2;
        // This writes the static field shared by all instances.
        maxScale = minScale * 4;
        maxZoomScale = maxScale;

        // The first step moves the drawable's intrinsic box to the view center. Scaling about the
        // center then keeps it centered. The halves use integer division.
        this.matrix.postTranslate((width - dw) / 2, (height - dh) / 2);
        this.matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        this.setImageMatrix(matrix);
        needInit = false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) return true;

        // A pinch only takes effect when it zooms in below the maximum or zooms out above the
        // minimum. Otherwise the gesture is ignored.
        if ((currentScale < maxZoomScale && scaleFactor > 1.0f)
                || (currentScale > minScale && scaleFactor < 1.0f)) {
            // Clamps the factor so the result lands exactly on a bound. For example, at scale 1.0
            // with min 0.96 and factor 0.9, the factor becomes 0.96.
            if (scaleFactor * currentScale < minScale) {
                scaleFactor = minScale / currentScale;
            }
            if (scaleFactor * currentScale > maxZoomScale) {
                scaleFactor = maxZoomScale / currentScale;
            }

            this.matrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            this.setImageMatrix(matrix);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    // Clamps an axis only when the image span is at least the window span, with a 0.01 allowance
    // for float rounding. It then shifts the image so no gap shows between its edge and the window
    // edge. For example, with the window's left edge at 60 and the image's at 80, deltaX is -20.
    private void fixTranslation() {
        RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        Log.e(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - 2 * horizontalPadding));
        if (rect.width() + 0.01 >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        }
        if (rect.height() + 0.01 >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = -rect.top + verticalPadding;
            }
            if (rect.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rect.bottom;
            }
        }
        this.matrix.postTranslate(deltaX, deltaY);
    }

    // Maps the drawable's intrinsic bounds through the current matrix to get its on-screen
    // rectangle. With no drawable, the rectangle is empty.
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    // Scales by 7% per frame toward the target, then applies one correcting scale so the final
    // value is exact. Going from 0.5 to 1.0 takes 11 steps to about 1.052, and the last step
    // multiplies by about 0.95.
    private class ScaleAnimator implements Runnable {
        private float targetScale;
        private float stepScale;
        private float focusX;
        private float focusY;

        public ScaleAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // The direction is fixed once, from the scale at the moment the animator is created.
            if (getScale() < targetScale) {
                this.stepScale = 1.07f;
            } else {
                this.stepScale = 0.93f;
            }
        }

        @Override
        public void run() {
            matrix.postScale(stepScale, stepScale, focusX, focusY);
            fixTranslation();
            setImageMatrix(matrix);

            float currentScale = getScale();
            if ((stepScale > 1.0f && currentScale < targetScale)
                    || (stepScale < 1.0f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                float deltaScale = targetScale / currentScale;
                matrix.postScale(deltaScale, deltaScale, focusX, focusY);
                fixTranslation();
                setImageMatrix(matrix);
                // Clearing the flag lets the next double tap through.
                animating = false;
            }
        }
    }

    private float lastX, lastY;
    private int lastPointerCount;
    private int touchSlop;
    private boolean canDrag;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the double-tap detector consumes skip both scaling and dragging.
        if (gestureDetector.onTouchEvent(event)) return true;
        scaleDetector.onTouchEvent(event);

        // Uses the average of all pointers, so during a pinch a drag follows the midpoint of the
        // fingers.
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // When a finger is added or lifted, the centroid jumps. Resetting the anchor here keeps
        // that jump from being applied as a drag.
        if (pointerCount != lastPointerCount) {
            canDrag = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;

                if (!canDrag) {
                    canDrag = exceedsSlop(dx, dy);
                }
                if (canDrag) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        Log.d("Mars", " rectF.width() : " + rectF.width() + " // " + (getWidth() - 2 * horizontalPadding));
                        Log.d("Mars", " rectF.height() : " + rectF.height() + " // " + (getHeight() - 2 * verticalPadding));
                        // On an axis where the image is no larger than the window, movement is
                        // zeroed, so the image can only slide along the axis where it overflows.
                        if ((int) rectF.width() <= (int) (getWidth() - 2 * horizontalPadding)) { // 支持垂直拖边
                            dx = 0;
                        }
                        if (rectF.height() <= getHeight() - 2 * verticalPadding) { // 支持水平拖边
                            dy = 0;
                        }
                        this.matrix.postTranslate(dx, dy);
                        fixTranslation();
                        this.setImageMatrix(matrix);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resets the count so the next gesture re-anchors lastX and lastY.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    private boolean exceedsSlop(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }


    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    // The matrix here only gets uniform scales and translations, so the X scale term is the
    // current zoom.
    public final float getScale() {
        this.matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @SuppressLint("SdCardPath")
    public String saveCropBitmap(String finalFilename) {
        // The view is drawn offscreen with its current matrix, then the window is cut out at
        // (horizontalPadding, verticalPadding). For a 960 x 960 window, ratio is 1920 / 960 = 2,
        // so the output is 1920 x 1920.
        Bitmap drawingCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawingCache);
        this.draw(canvas);
        cropBitmap = Bitmap.createBitmap(drawingCache, (int) horizontalPadding, (int) verticalPadding, (int) clipWidth,
                (int) clipHeight);
        final int width = cropBitmap.getWidth();
        final int height = cropBitmap.getHeight();
        final float ratio = outputSize / (float) Math.max(width, height);
        final Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(ratio, ratio);

        try {
            final Bitmap scaledBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, width, height, scaleMatrix, true);
            final int scaledBitmapWidth = scaledBitmap.getWidth();
            final int scaledBitmapHeight = scaledBitmap.getHeight();
            File file=new File(finalFilename);
            try {
                // An IOException here is only logged. Whether the save succeeds is decided by
                // saveBitmap below.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!BitmapUtils2.saveBitmap(scaledBitmap,finalFilename)) {
                // A failed write returns null, which callers treat as a cancelled crop.
                finalFilename = null;
            }
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            if (!cropBitmap.isRecycled()) {
                cropBitmap.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return finalFilename;
    }
    // Both this setter and setHorizontalPadding are read only in the first onGlobalLayout, so they
    // must be called before the image is set.
    public void setClipScale(float clipScale){
        this.clipScale=clipScale;
    }
    public void setHorizontalPadding(float horizontalPadding){
        this.horizontalPadding=horizontalPadding;
    }

    public void setScreenScale(final String screenScale) {
        this.screenScale = screenScale;
    }
}
