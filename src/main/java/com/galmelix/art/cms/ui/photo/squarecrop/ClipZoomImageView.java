/*
 * An ImageView drawn through a single Matrix that fits an image to a crop window, lets the user
 * pinch, double-tap and drag it, and saves the window's pixels. Attaching registers a
 * global-layout listener whose first pass with a drawable computes the window size, the minimum
 * scale and the centring. The pinch, double-tap and drag paths each change mMatrix and then call
 * checkMatrixBounds before applying it, so image edges are pushed back to the window.
 * saveCropToFile renders the view itself and cuts the window out, so the saved image matches the
 * screen.
 */
package com.galmelix.art.cms.ui.photo.squarecrop;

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
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils2;

/**
 * 可以缩放的ImageView
 */
@SuppressLint({"ClickableViewAccessibility", "AppCompatCustomView"})
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = ClipZoomImageView.class.getSimpleName();
    // These limits are static, yet every first fit overwrites them with 2x and 4x that view's fit
    // scale, so all instances share the values set by the last view laid out.
    public static float SCALE_MAX = 4.0f;
    private static float SCALE_MID = 2.0f;

    /**
     * 初始化时的缩放比例，也是允许的最小缩放比例
     */

    private float minScale = 1.0f;


    //裁剪的比例
    private float clipScale = 1.0f;

    // mHorizontalPadding is set by the owner; mVerticalPadding, clipWidth and clipHeight are
    // derived in onGlobalLayout and describe the crop window in pixels.
    private float mHorizontalPadding;
    private float mVerticalPadding;
    private float clipWidth;
    private float clipHeight;

    // Centroid of the pointers from the previous event; drag deltas are measured from it.
    private float mLastFocusX;
    private float mLastFocusY;
    private boolean mIsDragging;
    private int mTouchSlop;
    // A change in this count resets the drag baseline, so adding or lifting a finger does not make
    // the image jump.
    private int mLastPointerCount;
    private final Matrix mMatrix = new Matrix();
    // Scratch array that getScale fills from mMatrix.
    private final float[] mMatrixValues = new float[9];
    private ScaleGestureDetector mScaleGestureDetector = null;
    private GestureDetector mGestureDetector;
    //是否正在进行双击自动缩放
    private boolean isAnimating;

    // Length in pixels of the saved image's longest side.
    private float outputSize = 1920;

    // Holds the last window cut-out; saveCropToFile recycles it before returning normally.
    Bitmap cropBitmap;

    //裁剪框方向，默认 horizontal
    public String screenScale = "horizontal";


    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to position the drawable.
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                // A double tap toggles: below the middle zoom it animates up to SCALE_MID around
                // the tap point, otherwise back to minScale. isAnimating ignores further double
                // taps until the runnable finishes.
                if (getScale() < SCALE_MID) {
                    // 16 ms is roughly one frame at 60 Hz.
                    postDelayed(new AutoScaleRunnable(SCALE_MID, x, y), 16);
                    isAnimating = true;
                } else {
                    postDelayed(new AutoScaleRunnable(minScale, x, y), 16);
                    isAnimating = true;
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Touches go through onTouch, which feeds both detectors and handles dragging.
        this.setOnTouchListener(this);
    }

    // Makes the fit run once per view. It is cleared only after a drawable was present, so a
    // layout pass that happens before setImageBitmap is skipped and a later pass does the fit.
    private boolean needsLayout = true;

    @Override
    public void onGlobalLayout() {
        if (needsLayout) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            int width = getWidth();
            int height = getHeight();
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            float scale = 1.0f;



            // Window width in pixels: the view width minus the padding on both sides.
            clipWidth = getWidth() - mHorizontalPadding * 2;

            Log.d("裁剪区域的宽度 ", "  " + clipWidth);

            // Horizontal mode uses a 16:9 window and scales the image to the window width only;
            // for example, clipWidth 1000 gives clipHeight 562.5, and an image 2000 wide gets
            // scale 0.5.
            if (screenScale.equals("horizontal")) {
                // 根据屏幕宽高比 得到裁剪窗口的高
                clipHeight = clipWidth / 16 * 9;
                Log.d(" 图片 ", " horizontal ");
                //缩放，使图片宽度等于裁剪框大小
                scale = clipWidth / dw;
            }
            // Vertical mode takes the larger of the two scales so the image covers the window in
            // both directions; for example, a 1000x1000 window and a 2000x1000 image give scaleW
            // 0.5 and scaleH 1.0, so the scale is 1.0 and the image becomes 2000x1000.
            if (screenScale.equals("vertical")) {
                clipHeight = clipWidth * clipScale;
                Log.d(" 图片 ", " vertical ");
                float scaleW = clipWidth / dw;
                float scaleH = clipHeight / dh;
                //取较大的缩放比例，使图片宽和高都能铺满裁剪框
                if (scaleW < scaleH) {
                    scale = scaleH;
                } else {
                    scale = scaleW;
                }
            }


            // Centres the window vertically, truncated to whole pixels.
            mVerticalPadding = (int) ((getHeight() - clipHeight) / 2);


            // The fit scale becomes the lower zoom bound, and the middle and upper bounds are 2x
            // and 4x of it.
            minScale = scale;
            SCALE_MID = minScale * 2;
            SCALE_MAX = minScale * 4;

            // 图片移动至屏幕中心
            mMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
            // The earlier translation centres the unscaled image (integer division); scaling about
            // the view centre then keeps it centred.
            mMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(mMatrix);


            needsLayout = false;
        }
    }

    /**
     * 获得图片放大或缩小的比例
     */
    public final float getScale() {
        mMatrix.getValues(mMatrixValues);
        // Reading only MSCALE_X works because the matrix only ever receives uniform scales and
        // translations.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    // Renders the view and cuts out the window, so the output has screen resolution before
    // resizing. Returns the given path, or null when scaling or saving fails.
    @SuppressLint("SdCardPath")
    public String saveCropToFile(String cropImage) {
        Bitmap sourceBitmap = Bitmap.createBitmap(
                getWidth(), getHeight(), Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(sourceBitmap);
        // Draws only this view with its current matrix, so the overlay's bands and border are
        // absent from the capture.
        this.draw(canvas);

        int offsetX = (int) mHorizontalPadding;
        int offsetY = (int) mVerticalPadding;
        int cropWidth = (int) clipWidth;
        int cropHeight = (int) clipHeight;

        // The cut-out rectangle comes from the padding and the window size, each truncated to
        // whole pixels.
        cropBitmap = Bitmap.createBitmap(sourceBitmap, offsetX, offsetY, cropWidth, cropHeight);

        // 计算缩放比例
        int oldw = cropBitmap.getWidth();
        int oldh = cropBitmap.getHeight();

        //保证最长边 等于 outputSize
        float newScale = outputSize / Math.max(oldw, oldh);
        Matrix matrix = new Matrix();
        matrix.postScale(newScale, newScale);

        //缩放回去
        int newWidth;

        try {
            Bitmap newSize = Bitmap.createBitmap(cropBitmap, 0, 0, oldw, oldh, matrix, true);

            newWidth = newSize.getWidth();
            int newHeight = newSize.getHeight();

            File f = new File(cropImage);

            try {
                // The result is ignored, and an IOException is only logged; saving is still
                // attempted.
                boolean newFile = f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Replacing the path with null tells the caller the save failed.
            if (!BitmapUtils2.saveBitmap(newSize, cropImage)) {
                cropImage = null;
            }


            if (!newSize.isRecycled()) {
                newSize.recycle();
            }

            if (!cropBitmap.isRecycled()) {
                cropBitmap.recycle();
            }

        } catch (Exception e) {
            // Any exception from scaling or saving is logged, and null is returned.
            e.printStackTrace();
            return null;
        }
        return cropImage;
    }






    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach ties the layout callback to the time the
        // view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scales only when zooming in below SCALE_MAX or out above minScale, and clamps the factor
        // so the result lands exactly on the bound; for example, with SCALE_MAX 2.0, scale 1.9 and
        // factor 1.1, the product 2.09 is clamped to a factor of 2.0/1.9.
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // With no drawable, the gesture is consumed without changing anything.
        if (getDrawable() == null)
            return true;

        /**
         * 缩放的范围控制
         */
        if ((scale < SCALE_MAX && scaleFactor > 1.0f)
                || (scale > minScale && scaleFactor < 1.0f)) {
            /**
             * 最大值最小值判断
             */
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > SCALE_MAX) {
                scaleFactor = SCALE_MAX / scale;
            }
            /**
             * 设置缩放比例
             */
            mMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            // Scaling about the gesture focus can pull edges inside the window, so bounds are
            // fixed before the matrix is applied.
            checkMatrixBounds();
            setImageMatrix(mMatrix);
        }
        return true;

    }

    // For each axis where the image is at least as large as the window (the 0.01 allows for float
    // rounding), an edge lying inside the window is shifted back to the window edge; smaller axes
    // are left alone. Only mMatrix changes, so callers must still call setImageMatrix.
    private void checkMatrixBounds() {

        RectF rect = getMatrixRectF();

        float deltaX = 0, deltaY = 0;
        final int width = getWidth();
        final int height = getHeight();

        Log.e(TAG, "rect.width() =  " + rect.width()+" , width - 2 * mHorizontalPadding =" +(width - 2 * mHorizontalPadding)) ;
        if ((rect.width() + 0.01 >= width - 2 * mHorizontalPadding) ){

            if (rect.left > mHorizontalPadding) {
                deltaX = -rect.left + mHorizontalPadding;
            }
            // The image fills the window on this axis, so at most one of these edge checks can
            // match and set deltaX.
            if (rect.right < width - mHorizontalPadding) {
                deltaX = width - mHorizontalPadding - rect.right;
            }
        }
        if (rect.height() + 0.01 >= height - 2 * mVerticalPadding) {
            if (rect.top > mVerticalPadding) {
                deltaY = -rect.top + mVerticalPadding;
            }
            if (rect.bottom < height - mVerticalPadding) {
                deltaY = height - mVerticalPadding - rect.bottom;
            }
        }
        mMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获得图片放大缩小以后的宽和高，以及左右的偏移值
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector keep delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    // Multiplies the scale by 7% per frame about the tap point toward targetScale, then applies
    // one correcting scale to land exactly on it and clears isAnimating. For example, from 1.0 to
    // 2.0, ten steps give about 1.967 and the eleventh gives about 2.105, which ends the loop with
    // a ratio of about 0.95.
    private class AutoScaleRunnable implements Runnable {

        private float targetScale;

        private float mPivotY;
        private float mPivotX;
        private float scaleStep;

        public AutoScaleRunnable(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.mPivotX = pivotX;
            this.mPivotY = pivotY;
            // The direction is fixed at construction from the scale at that moment.
            if (getScale() < targetScale) {
                scaleStep = 1.07f;
            } else {
                scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            mMatrix.postScale(scaleStep, scaleStep, mPivotX, mPivotY);

            checkMatrixBounds();
            setImageMatrix(mMatrix);

            final float currentScale = getScale();
            // Keeps stepping while the target has not been reached or passed in the chosen
            // direction.
            if ((scaleStep > 1f && currentScale < targetScale)
                    || (scaleStep < 1f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // 消除精度损失
                final float ratio = targetScale / currentScale;
                mMatrix.postScale(ratio, ratio, mPivotX, mPivotY);
                checkMatrixBounds();
                setImageMatrix(mMatrix);
                isAnimating = false;
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // When the gesture detector reports the event handled, such as a double tap, the event
        // does not reach the scale detector or the drag code.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        /**
         * 每当触摸点发生变化时，重置mLastFocusX , mLastFocusY
         */
        if (pointerCount != mLastPointerCount) {
            mIsDragging = false;
            mLastFocusX = x;
            mLastFocusY = y;
        }
        mLastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = x - mLastFocusX;
                float dy = y - mLastFocusY;
                if (!mIsDragging) {
                    // The baseline moves on every MOVE, so dragging starts only when a single
                    // step's movement reaches the slop; after that, every move pans.
                    mIsDragging = isBeyondTouchSlop(dx, dy);
                }
                if (mIsDragging) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        Log.d("Kestrel", " rectF.width() : " + rectF.width() + " // " + (getWidth() - mHorizontalPadding * 2));
                        Log.d("Kestrel", " rectF.height() : " + rectF.height() + " // " + (getHeight() - mVerticalPadding * 2));

                        //如果宽度没有超过裁剪区域，就不允许水平方向移动，否则可以移动
                        if ((int) rectF.width() <= (int) (getWidth() - mHorizontalPadding * 2)){
                            dx = 0;
                        }

                        if ((rectF.height() <= getHeight() - mVerticalPadding * 2)) {
                            dy = 0;
                        }
                        mMatrix.postTranslate(dx, dy);


                        checkMatrixBounds();
                        setImageMatrix(mMatrix);

                    }
                }
                mLastFocusX = x;
                mLastFocusY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count to 0 makes the next DOWN, with one pointer, count as a
                // change, which sets a fresh baseline.
                mLastPointerCount = 0;
                break;
        }

        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean isBeyondTouchSlop(float dx, float dy) {

        // Euclidean distance of the step; for example, dx 6 and dy 8 give 10.
        return Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;

    }

    public void setClipScale(float clipScale) {
        // Read only during the first fit in onGlobalLayout.
        this.clipScale = clipScale;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    public void setScreenScale(String screenScale) {
        this.screenScale = screenScale;
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }
}
