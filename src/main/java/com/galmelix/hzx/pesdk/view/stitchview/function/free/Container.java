/*
 * Holds one movable picture in a free-layout stitch view as an android Matrix that maps bitmap
 * coordinates to view coordinates, and each gesture (drag, pinch, rotate, flip, clamp) edits that
 * matrix by pre- or post-concatenation. config must run first: it adds the starting layout from a
 * center, display width and angle, and stores the zoom icon that drawBorder and touchIcon read.
 * Hit tests and border drawing map the bitmap's four corners from MatrixUtil through the matrix
 * into reusable float arrays held as fields. Subclasses supply the bitmaps and sizes, and
 * setBitmap or update(Bitmap) keep the picture's place when its bitmap changes size.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.MatrixUtil;

public abstract class Container {

    /**
     * Maps bitmap pixels to view coordinates; pre calls act in bitmap space before the existing
     * transform, post calls act in view space after it.
     */
    protected Matrix matrix = new Matrix();
    /**
     * Rebuilt by configIconMatrix on each selected border draw to place the zoom icon.
     */
    private Matrix iconMatrix = new Matrix();

    /**
     * Snap window in degrees used by attachBeautifulAngle2.
     */
    private static final float ATTACH_OFFSET = 1.5f;
    /**
     * Bounds for adjustDisplayBitmapMinSize: the displayed width is kept between 0.1 and 4 times
     * the width passed to it.
     */
    private static final float MAX_SCALE_FACTOR = 4f;
    private static final float MIN_SCALE_FACTOR = 0.1f;
    /**
     * Extra pixels added on every side of the zoom icon's touch area in getIconBounds.
     */
    private static final float TOUCH_OFFSET = 5f;

    /**
     * Scratch buffers reused by contains, drawBorder, drawSaveBorder and getIconBounds, so their
     * contents are valid only until the next such call.
     */
    private RectF touchRect = new RectF();
    private float[] unRotatedPoints = new float[2];
    private float[] boundPoints = new float[8];
    private float[] mappedBoundPoints = new float[8];
    private float[] unRotatedMappedBoundPoints = new float[8];

    /**
     * Scratch buffer for getMatrixValue; a value must be read before the next call overwrites it.
     */
    private float[] matrixValues = new float[9];

    Container() {
    }

    /**
     * Copies the matrices and rectangles, the flags and the last-layout values, then passes the
     * other container's bitmap references to setBitmap, so both containers use the same Bitmap
     * objects.
     */
    Container(Container container) {
        matrix = new Matrix(container.matrix);
        iconMatrix = new Matrix(container.iconMatrix);
        position = container.position;
        zoomIcon = container.zoomIcon;
        touchRect = new RectF(container.touchRect);
        realZoomIconBounds = new Rect(container.realZoomIconBounds);
        // the temporary point arrays are shared with the copied container
        unRotatedPoints = container.unRotatedPoints;
        boundPoints = container.boundPoints;
        mappedBoundPoints = container.mappedBoundPoints;
        unRotatedMappedBoundPoints = container.unRotatedMappedBoundPoints;
        matrixValues = container.matrixValues;
        isHorizontalFlip = container.isHorizontalFlip;
        isVerticalFlip = container.isVerticalFlip;
        isSelect = container.isSelect;
        isNativeFilter = container.isNativeFilter;
        isNetworkFilter = container.isNetworkFilter;
        lut = container.lut;
        netId = container.netId;
        lastTranslateX = container.lastTranslateX;
        lastTranslateY = container.lastTranslateY;
        lastAngle = container.lastAngle;
        lastDisplayWidth = container.lastDisplayWidth;
        lastCenterX = container.lastCenterX;
        lastCenterY = container.lastCenterY;
        setBitmap(container.getSource(), container.getCurrent());
    }

    /**
     * Rescales in bitmap space by o / n so a new bitmap keeps the old on-screen width; e.g. old
     * width 1000 and new width 500 give preScale(2).
     */
    void scaleMatrix(float o,float n) {
        float scale = o / n;
        matrix.preScale(scale,scale);//左乘，
    }

    /**
     * Scales in view space about the mapped center, so the picture grows or shrinks in place.
     */
    public void scaleBy(float factor) {
        PointF pointF = getMappedCenterPoint();
        matrix.postScale(factor, factor, pointF.x, pointF.y);
    }

    public void scaleBy(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
    }

    public void translateBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /**
     * Mirrors about the bitmap's center in bitmap space, so the picture flips in place whatever
     * its rotation; the flag is passed on to MatrixUtil.getBoundPoints. A second call restores the
     * matrix.
     */
    public void flipHorizontally() {
        isHorizontalFlip = !isHorizontalFlip;
        matrix.preScale(-1, 1, getCurrent().getWidth() / 2, getCurrent().getHeight() / 2);
    }

    public void flipVertically() {
        isVerticalFlip = !isVerticalFlip;
        matrix.preScale(1, -1, getCurrent().getWidth() / 2, getCurrent().getHeight() / 2);
    }

    /**
     * Adds a quarter turn about the mapped center in view space.
     */
    public void rotate() {
        PointF center = getMappedCenterPoint();
        matrix.postRotate(90, center.x, center.y);
    }

    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }

    /**
     * For scale s and angle θ, MSCALE_X is s·cosθ and MSKEW_X is −s·sinθ, so the negated atan2
     * yields θ in degrees; e.g. after postRotate(90) the values are 0 and −1, giving 90.
     */
    public float getMatrixAngle(@NonNull Matrix m) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(m, Matrix.MSKEW_X), getMatrixValue(m, Matrix.MSCALE_X)));
    }

    /**
     * Length of the first column (s·cosθ, s·sinθ), which is the uniform scale s at any angle; e.g.
     * scale 2 turned 90 degrees gives sqrt(0 + 4) = 2.
     */
    public float getMatrixScale(@NonNull Matrix m) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(m, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(m, Matrix.MSKEW_Y), 2));
    }

    /**
     * Copies all nine values into the shared matrixValues buffer and returns the one asked for.
     */
    public float getMatrixValue(@NonNull Matrix m, @IntRange(from = 0, to = 9) int valueIndex) {
        m.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public boolean contains(float x, float y) {
        return contains(new float[] { x, y });
    }

    /**
     * Tests against the rotated picture by turning the mapped corners and the point back by the
     * current angle about the origin, so the corners become axis-aligned and a plain rectangle
     * test works.
     */
    public boolean contains(float[] point) {
        getBoundPoints(boundPoints);
        matrix.mapPoints(mappedBoundPoints, boundPoints);
        Matrix unrotateMatrix = new Matrix();
        unrotateMatrix.setRotate(-getCurrentAngle());
        unrotateMatrix.mapPoints(unRotatedMappedBoundPoints, mappedBoundPoints);
        unrotateMatrix.mapPoints(unRotatedPoints, point);
        // trapToRect builds the tested rectangle from the unrotated corners.
        MatrixUtil.trapToRect(touchRect, unRotatedMappedBoundPoints);
        return touchRect.contains(unRotatedPoints[0], unRotatedPoints[1]);
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the vector from (x2, y2) to (x1, y1).
     */
    private float calculateRotation(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        double radians = Math.atan2(y, x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * One-finger zoom and rotate about the mapped center: the scale is the ratio of the center's
     * distances to the last and current points, the rotation the change of their angles; e.g.
     * center (100, 100), last (200, 100) and current (150, 100) give scale 100 / 50 = 2 and
     * rotation 0.
     */
    public void zoomAndScaleBy(float lastX, float lastY, float curX, float curY) {
        PointF centerPoint = getMappedCenterPoint();
        float newDistance = calculateDistance(centerPoint.x, centerPoint.y, lastX, lastY);
        float newRotation = calculateRotation(centerPoint.x, centerPoint.y, lastX, lastY);
        float oldDistance = calculateDistance(centerPoint.x, centerPoint.y, curX, curY);
        float oldRotation = calculateRotation(centerPoint.x, centerPoint.y, curX, curY);
        matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, centerPoint.x, centerPoint.y);
        float diffRotation = newRotation - oldRotation;
        // attachBeautifulAngle always returns false, so the raw rotation difference is always
        // applied here.
        if (!attachBeautifulAngle(diffRotation, centerPoint)) {
            matrix.postRotate(newRotation - oldRotation, centerPoint.x, centerPoint.y);
        }
    }

    /**
     * Two-finger form: scale is the ratio of the distance between the last points to that between
     * the current points, rotation the change in angle of the line through them; both act about
     * the picture's mapped center, not the fingers' midpoint.
     */
    public void zoomAndScaleByTwoPoints(float lastX, float lastY, float curX, float curY, float lastX2, float lastY2, float curX2, float curY2) {
        PointF centerPoint = getMappedCenterPoint();
        float newDistance = calculateDistance(lastX, lastY, lastX2, lastY2);
        float newRotation = calculateRotation(lastX, lastY, lastX2, lastY2);
        float oldDistance = calculateDistance(curX, curY, curX2, curY2);
        float oldRotation = calculateRotation(curX, curY, curX2, curY2);
        PELog.i("newDistance:" + newDistance + ",oldDistance:" + oldDistance + ",newRotation:" + newRotation + ",oldRotation:" + oldRotation);
        // Skips the case where the two current points coincide, which would make the scale divisor
        // zero.
        if (oldDistance == 0 && oldRotation == 0) {
            return;
        }
        matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, centerPoint.x, centerPoint.y);
        float diffRotation = newRotation - oldRotation;
        if (!attachBeautifulAngle(diffRotation, centerPoint)) {
            matrix.postRotate(diffRotation, centerPoint.x, centerPoint.y);
        }
    }

    private boolean attachBeautifulAngle(float rotation, PointF centerPoint) {
        return false;
    }

    // Snaps the rotation to 0, ±90 or ±180 degrees when the result lies within ATTACH_OFFSET of it.
    private boolean attachBeautifulAngle2(float rotation, PointF centerPoint) {
        // After a snap, the next call returns false so the following gesture step is not snapped
        // again at once.
        if (lastAttach) {
            lastAttach = false;
            return false;
        }

        float currentAngle = getCurrentAngle();
        // next is the angle after this step; e.g. current 88.8 and step 0.5 give 89.3, inside 90 ±
        // 1.5, so the rotation becomes 90 − 88.8 = 1.2.
        float next = rotation + currentAngle;
        float temp;
        if (next >= -ATTACH_OFFSET && next <= ATTACH_OFFSET) {
            rotation = 0 - currentAngle;

        } else if ((next >= -90 - ATTACH_OFFSET) && (next <= -90 + ATTACH_OFFSET)) {
            temp = -90;
            rotation = temp - currentAngle;

        } else if ((next >= 90 - ATTACH_OFFSET) && (next <= 90 + ATTACH_OFFSET)) {
            temp = 90;
            rotation = temp - currentAngle;

        } else if ((next >= -180 - ATTACH_OFFSET) && (next <= -180 + ATTACH_OFFSET)) {
            temp = -180;
            rotation = temp - currentAngle;

        } else if ((next >= 180 - ATTACH_OFFSET) && (next <= 180 + ATTACH_OFFSET)) {
            temp = 180;
            rotation = temp - currentAngle;

        } else {
            rotation = 0;
        }

        // A zero correction, from no window being hit or the picture already sitting exactly on a
        // snap angle, returns false so the caller applies the raw step.
        if (rotation != 0) {
            matrix.postRotate(rotation, centerPoint.x, centerPoint.y);
            lastAttach = true;
            return true;
        }
        return false;
    }

    /**
     * Moves the picture only as far as needed to bring its mapped center inside FreeHelper's
     * display rect; e.g. left 0 and center x −30 give tx = 30, while a center already inside gives
     * no move.
     */
    public void adjustCenterPosition() {
        PointF centerPoint = getMappedCenterPoint();
        RectF rect = FreeHelper.getInstance().getFreeDisplayRect();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        float px = centerPoint.x;
        float py = centerPoint.y;
        float tx = 0;
        float ty = 0;
        if (px < left) {
            tx = left - px;
        } else if (px > right) {
            tx = right - px;
        }
        if (py < top) {
            ty = top - py;
        } else if (py > bottom) {
            ty = bottom - py;
        }
        matrix.postTranslate(tx, ty);
    }

    /**
     * Scales about the center to keep the width within the limits; e.g. displayRealWidth 1000 and
     * bitmap width 2000 give limits 0.05 and 2, so a current scale of 0.02 is multiplied by 2.5.
     */
    public void adjustDisplayBitmapMinSize(float displayRealWidth) {
        float currentScale = MatrixUtil.getScale(matrix);
        float minScale = (displayRealWidth * MIN_SCALE_FACTOR) / getWidth();
        float maxScale = (displayRealWidth * MAX_SCALE_FACTOR) / getWidth();
        if (minScale >= currentScale) {
            scaleBy((minScale / currentScale));
        } else if (maxScale <= currentScale) {
            scaleBy((maxScale / currentScale));
        }
    }

    /**
     * Must run before a selected draw or a touchIcon call, since both read the zoom icon set here;
     * the starting layout is post-concatenated onto the existing matrix.
     */
    public void config(float dx, float dy, float displayWidth, float degrees, @NonNull Drawable zoomIcon) {
        initMatrix(dx, dy, displayWidth, degrees);
        this.zoomIcon = zoomIcon;
        realZoomIconBounds = new Rect(0, 0, this.zoomIcon.getIntrinsicWidth(), this.zoomIcon.getIntrinsicHeight());
    }

    /**
     * Draws the edges from the mapped corners, and for a selected container outside quality mode
     * also puts the zoom icon on the fourth corner, turned to follow the edge from the third
     * corner to it.
     */
    void drawBorder(Canvas canvas, boolean isQualityModel) {
        if (canvas != null) {
            getBoundPoints(boundPoints);
            matrix.mapPoints(mappedBoundPoints, boundPoints);

            float x1 = mappedBoundPoints[0];
            float y1 = mappedBoundPoints[1];
            float x2 = mappedBoundPoints[2];
            float y2 = mappedBoundPoints[3];
            float x3 = mappedBoundPoints[4];
            float y3 = mappedBoundPoints[5];
            float x4 = mappedBoundPoints[6];
            float y4 = mappedBoundPoints[7];

            // Point pairs form the segments 1–2, 1–3, 2–4 and 4–3.
            float[] drawPoints = new float[] { x1, y1, x2, y2, x1, y1, x3, y3, x2, y2, x4, y4, x4, y4, x3, y3 };
            FreeHelper.getInstance().drawBorder(canvas, drawPoints);

            if (isSelect && !isQualityModel) {
                float rotation = calculateRotation(x4, y4, x3, y3);
                configIconMatrix(x4, y4, rotation);
                drawZoomIcon(canvas);
            }
        }
    }

    /**
     * Same outline as drawBorder for output scaled by scale; a copy of the matrix is scaled about
     * the origin so the live matrix stays as it is, and no icon is drawn.
     */
    public void drawSaveBorder(Canvas canvas, float scale) {
        Matrix saveMatrix = new Matrix(matrix);
        saveMatrix.postScale(scale, scale);
        getBoundPoints(boundPoints);
        saveMatrix.mapPoints(mappedBoundPoints, boundPoints);

        float x1 = mappedBoundPoints[0];
        float y1 = mappedBoundPoints[1];
        float x2 = mappedBoundPoints[2];
        float y2 = mappedBoundPoints[3];
        float x3 = mappedBoundPoints[4];
        float y3 = mappedBoundPoints[5];
        float x4 = mappedBoundPoints[6];
        float y4 = mappedBoundPoints[7];

        float[] drawPoints = new float[] { x1, y1, x2, y2, x1, y1, x3, y3, x2, y2, x4, y4, x4, y4, x3, y3 };
        FreeHelper.getInstance().drawBorder(canvas, drawPoints);
    }

    private void getBoundPoints(@NonNull float[] outputPoints) {
        MatrixUtil.getBoundPoints(outputPoints, isHorizontalFlip, isVerticalFlip, getWidth(), getHeight());
    }

    private void getMappedCenterPoint(@NonNull PointF outputPoint, @NonNull float[] floatTempPointsArray1, @NonNull float[] floatTempPointsArray2) {
        MatrixUtil.getMappedCenterPoint(matrix, outputPoint, floatTempPointsArray1, floatTempPointsArray2, getWidth(), getHeight());
    }

    private PointF getCenterPoint() {
        return MatrixUtil.getCenterPoint(getWidth(), getHeight());
    }

    /**
     * Returns a new PointF with its own temporary arrays on each call, so callers may keep it.
     */
    public PointF getMappedCenterPoint() {
        PointF point = getCenterPoint();
        float[] floatTempPointsArray1 = new float[2];
        float[] floatTempPointsArray2 = new float[2];
        getMappedCenterPoint(point, floatTempPointsArray1, floatTempPointsArray2);
        return point;
    }

    /**
     * Scales the bitmap to displayWidth, moves it so its center lands on (dx, dy), then rotates
     * about that point, recording the values for update; e.g. a 400×200 bitmap, width 200 and
     * center (300, 300) give scale 0.5, height 100 and a shift of (200, 250).
     */
    private void initMatrix(float dx, float dy, float displayWidth, float degrees) {
        lastDisplayWidth = displayWidth;
        lastCenterX = dx;
        lastCenterY = dy;
        float scale = displayWidth / getWidth();
        float displayHeight = getHeight() * scale;
        lastAngle = degrees;
        lastTranslateX = dx - displayWidth / 2;
        lastTranslateY = dy - displayHeight / 2;
        matrix.postScale(scale, scale);
        matrix.postTranslate(lastTranslateX, lastTranslateY);
        matrix.postRotate(lastAngle, dx, dy);
    }

    /**
     * Rescales by the width ratio in bitmap space, re-centers on (dx, dy), then turns by the angle
     * change since lastAngle.
     */
    private void updateMatrix(float dx, float dy, float displayWidth, float degrees) {
        float diff = degrees - lastAngle;
        float scale = displayWidth / lastDisplayWidth;
        matrix.preScale(scale, scale);
        PointF point2 = MatrixUtil.getTargetBitmapAndMatrixMappedCenterPoint(getCurrent(), matrix);
        matrix.postTranslate(dx - point2.x, dy - point2.y);
        matrix.postRotate(diff, dx, dy);
    }

    /**
     * Turns the icon about its own center, then moves that center to (x, y).
     */
    private void configIconMatrix(float x, float y, float degrees) {
        iconMatrix.reset();
        iconMatrix.postRotate(degrees, zoomIcon.getIntrinsicWidth() / 2, zoomIcon.getIntrinsicHeight() / 2);
        iconMatrix.postTranslate(x - zoomIcon.getIntrinsicWidth() / 2, y - zoomIcon.getIntrinsicHeight() / 2);
    }

    private void drawZoomIcon(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
            canvas.concat(iconMatrix);
            zoomIcon.setBounds(realZoomIconBounds);
            zoomIcon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Box of the icon's intrinsic size centered on the fourth mapped corner, where drawBorder puts
     * the icon, widened by TOUCH_OFFSET on every side; needs config to have run.
     */
    private RectF getIconBounds() {
        float[] point = new float[2];
        getBoundPoints(boundPoints);
        matrix.mapPoints(point, new float[] { boundPoints[6], boundPoints[7] });
        return new RectF(point[0] - zoomIcon.getIntrinsicWidth() / 2f - TOUCH_OFFSET,
                point[1] - zoomIcon.getIntrinsicHeight() / 2f - TOUCH_OFFSET,
                point[0] + zoomIcon.getIntrinsicWidth() / 2f + TOUCH_OFFSET,
                point[1] + zoomIcon.getIntrinsicHeight() / 2f + TOUCH_OFFSET);
    }



    /**
     * Equality depends only on position.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Container && position == ((Container) o).position;
    }

    /**
     * Follows a layout change: shifts by the move of the center since the last call and, when the
     * width changed, rescales in bitmap space by new / old width, e.g. 200 to 300 gives 1.5.
     */
    public void update(float dx, float dy, float displayWidth, float degrees) {
        float translateX = dx - lastCenterX;
        float translateY = dy - lastCenterY;
        lastCenterX = dx;
        lastCenterY = dy;
        if (displayWidth != lastDisplayWidth) {
            float scale = displayWidth / lastDisplayWidth;
            matrix.preScale(scale, scale);
            lastDisplayWidth = displayWidth;
        }
        matrix.postTranslate(translateX, translateY);
    }

    public int position() {
        return position;
    }

    public boolean touchIcon(float x, float y) {
        return getIconBounds().contains(x, y);
    }

    /**
     * With a network filter mSaver takes the current bitmap and matrix and parentBitmap is
     * recycled; otherwise it takes parentBitmap, which must be non-null, with the matrix prescaled
     * by current width / parent width so it covers the same area, e.g. 500 / 1000 = 0.5, plus the
     * lut.
     */
    public void launchSaverBeforeDrawAsLine(Bitmap parentBitmap) {
        mSaver = new Saver();
        Matrix originMatrix = new Matrix(matrix);
        float containerCurrentWidth = getCurrent().getWidth();
        if (isNetworkFilter) {//变形后的bitmap
            Bitmap oldBm = getCurrent();
            mSaver.initOriginBitmap(oldBm, originMatrix);
            if (parentBitmap != null && !parentBitmap.isRecycled()) {
                parentBitmap.recycle();
            }
        } else {
            //变形前的，
            float parentScale = containerCurrentWidth / parentBitmap.getWidth();
            originMatrix.preScale(parentScale, parentScale);
            mSaver.initOriginBitmap(parentBitmap, originMatrix);
            mSaver.initFilterState(lut);
            mSaver.startHandleState();
        }
    }






    /**
     * Set by launchSaverBeforeDrawAsLine; PictureContainer draws from it when asked to restore the
     * filter effect.
     */
    Saver mSaver;

    private boolean isHorizontalFlip = false;
    private boolean isVerticalFlip = false;
    private boolean isSelect = false;
    private boolean lastAttach = false;
    private boolean isNativeFilter;//本地滤镜
    private boolean isNetworkFilter;//网络滤镜
    protected byte[] lut;
    private String netId;

    /**
     * Identity of the container; equals compares only this.
     */
    protected int position;
    private Drawable zoomIcon;
    private Rect realZoomIconBounds;
    /**
     * Layout values recorded by initMatrix; update derives its move and scale from lastCenterX,
     * lastCenterY and lastDisplayWidth.
     */
    private float lastTranslateX;
    private float lastTranslateY;
    private float lastAngle;
    private float lastDisplayWidth;
    private float lastCenterX;
    private float lastCenterY;

    /**
     * Subclasses own the source and current bitmaps; getWidth and getHeight feed the corner,
     * center and scale math above.
     */
    public abstract void changeSource(@NonNull Bitmap source);
    public abstract void draw(Canvas canvas, boolean needRestoreFilterEffect);
    public abstract Bitmap getCurrent();
    public abstract int getHeight();
    public abstract Bitmap getSource();
    public abstract int getWidth();
    public abstract void release();
    public abstract void setBitmap(@Nullable Bitmap source, @NonNull Bitmap current);

    /**
     * The native and network flags are kept mutually exclusive; each method stores only its own
     * lut or id.
     */
    public void backupNativeFilterDetails(byte[] lut) {
        this.lut = lut;
        this.isNativeFilter = true;
        isNetworkFilter = false;
    }

    public void backupNetworkFilterDetails(String id) {
        this.netId = id;
        this.isNativeFilter = false;
        isNetworkFilter = true;
    }

    /**
     * Flipping again cancels each pending flip, since two mirrors about the same pivot give the
     * identity; this holds while the bitmap size is unchanged since the flip.
     */
    void resetFlipAction() {
        if (isHorizontalFlip) {
            flipHorizontally();
        }
        if (isVerticalFlip) {
            flipVertically();
        }
    }

    void resetNativeAndNetworkFilter() {
        this.isNativeFilter = false;
        this.isNetworkFilter = false;
        this.lut = null;
        this.netId = null;
    }

    /**
     * Passing the source as both bitmaps lets setBitmap's update keep the on-screen size and
     * center.
     */
    public void recoverOriginBitmap() {
        setBitmap(getSource(), getSource());
    }

    /**
     * Keeps the on-screen width and center when the bitmap changes: prescales by old / new width,
     * then moves the new mapped center onto the old one; e.g. 1000 to 500 gives preScale(2). A
     * null old bitmap leaves the matrix as it is.
     */
    protected void update(Bitmap oldBm) {
        if (oldBm != null) {
            Bitmap current = getCurrent();
            float scale = (float) oldBm.getWidth() / current.getWidth();
            PointF oldTarget = MatrixUtil.getTargetBitmapAndMatrixMappedCenterPoint(oldBm, matrix);
            matrix.preScale(scale, scale);
            //最后交互的中心点
            PointF interTarget = MatrixUtil.getTargetBitmapAndMatrixMappedCenterPoint(current, matrix);

            float dx = oldTarget.x - interTarget.x;
            float dy = oldTarget.y - interTarget.y;
            matrix.postTranslate(dx, dy);
        }
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
