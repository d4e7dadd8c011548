package com.galmelix.hzx.pesdk.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view showing a RotateBitmap fitted and centred (the base matrix). A bitmap replaced by
 * a new one is handed to the Recycler.
 */
public abstract class ImageViewTouchBase extends AppCompatImageView {

    /** Receives bitmaps the view no longer shows. */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final RotateBitmap bitmapDisplayed = new RotateBitmap(null, 0);
    private final Matrix displayMatrix = new Matrix();
    private Recycler recycler;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    /** Shows the bitmap fitted into the view; the previous bitmap goes to the Recycler. */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetSupp) {
        Bitmap old = bitmapDisplayed.getBitmap();
        bitmapDisplayed.setBitmap(bitmap.getBitmap());
        bitmapDisplayed.setRotation(bitmap.getRotation());
        super.setImageBitmap(bitmap.getBitmap());
        if (old != null && old != bitmap.getBitmap() && recycler != null) {
            recycler.recycle(old);
        }
        computeBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            computeBaseMatrix();
        }
    }

    private void computeBaseMatrix() {
        baseMatrix.reset();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmapDisplayed.getBitmap() != null && viewWidth > 0 && viewHeight > 0) {
            float w = bitmapDisplayed.getWidth();
            float h = bitmapDisplayed.getHeight();
            float scale = Math.min(viewWidth / w, viewHeight / h);
            baseMatrix.postConcat(bitmapDisplayed.getRotateMatrix());
            baseMatrix.postScale(scale, scale);
            // ImageView draws inside its padding itself, so the image matrix leaves it out
            baseMatrix.postTranslate((viewWidth - w * scale) / 2, (viewHeight - h * scale) / 2);
        }
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /** Bitmap to content-area coordinates (inside the padding), rotation included. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        return displayMatrix;
    }

    /** Bitmap to view coordinates of the picture as if it were not turned. */
    public Matrix getUnRotatedMatrix() {
        Matrix unrotated = new Matrix();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap != null && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
            unrotated.postScale(scale, scale);
            unrotated.postTranslate(getPaddingLeft() + (viewWidth - bitmap.getWidth() * scale) / 2,
                    getPaddingTop() + (viewHeight - bitmap.getHeight() * scale) / 2);
        }
        return unrotated;
    }

    /** The shown picture's rectangle in view coordinates. */
    protected RectF getImageBounds() {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        RectF rect = bitmap == null ? new RectF() : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
