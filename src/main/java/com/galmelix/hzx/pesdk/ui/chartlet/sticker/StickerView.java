/*
 * Keeps an ordered list of stickers, which is the drawing order and, read backwards, the hit-test
 * order, plus one selected sticker and a touch mode shared by the touch handlers. ACTION_DOWN
 * picks icon or drag mode, a second finger switches to zoom, and each move rebuilds the selected
 * sticker's matrix from the snapshot taken when the gesture began. ACTION_UP reports a drag, click
 * or double tap to the listener. Corner icons hand their touches to StickerIconEvent objects,
 * which call back into removeCurrentSticker or flipCurrentSticker.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its children. One sticker at a time is selected: it can
 * be dragged, pinched (scale and turn with two fingers) and handled through the corner icons.
 * getBitmapAtPictureSize renders the shown picture with its stickers at the picture's own
 * resolution, from the placement given by setCropWidthAndHeight.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /**
     * NONE between gestures, DRAG for one finger on a sticker, ZOOM once a second finger lands,
     * ICON while a corner icon is pressed.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2, MODE_ICON = 3;
    /**
     * Most milliseconds between two clicks on one sticker for a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    /**
     * Drawn first to last, so the last sticker is on top; onTouchDown moves a touched sticker to
     * the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Matrix of the selected sticker when the gesture began; each move applies its total change to
     * this, so every move sets an absolute result.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Smallest finger shift, in pixels, that counts as a drag rather than a click.
     */
    private final int touchSlop;

    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    /**
     * Turned off only while getBitmapAtPictureSize draws, so border and icons stay out of the
     * export.
     */
    private boolean drawHandles = true;
    private int mode = MODE_NONE;
    private float downX, downY;
    private float oldDistance, oldRotation;
    /**
     * Pivot for zoom and rotate: the finger midpoint in ZOOM mode, the sticker centre in ICON
     * mode.
     */
    private PointF midPoint = new PointF();
    private long lastClickTime;
    private Sticker lastClickedSticker;

    /**
     * Zero until setCropWidthAndHeight is called, which makes getBitmapAtPictureSize return null.
     */
    private int cropWidth, cropHeight, bitmapWidth, bitmapHeight;
    private float cropScaleX = 1, cropScaleY = 1, cropDx, cropDy;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** When true a dragged sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds the sticker scaled to half the view's shorter side, placed by Sticker.Position flags, and selects it. */
    public void addSticker(@NonNull final Sticker sticker, final int position) {
        // With no size yet the call is reposted to the message queue and retried until the view
        // has one.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker, position);
                }
            });
            return;
        }
        // A 200x100 sticker in a 1080x1920 view gets 540 / 200 = 2.7, so it becomes 540x270 and is
        // centred at x 270, y 825.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        float w = sticker.getWidth() * scale;
        float h = sticker.getHeight() * scale;
        float x = (getWidth() - w) / 2;
        float y = (getHeight() - h) / 2;
        // Edge flags override the centred default; BOTTOM is tested after TOP and RIGHT after
        // LEFT, so each wins when both are set, and CENTER alone keeps the default.
        if ((position & Sticker.Position.TOP) != 0) y = 0;
        if ((position & Sticker.Position.BOTTOM) != 0) y = getHeight() - h;
        if ((position & Sticker.Position.LEFT) != 0) x = 0;
        if ((position & Sticker.Position.RIGHT) != 0) x = getWidth() - w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean removeCurrentSticker() {
        if (currentSticker == null) {
            return false;
        }
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
        return true;
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    /** Scales and turns the selected sticker around its centre so that its corner follows the touch. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Distance and angle run from the sticker centre to the finger, compared with those
        // onTouchDown records when an icon is pressed: 100 pixels then, 150 now and 20 degrees
        // further round gives 1.5 times the size, turned 20 degrees about the centre.
        float distance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float rotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        // oldDistance is 0 until an icon press, and a ratio over 0 is undefined, so nothing
        // happens then.
        if (oldDistance <= 0) {
            return;
        }
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(distance / oldDistance, distance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
        currentSticker.setMatrix(moveMatrix);
        invalidate();
    }

    /**
     * The picture's placement in this view: shown size (cropWidth x cropHeight), its own size, the
     * image matrix scale and offset.
     */
    public void setCropWidthAndHeight(int cropWidth, int cropHeight, int bitmapWidth, int bitmapHeight,
                                      float scaleX, float scaleY, float dx, float dy) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.cropScaleX = scaleX;
        this.cropScaleY = scaleY;
        this.cropDx = dx;
        this.cropDy = dy;
    }

    /** The picture area with its stickers at the picture's size; null before setCropWidthAndHeight. */
    public Bitmap getBitmapAtPictureSize() {
        if (cropWidth <= 0 || cropHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shown 540x720 at offset 40,100 with a 1080x1440 picture scales by 2, and the translate,
        // applied in the scaled space, moves view point 40,100 to bitmap 0,0.
        canvas.scale(bitmapWidth / (float) cropWidth, bitmapHeight / (float) cropHeight);
        canvas.translate(-cropDx, -cropDy);
        // Only background, children and stickers land in the bitmap.
        drawHandles = false;
        draw(canvas);
        drawHandles = true;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked && drawHandles) {
            // Corner pairs in left-top, right-top, left-bottom, right-bottom order; the lines join
            // them into the top, left, right and bottom edges.
            float[] p = currentSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
            float angle = currentSticker.getCurrentAngle();
            for (BitmapStickerIcon icon : icons) {
                // Gravity times two indexes the corner's x, so each icon sits on its corner and
                // turns with the sticker.
                int i = icon.getPosition() * 2;
                icon.draw(canvas, p[i], p[i + 1], angle);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unlocked, every touch is taken from the children and handled in onTouchEvent.
        if (locked) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger on a selected sticker starts a pinch: distance, angle and
                // midpoint of the first two pointers and the current matrix become the baseline
                // for moves.
                if (currentSticker != null && event.getPointerCount() >= 2) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(currentSticker.getMatrix());
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch; the finger left down does not drag until a
                // new ACTION_DOWN.
                if (mode == MODE_ZOOM && currentSticker != null && listener != null) {
                    listener.onStickerZoomFinished(currentSticker);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return false;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        mode = MODE_DRAG;
        currentIcon = null;
        // Icons are tested only while a sticker is selected; the first in list order whose circle
        // covers the touch wins.
        if (currentSticker != null) {
            for (BitmapStickerIcon icon : icons) {
                if (icon.isTouched(downX, downY)) {
                    currentIcon = icon;
                    break;
                }
            }
        }
        if (currentIcon != null) {
            mode = MODE_ICON;
            // Centre, finger distance and angle from it, and the matrix are what
            // zoomAndRotateCurrentSticker measures against.
            midPoint = currentSticker.getMappedCenterPoint();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(currentSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            // Touching empty space clears the selection; a hit sticker moves to the end of the
            // list so it draws on top and is found first next time.
            currentSticker = findStickerAt(downX, downY);
            if (currentSticker != null) {
                downMatrix.set(currentSticker.getMatrix());
                stickers.remove(currentSticker);
                stickers.add(currentSticker);
                if (listener != null) {
                    listener.onStickerTouchedDown(currentSticker);
                }
            }
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        if (mode == MODE_DRAG) {
            moveMatrix.set(downMatrix);
            // A finger 30 pixels right and 10 down of its start moves the sticker exactly that far
            // from where it began.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            currentSticker.setMatrix(moveMatrix);
            if (constrained) {
                keepInside(currentSticker);
            }
        } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
            float distance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            float rotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            moveMatrix.set(downMatrix);
            // Fingers 200 pixels apart at the start and 300 now scale by 1.5; their line turning
            // from 0 to 30 degrees rotates by 30, both about the starting midpoint.
            moveMatrix.postScale(distance / oldDistance, distance / oldDistance, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
            currentSticker.setMatrix(moveMatrix);
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        if (mode == MODE_ICON && currentIcon != null && currentSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && currentSticker != null) {
            // A shift of at least touchSlop on either axis is a drag; under it on both axes the
            // touch is a click.
            boolean moved = Math.abs(event.getX() - downX) >= touchSlop || Math.abs(event.getY() - downY) >= touchSlop;
            if (listener != null) {
                if (moved) {
                    listener.onStickerDragFinished(currentSticker);
                } else {
                    listener.onStickerClicked(currentSticker);
                    // Each click is reported, and one on the same sticker within 300 ms of the
                    // previous click is also a double tap: clicks at 1000 and 1250 ms qualify.
                    if (currentSticker == lastClickedSticker && now - lastClickTime < DOUBLE_TAP_TIMEOUT) {
                        listener.onStickerDoubleTapped(currentSticker);
                    }
                }
            }
            if (!moved) {
                lastClickedSticker = currentSticker;
                lastClickTime = now;
            }
        }
        mode = MODE_NONE;
        currentIcon = null;
        invalidate();
    }

    private Sticker findStickerAt(float x, float y) {
        // Searches from the end so the topmost sticker under the point wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void keepInside(Sticker sticker) {
        // Shifts by the least amount that puts the centre back in the view: a centre at -30, 500
        // moves 30 right.
        PointF center = sticker.getMappedCenterPoint();
        float dx = 0, dy = 0;
        if (center.x < 0) dx = -center.x;
        if (center.x > getWidth()) dx = getWidth() - center.x;
        if (center.y < 0) dy = -center.y;
        if (center.y > getHeight()) dy = getHeight() - center.y;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Degrees in -180 to 180, clockwise positive as screen y grows downward; going from 170 to
        // -170 gives a -340 turn, which draws the same as 20.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
