/*
 * One cell of a poster layout. It holds the cell's bounds, the original and filtered bitmaps, and
 * a Matrix that places the filtered bitmap in the cell. Construction fits the bitmap to cover the
 * cell and builds the clip and selection shapes. Gestures then post-scale, rotate and translate
 * that matrix, while the total fields record zoom and pan so that flips and quarter turns can undo
 * them. draw clips to the cell and paints either the on-screen image or, once
 * launchSaverBeforeDrawAsLine has built a Saver, the save-mode image. drawTop paints the drag
 * preview through topMatrix and the selection outline.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.poster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.MatrixUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;

public final class Receptacle {

    /**
     * These bounds are applied by adjustDisplayBitmapMinSize as multiples of the container size it
     * is given, divided by the width of current.
     */
    private static final float MAX_SCALE_FACTOR = 4.0f;
    private static final float MIN_SCALE_FACTOR = 0.1f;
    /**
     * Takes half a pixel off the 3-pixel inset of selectRect, so the outline sits 2.5 px inside
     * each edge of the cell.
     */
    private static final float DEFAULT_BORDER_OFFSET = 0.5f;
    /**
     * 是否是拖动更换容器的图片
     */
    public boolean isChangeVessel = false;
    /**
     * Bitmap 平移缩放的的 Matrix
     */
    private Matrix matrix;
    /**
     * Places source for the drag preview in drawTop. Only resetTopMatrix rebuilds it, and gestures
     * on matrix never touch it.
     */
    private Matrix topMatrix;
    public int index;
    /**
     * Starts equal to index. Only index is passed to PosterHelper.
     */
    public int sourceIndex;
    /**
     * Cell bounds in canvas coordinates. width and height come in separately and drive the fit in
     * initMatrix, while left and top position the matrix and all four edges build rect.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float width;
    private float height;
    /**
     * Size of the drag preview, equal to the fitted image size times 0.6, which resetTopMatrix
     * uses to centre the preview on a point.
     */
    private float afterWidth = 0;
    private float afterHeight = 0;
    /**
     * Zoom and pan added by the user since the last fit, flip or quarter turn, kept so that
     * resetPictureConfigForRotateOrFlip can reverse them. initMatrix sets them back to 1 and 0.
     */
    private float totalScaleFactor = 1.0f;
    private float totalTranslateX = 0.0f;
    private float totalTranslateY = 0.0f;
    private float mOriginWidth;
    /**
     * 原始高度
     */
    private float mOriginHeight;
    /**
     * 缩放比例，容器绘制图片
     */
    private float scale;
    /**
     * 容器绘图区域
     */
    private RectF rect;
    private RectF selectRect;
    /**
     * 原图
     */
    public Bitmap source;
    /**
     * 经过滤镜处理过的图
     */
    public Bitmap current;
    /**
     * LUT bytes set by backupNativeFilterLut, decoded by Saver only when saving.
     */
    public byte[] lut;
    public String netId;
    /**
     * 绘制区域
     */
    public Path path;
    /**
     * 选中绘制区域
     */
    private Path selectPath;
    /**
     * 是否在顶层绘制拖动中的图片
     */
    public boolean isDrawMovePic;
    /**
     * isFilter marks any filter. isNativeFilter then tells a local LUT (true) from a network
     * filter (false), which selects the branch in launchSaverBeforeDrawAsLine.
     */
    public boolean isNativeFilter = false;
    public boolean isFilter = false;
    /**
     * Built by launchSaverBeforeDrawAsLine. While it is null, a save-mode draw paints only the
     * grey fill.
     */
    Saver mSaver;
    /**
     * 是否竖直翻转
     */
    public boolean isVerticalFlip = false;
    /**
     * 是否水平翻转
     */
    public boolean isHorizontalFlip = false;
    public Rotation rotation = Rotation.NUM_0;
    /**
     * 是否是单击模式
     */
    private boolean isSingleClick = false;
    /**
     * Both source and current start as the same bitmap. updateConfig reads its size at once, so
     * source must not be null.
     */
    public Receptacle(int index, float left, float right, float top,
                      float bottom, float width, float height, Bitmap source) {
        this.index = index;
        this.sourceIndex = index;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
        matrix = new Matrix();
        topMatrix = new Matrix();
        this.source = source;
        this.current = source;
        updateConfig();
    }

    /**
     * Euclidean distance between the two points, computed in double.
     */
    private float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = (x1 - x2);
        double y = (y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the vector from point 2 to point 1 in degrees, in the range -180 to 180, as
     * returned by atan2.
     */
    private float calculateRotation(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        double radians = Math.atan2(y, x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 检查是是否需要翻转或旋转
     */
    private void checkNeedRotateAndFlip() {
        if (isHorizontalFlip) {
            matrix.preScale(-1f, 1f, current.getWidth() / 2, current.getHeight() / 2);
        }
        if (isVerticalFlip) {
            matrix.preScale(1f, -1f, current.getWidth() / 2, current.getHeight() / 2);
        }
        float rotate = 0;
        switch (rotation) {
            case NUM_90:
                rotate = 90f;
                break;
            case NUM_180:
                rotate = 180f;
                break;
            case NUM_270:
                rotate = 270f;
                break;
            case NUM_0:
                break;
            default:
                break;
        }
        if (rotate != 0) {
            PointF point = getMappedCenterPoint();
            matrix.postRotate(rotate, point.x, point.y);
        }
    }

    /**
     * 获取图中心点
     */
    private PointF getCenterPoint() {
        return MatrixUtil.getCenterPoint(current.getWidth(), current.getHeight());
    }

    /**
     * 获取平移操作后图中心点
     */
    private PointF getMappedCenterPoint() {
        // The overload must write the mapped coordinates back into point, since point is what this
        // method returns. Fresh scratch arrays are made on each call.
        PointF point = getCenterPoint();
        getMappedCenterPoint(point, new float[2], new float[2]);
        return point;
    }

    /**
     * Both callers pass radius 0, so the paths are plain rectangles.
     */
    private Path getRadiusPath(RectF rectF, float radius) {
        Path path = new Path();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        return path;
    }

    /**
     * Fits current so that it covers the whole cell and is centred, with the overflow cut off by
     * the clip path. Example: a 300x200 cell (ratio 1.5) and a 400x400 image (ratio 1) take the
     * first branch. drawScale is 300/400 = 0.75, the scaled height is 300, and transY is
     * (300-200)/2 = 50. The image is therefore moved to (left, top-50) and spills 50 px over the
     * top and bottom edges. afterWidth becomes 400*0.75*0.6 = 180.
     */
    private void initMatrix() {
        mOriginWidth = (float) current.getWidth();
        mOriginHeight = (float) current.getHeight();
        float drawScale = 0;
        float transX = 0;
        float transY = 0;
        // Vessel宽高比
        float vesselRatio = width / height;
        // 原始图片宽高比
        float originRatio = mOriginWidth / mOriginHeight;
        // 原始图宽高比不大于容器时按宽度铺满，否则按高度铺满
        if (originRatio <= vesselRatio) {
            drawScale = width / mOriginWidth;
            float resultHeight = mOriginHeight * drawScale;
            transY = (resultHeight - height) / 2;
        } else {
            drawScale = height / mOriginHeight;
            float resultWidth = mOriginWidth * drawScale;
            transX = (resultWidth - width) / 2;
        }
        totalTranslateX = 0;
        totalTranslateY = 0;
        totalScaleFactor = 1;
        scale = drawScale;
        // Resetting first throws away all earlier gestures. Flips and rotation survive only
        // through their flags, which checkNeedRotateAndFlip applies again.
        matrix.reset();
        matrix.postScale(drawScale, drawScale);
        matrix.postTranslate(left - transX, top - transY);
        checkNeedRotateAndFlip();
        afterWidth = mOriginWidth * drawScale * 0.6f;
        afterHeight = mOriginHeight * drawScale * 0.6f;
        // Passing -1, -1 leaves the preview at the origin until a drag gives it a position.
        resetTopMatrix(-1, -1);
    }

    private void initPathAndRect() {
        rect = new RectF(left, top, right, bottom);
        selectRect = new RectF(left + 3f - DEFAULT_BORDER_OFFSET,
                top + 3f - DEFAULT_BORDER_OFFSET,
                right - 3f + DEFAULT_BORDER_OFFSET,
                bottom - 3f + DEFAULT_BORDER_OFFSET);
        path = getRadiusPath(rect, 0);
        selectPath = getRadiusPath(selectRect, 0);
    }

    /**
     * Runs after a flip or quarter turn has been applied. It reverses the stored pan with a
     * post-translate and the stored zoom with a pre-scale about the bitmap centre, then clears the
     * totals. Example: after a zoom of 2 and a pan of (10, 0), it translates by (-10, 0) and
     * pre-scales by 0.5.
     */
    private void resetPictureConfigForRotateOrFlip() {
        float factorReverse = 1 / totalScaleFactor;
        // 先还原平移操作
        matrix.postTranslate(-totalTranslateX, -totalTranslateY);
        matrix.preScale(factorReverse, factorReverse, current.getWidth() / 2, current.getHeight() / 2);
        totalScaleFactor = 1;
        totalTranslateX = 0;
        totalTranslateY = 0;
        resetTopMatrix(-1, -1);
    }

    /**
     * 手动按传入系数缩放图片
     *
     * @param factor 缩放系数
     */
    private void scaleBy(float factor) {
        PointF point = getMappedCenterPoint();
        matrix.postScale(factor, factor, point.x, point.y);
        totalScaleFactor *= factor;
    }

    private void updateConfig() {
        initMatrix();
        initPathAndRect();
    }

    /**
     * 让图片的宽高不小于容器显示框的1/10，不大于容器显示框4倍
     *
     * @param containerSize 容器尺寸
     */
    public void adjustDisplayBitmapMinSize(float containerSize) {
        // 计算图片的缩放系数
        float scale = MatrixUtil.getScale(matrix);
        float minFactor = (containerSize * MIN_SCALE_FACTOR) / current.getWidth();
        float maxFactor = (containerSize * MAX_SCALE_FACTOR) / current.getWidth();
        // 最小显示为容器显示框的 1/10，最大显示为容器显示框的 4 倍
        if (minFactor >= scale) {
            scaleBy(minFactor / scale);
        } else if (maxFactor <= scale) {
            scaleBy(maxFactor / scale);
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    /**
     * 是否被选中操作
     */
    private boolean isSelect = false;

    /**
     * The drag preview is drawn at 60% of the fit scale, the same 0.6 used for afterWidth and
     * afterHeight.
     */
    private static final float BASE_SCALE = 0.6f;

    /**
     * 更换为新的图所需操作
     *
     * @param newSource  原图
     * @param newCurrent 经过滤镜的图
     * @param isAdd 是否是新增图片(true:新增，false:更换图片)
     */
    public void changeSource(Bitmap newSource, Bitmap newCurrent, boolean isAdd) {
        source = newSource;
        current = newCurrent;
        if(isAdd) {
            isVerticalFlip = false;
            isHorizontalFlip = false;
            rotation = Rotation.NUM_0;
            isNativeFilter = false;
            isFilter = false;
            lut = null;
            netId = null;
        }
        initMatrix();
    }

    /**
     * 手动缩放
     */
    public void zoomAndScaleByTwoPoints(float newX0, float newY0, float oldX0, float oldY0,
                                        float newX1, float newY1, float oldX1, float oldY1) {
        // 计算缩放
        PointF point = getMappedCenterPoint();
        float pivotX = point.x;
        float pivotY = point.y;
        float newDistance = calculateDistance(newX0, newY0, newX1, newY1);
        float newRotation = calculateRotation(newX0, newY0, newX1, newY1);
        float oldDistance = calculateDistance(oldX0, oldY0, oldX1, oldY1);
        float oldRotation = calculateRotation(oldX0, oldY0, oldX1, oldY1);
        // Old fingers at the same point give distance 0 and atan2(0, 0) = 0. Returning here avoids
        // dividing by zero.
        if (oldDistance == 0 && oldRotation == 0) {
            return;
        }
        float scale = newDistance / oldDistance;
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postRotate(newRotation - oldRotation, pivotX, pivotY);
        totalScaleFactor *= scale;
    }


    /**
     * 平移图片
     *
     * @param transX X轴平移量
     * @param transY Y轴平移量
     */
    public void translateXY(float transX, float transY) {
        // Adds to the totals so that resetPictureConfigForRotateOrFlip can reverse this pan later.
        totalTranslateX += transX;
        totalTranslateY += transY;
        matrix.postTranslate(transX, transY);
    }

    /**
     * 检查是否拖动出容器Vessel
     */
    public void checkAndMovePicture() {
        float totalTransX = 0;
        float totalTransY = 0;

        // 图片中心拖出容器时，将中心移回容器边界
        PointF point = getMappedCenterPoint();
        if (point.x < left) {
            totalTransX += left - point.x;
            totalTransX += 0;
        } else if (point.x > right) {
            totalTransX += right - point.x;
            totalTransX += 0;
        }
        if (point.y < top) {
            totalTransY += top - point.y;
            totalTransY += 0;
        } else if (point.y > bottom) {
            totalTransY += bottom - point.y;
            totalTransY += 0;
        }
        if(totalTransX != 0 || totalTransY != 0) {
            translateXY(totalTransX, totalTransY);
        }
    }

    /**
     * 获取经过平移转换后的图点
     *
     * @param point 原点
     * @param src   原浮点集合坐标
     * @param dst   平移变换后点坐标集合
     */
    private void getMappedCenterPoint(@NonNull PointF point,
                                      @NonNull float[] src,
                                      @NonNull float[] dst) {
        // Passes the size of current, so the mapping uses the centre of the filtered bitmap.
        MatrixUtil.getMappedCenterPoint(matrix, point, src, dst, current.getWidth(), current.getHeight());
    }

    /**
     * 校验是否在绘制区域内
     *
     * @param x X轴
     * @param y Y轴
     * @return true 在绘制区域
     */
    public boolean contains(float x, float y) {
        // Tests the rectangular cell bounds, not path. It returns false while rect has not yet
        // been built.
        return rect != null && rect.contains(x, y);
    }


    /**
     * 画图
     *
     * @param canvas 画布
     * @param isSaveMode 是否是保存模式
     */
    public void draw(Canvas canvas, boolean isSaveMode) {
        canvas.save();
        canvas.clipPath(path);  //设置容器形状
        canvas.drawColor(Color.parseColor("#ececec"));
        if(!isSaveMode) {
            // 拖动换图时该图不在此处绘制，而是由 drawTop 在顶层绘制
            if (!isDrawMovePic) {
                if (current != null && !current.isRecycled()) {
                    canvas.drawBitmap(current, matrix, DrawingUtil.getNullPaint());
                }
            }
        } else {
            // 保存模式下的绘制
            if (mSaver != null) {
                // mSaver.saveBitmap 为保存用的图
                if (mSaver.saveBitmap != null) {
                    if (mSaver.originMatrix != null) {
                        canvas.drawBitmap(mSaver.saveBitmap, mSaver.originMatrix, DrawingUtil.getNullPaint());
                    } else {
                        canvas.drawBitmap(current, matrix, DrawingUtil.getNullPaint());
                    }
                } else {
                    canvas.drawBitmap(current, matrix, DrawingUtil.getNullPaint());
                }
            }
        }
        // Pairs with save() above and removes this cell's clip, so it does not affect anything
        // drawn afterwards.
        canvas.restore();
    }

    /**
     * 画拖动或选中的图
     *
     * @param canvas 画布
     */
    public void drawTop(Canvas canvas) {
        // The preview is drawn from the unfiltered source with the alpha paint, through topMatrix
        // rather than matrix.
        if (isDrawMovePic) {
            canvas.drawBitmap(source, topMatrix, DrawingUtil.getAlphaPaint());
        }
        // The outline shows during a vessel swap or in single-click mode.
        if(isChangeVessel || isSingleClick) {
            canvas.drawPath(selectPath, DrawingUtil.getSelectPaint());
        }
    }

    /**
     * 水平翻转
     */
    public void flipHorizontal() {
        isHorizontalFlip = !isHorizontalFlip;
        matrix.preScale(-1f, 1f, current.getWidth() / 2, current.getHeight() / 2);
        resetPictureConfigForRotateOrFlip();
    }

    /**
     * 垂直翻转
     */
    public void flipVertical() {
        isVerticalFlip = !isVerticalFlip;
        matrix.preScale(1f, -1f, current.getWidth() / 2, current.getHeight() / 2);
        resetPictureConfigForRotateOrFlip();
    }

    /**
     * 释放效果图
     */
    public void recycle() {
        try {
            if (source != null && !source.isRecycled()) {
                source.recycle();
                source = null;
            }
        } catch (Exception e) {
        }
        try {
            if (current != null && !current.isRecycled()) {
                current.recycle();
                current = null;
            }
        } catch (Exception e) {
        }
        try {
            if (mSaver.saveBitmap != null && !mSaver.saveBitmap.isRecycled()) {
                mSaver.saveBitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置换图的矩阵
     *
     * @param trans_x 拖动图中心X坐标，-1 表示不平移
     * @param trans_y 拖动图中心Y坐标，-1 表示不平移
     */
    public void resetTopMatrix(float trans_x, float trans_y) {
        topMatrix.reset();
        topMatrix.postScale(scale * BASE_SCALE, scale * BASE_SCALE);
        if (trans_x != -1 && trans_y != -1) {
            topMatrix.postTranslate(trans_x - afterWidth / 2, trans_y - afterHeight / 2);
        }
    }

    /**
     * 旋转图片
     */
    public void rotate() {
        // The turn is applied about the mapped centre before the reset. The reset then reverses
        // zoom in bitmap space, so the quarter turn stays in place.
        PointF point = getMappedCenterPoint();
        matrix.postRotate(90f, point.x, point.y);
        // 顺时针 90 度旋转
        switch (rotation) {
            case NUM_90:
                rotation = Rotation.NUM_180;
                break;
            case NUM_180:
                rotation = Rotation.NUM_270;
                break;
            case NUM_270:
                rotation = Rotation.NUM_0;
                break;
            case NUM_0:
                rotation = Rotation.NUM_90;
                break;
            default:
                break;
        }
        resetPictureConfigForRotateOrFlip();
    }

    /**
     * 保存修改前数据
     *
     * @param lut 滤镜数据
     */
    public void backupNativeFilterLut(byte[] lut) {
        // The flags send the save path to the branch that decodes lut. Any earlier netId is kept.
        isFilter = true;
        isNativeFilter = true;
        this.lut = lut;
    }

    /**
     * 保存修改前数据
     *
     * @param netId 滤镜Id
     */
    public void backupNetworkFilter(String netId) {
        // Selects the save branch that uses current as already filtered. Any earlier lut is kept.
        isFilter = true;
        isNativeFilter = false;
        this.netId = netId;
    }
    /**
     * 准备保存模式下绘制所用的图片和矩阵
     */
    public void launchSaverBeforeDrawAsLine(Bitmap bitmap) {
        // A new Saver is created on every call, and originMatrix starts from the on-screen matrix.
        mSaver = new Saver();
        // Starts from a copy, so the save matrix can change without moving the on-screen image.
        Matrix originMatrix = new Matrix(matrix);
        float w = current.getWidth();
        // In this branch bitmap must not be null. The pre-scale makes it fill exactly the area
        // current covers. Example: current 1000 wide and bitmap 4000 wide give p = 0.25, which
        // maps 4000 px onto the 1000 px that matrix expects.
        if (isNativeFilter || !isFilter) {  //本地滤镜或无滤镜
            float p = w / bitmap.getWidth();
            originMatrix.preScale(p, p);
            mSaver.initOriginBitmap(bitmap, originMatrix);
            // Saver filters the passed bitmap. If the LUT decodes, Saver recycles that bitmap and
            // keeps the result.
            if (isFilter) {  //执行滤镜
                mSaver.initFilterState(lut);
                mSaver.startHandleState();
            }
        } else {
            // The network-filtered current is drawn as it is, and the passed bitmap is recycled
            // because this branch does not use it.
            mSaver.initOriginBitmap(current, originMatrix);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
    /**
     * 是否处于单击选中状态
     */
    public boolean isSingleClick() {
        return isSingleClick;
    }

    /**
     * 设置是否是单击选中状态
     *
     * @param singleClick 是否是单击选中状态
     */
    public void setSingleClick(boolean singleClick) {
        isSingleClick = singleClick;
    }

    /**
     * 切换单击选中状态,当处于单击选中状态时,将使用自定义边框绘制功能
     *
     * @return 当前是否处于选中状态
     */
    public boolean changeSingleClick() {
        // Asks PosterHelper for the opposite state at this index. The return value is the new
        // state only if the helper calls setSingleClick on this receptacle before returning.
        PosterHelper.getInstance().changeTargetSingleClickState(index, !isSingleClick);
        return isSingleClick();
    }
}
