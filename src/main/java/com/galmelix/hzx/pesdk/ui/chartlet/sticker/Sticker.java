package com.galmelix.hzx.pesdk.ui.chartlet.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * An item placed on a StickerView: its content of getWidth() x getHeight() is drawn through its
 * matrix (move, scale, rotation) and may be mirrored horizontally.
 */
public abstract class Sticker {

    /** Where addSticker places a new sticker (flags may be combined). */
    public static class Position {
        public static final int CENTER = 1;
        public static final int TOP = 1 << 1;
        public static final int BOTTOM = 1 << 2;
        public static final int LEFT = 1 << 3;
        public static final int RIGHT = 1 << 4;
    }

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
        return this;
    }

    /** The four corners on screen: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        if (flippedHorizontally) {
            points = new float[]{getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight()};
        }
        matrix.mapPoints(points);
        return points;
    }

    public RectF getMappedBound() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public PointF getMappedCenterPoint() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /** Current scale, from the mapped length of the top edge. */
    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Current rotation in degrees. */
    public float getCurrentAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Whether the screen point lies on the sticker (rotation taken into account). */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public void release() {
    }
}
