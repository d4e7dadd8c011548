/*
 * A round handle that StickerView draws at one corner of the selected sticker, turned with it.
 * draw records where it appeared so isTouched can hit-test it, and touch callbacks pass on to the
 * attached StickerIconEvent, if any.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * A handle drawn at one corner of the selected sticker (gravity LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM
 * or RIGHT_BOTTOM); touching it runs its StickerIconEvent.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {

    /**
     * Corner numbers: doubled, each gives the x index into getMappedBoundPoints, so RIGHT_BOTTOM 3
     * reads points 6 and 7.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    /**
     * Half the icon's side in pixels, so 60 wide by default.
     */
    public static final float DEFAULT_RADIUS = 30f;

    private final int gravity;
    private StickerIconEvent iconEvent;
    /**
     * Centre from the latest draw; isTouched only matches where the icon was last drawn.
     */
    private float x;
    private float y;
    private float radius = DEFAULT_RADIUS;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public int getPosition() {
        return gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Draws the icon centred on (x, y) with the given radius. */
    public void draw(@NonNull Canvas canvas, float x, float y, float rotation) {
        this.x = x;
        this.y = y;
        Drawable drawable = getDrawable();
        canvas.save();
        // Rotating about the centre lets the icon match the sticker's angle while its square stays
        // centred on the corner.
        canvas.rotate(rotation, x, y);
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
        canvas.restore();
    }

    public boolean isTouched(float touchX, float touchY) {
        // The hit circle is half again the drawn radius: with 30, touches up to 45 pixels from the
        // centre count.
        return Math.hypot(touchX - x, touchY - y) <= radius * 1.5f;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
