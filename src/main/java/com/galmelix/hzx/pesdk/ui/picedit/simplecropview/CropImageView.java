/*
 * Fits a bitmap into the view with padding on every side, dims the image outside a crop frame, and
 * maps that frame back to bitmap pixels. layoutImage sets mScale and mImageRect, applyCropMode
 * places the frame inside them, and onTouchEvent then moves or resizes mFrameRect within
 * mImageRect. The view size is known only after layout, so a rect given earlier waits in
 * mPendingRect and is applied once onLayout has run. After that, setImageBitmap and setCropMode
 * redo the fitting at once. All frame state is in view coordinates; bitmap pixels are (view
 * position − image offset) / mScale.
 */
package com.galmelix.hzx.pesdk.ui.picedit.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. The frame can be moved (drag
 * inside) and resized (drag a corner); in a ratio mode it keeps that width:height. The chosen
 * region is read and restored in bitmap pixels (getResultCropRect / setResultRect).
 */
public class CropImageView extends AppCompatImageView {

    /**
     * ratioX:ratioY is the frame's width:height, and 0:0 means no fixed pair. getRatio gives
     * FIT_IMAGE the image's own proportions and gives FREE none.
     */
    public enum CropMode {
        FIT_IMAGE(0, 0), FREE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * The part of the frame the current gesture grabbed: nothing, the whole frame, or one of the
     * four corners.
     */
    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_LT = 2, TOUCH_RT = 3, TOUCH_LB = 4, TOUCH_RB = 5;

    private Bitmap mBitmap;
    /**
     * Bitmap-to-view transform used by onDraw: scale by mScale, then shift to mImageRect's
     * top-left corner.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Where the fitted bitmap lies in view coordinates. It stays empty until a bitmap and a
     * non-zero view size are both known, and drawing, touch and applyCropMode do nothing while it
     * is empty.
     */
    private final RectF mImageRect = new RectF();
    /**
     * The crop frame in view coordinates. applyCropMode, moveFrame, resizeFrame and setResultRect
     * each keep it inside mImageRect.
     */
    private final RectF mFrameRect = new RectF();
    /**
     * View pixels per bitmap pixel. Example: a 2000 x 1000 bitmap in a 1048 x 1468 area gets
     * 0.524.
     */
    private float mScale = 1f;
    private CropMode mCropMode = CropMode.FREE;
    /**
     * A result rect in bitmap pixels, held until the image has been fitted.
     */
    private Rect mPendingRect;
    private boolean mLaidOut;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOverlayPath = new Path();

    /**
     * Sizes given in dp, turned into pixels with the screen density in the constructor.
     */
    private final float mDensity;
    private final float mHandleSize;
    private final float mTouchPadding;
    private final float mMinFrameSize;
    private final float mFramePadding;

    /**
     * Gesture state between ACTION_DOWN and ACTION_UP: the grabbed area, and the last touch point
     * that turns each move into a delta.
     */
    private int mTouchArea = TOUCH_NONE;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mHandleSize = 14 * mDensity;
        mTouchPadding = 24 * mDensity;
        mMinFrameSize = 50 * mDensity;
        mFramePadding = 16 * mDensity;
        mOverlayPaint.setColor(0xAA000000);
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * mDensity);
        mGuidePaint.setColor(0xAAFFFFFF);
        mGuidePaint.setStrokeWidth(1 * mDensity);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        mHandlePaint.setStrokeWidth(4 * mDensity);
    }

    /**
     * Before the first layout only the bitmap is stored, and onLayout does the fitting later.
     * After layout the frame is reset to the crop mode's default, and a pending result rect then
     * replaces that default.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        if (mLaidOut) {
            layoutImage(getWidth(), getHeight());
            applyCropMode();
            if (mPendingRect != null) {
                // Cleared before the call, so setResultRect can store it again if the image rect
                // is still empty.
                Rect rect = mPendingRect;
                mPendingRect = null;
                setResultRect(rect.left, rect.top, rect.right, rect.bottom);
            }
            invalidate();
        }
    }

    /**
     * After layout this resets the frame to the mode's default region, dropping any frame the user
     * had dragged.
     */
    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        if (mLaidOut) {
            applyCropMode();
            invalidate();
        }
    }

    /** The frame in bitmap pixels. */
    public Rect getResultCropRect() {
        if (mBitmap == null) {
            return new Rect();
        }
        // Before layout the frame has no meaning, so a rect given to setResultRect is reported
        // back unchanged.
        if (!mLaidOut && mPendingRect != null) {
            return new Rect(mPendingRect);
        }
        // Example: image left 100, mScale 0.5 and frame left 150 give bitmap x 100. The result is
        // then clamped to the bitmap's bounds.
        int left = Math.round((mFrameRect.left - mImageRect.left) / mScale);
        int top = Math.round((mFrameRect.top - mImageRect.top) / mScale);
        int right = Math.round((mFrameRect.right - mImageRect.left) / mScale);
        int bottom = Math.round((mFrameRect.bottom - mImageRect.top) / mScale);
        return new Rect(Math.max(0, left), Math.max(0, top),
                Math.min(mBitmap.getWidth(), right), Math.min(mBitmap.getHeight(), bottom));
    }

    /** Places the frame on the given region of the bitmap (bitmap pixels). */
    public void setResultRect(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        // Without a fitted image rect there is no scale to map by, so the rect waits for onLayout
        // or setImageBitmap.
        if (!mLaidOut || mImageRect.isEmpty()) {
            mPendingRect = rect;
            return;
        }
        mFrameRect.set(mImageRect.left + rect.left * mScale, mImageRect.top + rect.top * mScale,
                mImageRect.left + rect.right * mScale, mImageRect.top + rect.bottom * mScale);
        // Clips the frame to the image, so a rect reaching past the bitmap is cut back to it.
        mFrameRect.intersect(mImageRect);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on the first layout and on each size change, so a size change also resets the frame
        // to the mode default.
        if (changed || !mLaidOut) {
            mLaidOut = true;
            layoutImage(right - left, bottom - top);
            applyCropMode();
            if (mPendingRect != null) {
                Rect rect = mPendingRect;
                mPendingRect = null;
                setResultRect(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    /**
     * Scales the bitmap uniformly to fit the view minus mFramePadding on each side, then centres
     * it. Example at density 1: a 1080 x 1500 view leaves 1048 x 1468. A 2000 x 1000 bitmap gets
     * scale min(0.524, 1.468) = 0.524 and size 1048 x 524, placed at (16, 488).
     */
    private void layoutImage(int viewWidth, int viewHeight) {
        if (mBitmap == null || viewWidth == 0 || viewHeight == 0) {
            mImageRect.setEmpty();
            return;
        }
        float availW = viewWidth - 2 * mFramePadding;
        float availH = viewHeight - 2 * mFramePadding;
        mScale = Math.min(availW / mBitmap.getWidth(), availH / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale;
        float h = mBitmap.getHeight() * mScale;
        mImageRect.set((viewWidth - w) / 2, (viewHeight - h) / 2, (viewWidth + w) / 2, (viewHeight + h) / 2);
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mImageRect.left, mImageRect.top);
    }

    /** The largest frame of the mode's ratio, centred on the image (the whole image for FREE/FIT_IMAGE). */
    private void applyCropMode() {
        if (mImageRect.isEmpty()) {
            return;
        }
        float ratio = getRatio();
        // FREE gives ratio 0, so the frame covers the whole image.
        if (ratio <= 0) {
            mFrameRect.set(mImageRect);
            return;
        }
        // Tries the full image width first and falls back to the full height when that is too
        // tall. Example: a 1048 x 524 image in 4:3 gives h 786 > 524, so h becomes 524 and w about
        // 698.7.
        float w = mImageRect.width();
        float h = w / ratio;
        if (h > mImageRect.height()) {
            h = mImageRect.height();
            w = h * ratio;
        }
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mFrameRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    /** width / height of the frame, or 0 when free. */
    private float getRatio() {
        // FIT_IMAGE locks the frame to the image's own proportions, and resizing keeps them.
        if (mCropMode == CropMode.FIT_IMAGE) {
            return mImageRect.width() / mImageRect.height();
        }
        if (mCropMode.ratioX == 0) {
            return 0;
        }
        return mCropMode.ratioX / (float) mCropMode.ratioY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called. The bitmap is drawn here with mMatrix, so the ImageView's
        // own scaling plays no part.
        if (mBitmap == null || mBitmap.isRecycled() || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

        mOverlayPath.reset();
        // With even-odd filling the area inside both rects is left out, so only the image outside
        // the frame is dimmed.
        mOverlayPath.setFillType(Path.FillType.EVEN_ODD);
        mOverlayPath.addRect(mImageRect, Path.Direction.CW);
        mOverlayPath.addRect(mFrameRect, Path.Direction.CW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);

        // Two vertical and two horizontal lines split the frame into thirds.
        float thirdW = mFrameRect.width() / 3;
        float thirdH = mFrameRect.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mFrameRect.left + thirdW * i, mFrameRect.top, mFrameRect.left + thirdW * i, mFrameRect.bottom, mGuidePaint);
            canvas.drawLine(mFrameRect.left, mFrameRect.top + thirdH * i, mFrameRect.right, mFrameRect.top + thirdH * i, mGuidePaint);
        }
        canvas.drawRect(mFrameRect, mFramePaint);

        // Each corner gets an L of two strokes, mHandleSize long, pointing into the frame.
        float l = mFrameRect.left, t = mFrameRect.top, r = mFrameRect.right, b = mFrameRect.bottom, s = mHandleSize;
        canvas.drawLine(l, t, l + s, t, mHandlePaint);
        canvas.drawLine(l, t, l, t + s, mHandlePaint);
        canvas.drawLine(r, t, r - s, t, mHandlePaint);
        canvas.drawLine(r, t, r, t + s, mHandlePaint);
        canvas.drawLine(l, b, l + s, b, mHandlePaint);
        canvas.drawLine(l, b, l, b - s, mHandlePaint);
        canvas.drawLine(r, b, r - s, b, mHandlePaint);
        canvas.drawLine(r, b, r, b - s, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchArea = findTouchArea(x, y);
                mLastX = x;
                mLastY = y;
                // Only a grab on the frame stops the parent from taking over later moves. A touch
                // elsewhere returns false, so this view gets none of that gesture.
                if (mTouchArea != TOUCH_NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mTouchArea != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, not the down point, so each step is
                // clamped on its own.
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mTouchArea == TOUCH_MOVE) {
                    moveFrame(dx, dy);
                } else if (mTouchArea != TOUCH_NONE) {
                    // Corner drags use the absolute touch point, not the delta.
                    resizeFrame(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchArea = TOUCH_NONE;
                // Lifts the parent block set on down, even if none was set.
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * Corners are tested before the interior, so a touch near a corner resizes. With mTouchPadding
     * 24 dp each corner zone is 48 dp square and reaches outside the frame. On a very small frame
     * the order LT, RT, LB, RB decides which corner wins.
     */
    private int findTouchArea(float x, float y) {
        if (near(x, y, mFrameRect.left, mFrameRect.top)) return TOUCH_LT;
        if (near(x, y, mFrameRect.right, mFrameRect.top)) return TOUCH_RT;
        if (near(x, y, mFrameRect.left, mFrameRect.bottom)) return TOUCH_LB;
        if (near(x, y, mFrameRect.right, mFrameRect.bottom)) return TOUCH_RB;
        if (mFrameRect.contains(x, y)) return TOUCH_MOVE;
        return TOUCH_NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= mTouchPadding && Math.abs(y - py) <= mTouchPadding;
    }

    private void moveFrame(float dx, float dy) {
        // Clamps dx into [image.left − frame.left, image.right − frame.right], so the frame stops
        // at the image edge without changing size. Example: frame left 20, image left 16 and dx
        // −10 give −4.
        dx = Math.max(mImageRect.left - mFrameRect.left, Math.min(dx, mImageRect.right - mFrameRect.right));
        dy = Math.max(mImageRect.top - mFrameRect.top, Math.min(dy, mImageRect.bottom - mFrameRect.bottom));
        mFrameRect.offset(dx, dy);
    }

    /** Moves the touched corner to (x, y), the opposite corner stays; the ratio is kept when set. */
    private void resizeFrame(float x, float y) {
        boolean left = mTouchArea == TOUCH_LT || mTouchArea == TOUCH_LB;
        boolean top = mTouchArea == TOUCH_LT || mTouchArea == TOUCH_RT;
        float anchorX = left ? mFrameRect.right : mFrameRect.left;
        float anchorY = top ? mFrameRect.bottom : mFrameRect.top;
        // The room from the fixed opposite corner to the image edge on the dragged side.
        float maxW = left ? anchorX - mImageRect.left : mImageRect.right - anchorX;
        float maxH = top ? anchorY - mImageRect.top : mImageRect.bottom - anchorY;
        // 50 dp, unless the image itself is smaller than that.
        float minSize = Math.min(mMinFrameSize, Math.min(mImageRect.width(), mImageRect.height()));
        // Dragging past the anchor does not flip the frame. The distance is taken as absolute, and
        // the frame is still built on the grabbed side.
        float w = Math.max(minSize, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(minSize, Math.min(maxH, Math.abs(y - anchorY)));
        float ratio = getRatio();
        if (ratio > 0) {
            // Keeps the ratio by shrinking the side that is too long for the other. Example: ratio
            // 4/3, w 400 and h 200 give w/h = 2 > 1.333, so w becomes about 266.7.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            // The caps to maxW and then maxH keep the ratio-fixed frame inside the image.
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        // Rebuilds the frame from the anchor outward toward the grabbed corner.
        mFrameRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
