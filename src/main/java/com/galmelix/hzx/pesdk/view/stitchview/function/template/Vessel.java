/*
 * Holds one cell of a stitch template: its screen bounds, the bitmap drawn in it through a display
 * matrix, and the rounded clip, selection, border and touch-bar paths derived from those bounds.
 * Bounds change through calculatePositionWithGap and the four move*Border methods. The move*Border
 * methods also shift the neighbouring cells listed by index in the same* and adjacent lists, then
 * rebuild paths via updateDisplayRect and refit the picture via updateScale. Touch and scale
 * gestures are routed to a Stitch helper, while Filter, Transformer and Saver hold filter,
 * rotation/flip and export state. setResource must run before scaling or drawing, and a save-mode
 * draw expects a prepared saver, because draw recycles the saver bitmap afterwards.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.view.stitchview.function.ScaleGestureDetector;
import com.galmelix.hzx.pesdk.view.stitchview.listener.StitchListener;
import com.galmelix.hzx.pesdk.view.stitchview.model.Type;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.MatrixUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.SystemUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class Vessel {

    /**
     * Upper and lower scale limits used by adjustDisplayBitmapMinSize, applied as multiples of the
     * reference size divided by the source width.
     */
    private static final float MAX_SCALE_FACTOR = 4f; // 最大放大系数
    private static final float MIN_SCALE_FACTOR = 0.1f; // 最小缩小系数
    /**
     * Subtracted after adding 1 to each side, so borderRect ends 0.1 px outside the cell on every
     * side.
     */
    private static final float DEFAULT_GRADUALNESS_OFFSET = 1.1f; // 默认渐变线向左上偏移量
    private static final float DEFAULT_BORDER_OFFSET = 0.5f; // 默认边框向左上偏移量
    /**
     * Length in pixels of each edge handle drawn by drawTouchBar, converted from 25 dp through the
     * shared context when the class loads.
     */
    private static final float TOUCH_BAR_LENGTH = SystemUtil.dip2px(StitchMemory.getContext(), 25f); // 触摸条长度
    /**
     * Outward margin for the square save-mode border: its strips start this far outside rect so
     * the exported border reaches past the cell edge.
     */
    private static float NO_RADIUS_OFFSET = 0.2f;
    /**
     * Kept equal to right - left and bottom - top by updateDisplayRect; updateScale divides by
     * them.
     */
    public float width = 0;
    public float height = 0;
    public float left;
    public float right;
    public float top;
    public float bottom;
    private StitchListener stitchListener;
    private Path topBorderPath;
    private Path bottomBorderPath;
    private Path rightBorderPath;
    private Path leftBorderPath;
    /**
     * Position of this cell in the TemplateHelper vessel list; passed to the listener for redraw
     * and selection callbacks.
     */
    int index;
    /**
     * Size of the fitted picture at 0.6 times, set by updateScale and used by resetTopMatrix to
     * centre the drag preview on the finger.
     */
    private float afterWidth = 0, afterHeight = 0;
    public volatile boolean isSelect = false; // 选中
    public volatile boolean isChangeVessel = false; // 交换拼图状态
    public volatile boolean isSingleClick = false; // 画触摸条
    /**
     * While true, draw skips the picture inside the cell and drawTop paints it with topMatrix
     * instead.
     */
    public volatile boolean isDrawMovePic = false; // 画移动图片
    /**
     * Rounded clip for the picture, rebuilt from rect and the template radius on every layout
     * update.
     */
    public Path path;
    public Transformer transformer;
    private Stitch stitch;
    public Filter filter;
    /**
     * Created anew by launchSaverBeforeDraw or launchSaverBeforeDrawAsLine; the copy constructor
     * does not carry it over.
     */
    private Saver saver;
    private RectF rect, selectRect, borderRect;
    public Bitmap source;
    /**
     * Pixel size of source captured by setResource; the fit in updateScale and the overlap check
     * in checkAndMovePicture use these values.
     */
    private float mOriginWidth, mOriginHeight;
    /**
     * matrix maps source onto the cell; topMatrix places the smaller, semi-transparent copy shown
     * while dragging.
     */
    private Matrix matrix, topMatrix;
    /**
     * Fit scale computed by the last updateScale, also used to size the drag preview.
     */
    private float scale;

    public int positionMode = 0; // 模块所在位置状态，用掩码来判断当前拼图所在位置，0x1表示顶部，0x2表示左边，0x4表示底部，0x8表示右边

    /**
     * Indices into the TemplateHelper vessel list. The same* lists hold cells whose matching edge
     * moves together with this one; tops, bottoms, lefts and rights hold neighbours across that
     * edge, whose opposite edge moves instead.
     */
    public ArrayList<Integer> sameTops = new ArrayList<>(); // 同顶拼图
    public ArrayList<Integer> sameBottoms = new ArrayList<>(); // 同底拼图
    public ArrayList<Integer> sameLefts = new ArrayList<>(); // 同左拼图
    public ArrayList<Integer> sameRights = new ArrayList<>(); // 同右拼图
    public ArrayList<Integer> tops = new ArrayList<>(); // 顶部接近拼图
    public ArrayList<Integer> bottoms = new ArrayList<>(); // 底部接近拼图
    public ArrayList<Integer> lefts = new ArrayList<>(); // 左边接近拼图
    public ArrayList<Integer> rights = new ArrayList<>(); // 右边接近拼图


    private Path selectPath, borderPath, touchPath;
    private Path displayLeftBorderPath, displayTopBorderPath, displayRightBorderPath, displayBottomBorderPath;

    /**
     * Only translateXY adds to these, so resetBaseTranslateXY can undo exactly the drags and
     * overlap corrections made since the last reset.
     */
    private float totalTranslateX = 0, totalTranslateY = 0; // move中的总位移，主要用于重置底图时
    /**
     * Snapshot of the last updateScale result; when isNew is false the next refit applies only the
     * change since this snapshot, so user pans and zooms survive.
     */
    private float oldScale = 1f, oldLeft = 0, oldTop = 0, oldCenterX = 0, oldCenterY = 0;
    /**
     * updateScale overwrites it with the fit scale; scaleXY multiplies it by each pinch factor.
     */
    private float totalScaleFactor; // scale中的总缩放系数

    /**
     * Net distance each edge has been dragged; calculatePositionWithGap adds them back after the
     * gap inset, and the *WithoutGap getters include them.
     */
    private float leftOffsetByBorder = 0, rightOffsetByBorder = 0; // 由于左、右方向移动边框造成的left、right偏移值
    private float topOffsetByBorder = 0, bottomOffsetByBorder = 0; // 由于上、下方向移动边框造成的top、bottom偏移值

    public float originWidthFactor = 0, originHeightFactor = 0; // top底图中该模块在水平、垂直方向占底图宽度和高度的因子
    /**
     * Selects the updateScale branch: true fits the picture afresh, false adjusts the existing
     * matrix relative to the old snapshot.
     */
    private boolean isNew = true; // 该底图是否是初次添加到模块里

    public Vessel(int index, float left, float right, float top, float bottom, float width, float height,
        float originWidthFactor, float originHeightFactor) {
        this.index = index;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.width = width;
        this.height = height;

        // Paths and rects are built while positionMode is still 0, so all four touch bars are
        // included until a later layout update rebuilds them. The matrix stays identity until
        // setResource fits a picture.
        updatePathsAndRects(true);

        matrix = new Matrix();
        topMatrix = new Matrix();
        stitch = new Stitch(this);
        transformer = new Transformer(this);
        filter = new Filter(this);
        // originIndex starts equal to the list position and can diverge later through
        // resetOriginIndex.
        transformer.originIndex = index;
        this.originWidthFactor = originWidthFactor;
        this.originHeightFactor = originHeightFactor;
    }

    /**
     * 根据四个点绘制梯形
     */
    private void createTrapezoidPath(Path path, float x1, float y1, float x2, float y2, float x3, float y3, float x4,
        float y4) {
        // Appends a closed quadrilateral through the four points in order; a null path is ignored.
        // Border strips pass an outer corner followed by the matching inner corner, so adjacent
        // strips meet along a shared diagonal.
        if (path != null) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            path.lineTo(x4, y4);
            path.close();
        }
    }

    /**
     * 绘制方形边框（有一定效果的渐变边框）
     */
    private void drawNoRadiusBorder(Canvas canvas, boolean save) {
        // Draws four gradient strips in place of a stroke when the radius is zero; a null canvas
        // draws nothing.
        if (canvas == null) {
            return;
        }

        if (!save) { // 非保存图像操作,绘制渐变线
            // Display strips are one fifth of the gradualness width wide and come from the paths
            // that setNoRadiusPath(false, ...) built at layout time; each gradient runs from the
            // cell edge inward.
            float gradualnessWidth = TemplateHelper.getInstance().getGradualnessWidth() / 5;
            canvas.drawPath(displayLeftBorderPath,
                DrawingUtil.getLeftGradientPaint(rect.left, rect.left + gradualnessWidth));
            canvas.drawPath(displayTopBorderPath,
                DrawingUtil.getTopGradientPaint(rect.top, rect.top + gradualnessWidth));
            canvas.drawPath(displayRightBorderPath,
                DrawingUtil.getRightGradientPaint(rect.right - gradualnessWidth, rect.right));
            canvas.drawPath(displayBottomBorderPath,
                DrawingUtil.getBottomGradientPaint(rect.bottom - gradualnessWidth, rect.bottom));
        } else {
            // 画边框时设置偏移量
            float saveDrawBorderWidth = TemplateHelper.getInstance().getSaveDrawBorderWidth();
            // Save-mode strips are rebuilt from rect at draw time; the following
            // setNoRadiusSavePath call replaces all four save paths with strips widened outward by
            // NO_RADIUS_OFFSET.
            setNoRadiusPath(true,NO_RADIUS_OFFSET + saveDrawBorderWidth);

            setNoRadiusSavePath(saveDrawBorderWidth);

            // Each gradient spans from 0.2 px outside the edge to saveDrawBorderWidth inside it,
            // matching the strip geometry built just above.
            canvas.drawPath(leftBorderPath,
                DrawingUtil.getLeftGradientPaint(rect.left - NO_RADIUS_OFFSET, rect.left + saveDrawBorderWidth));
            canvas.drawPath(topBorderPath,
                DrawingUtil.getTopGradientPaint(rect.top - NO_RADIUS_OFFSET, rect.top + saveDrawBorderWidth));
            canvas.drawPath(rightBorderPath,
                DrawingUtil.getRightGradientPaint(rect.right - saveDrawBorderWidth, rect.right + NO_RADIUS_OFFSET));
            canvas.drawPath(bottomBorderPath,
                DrawingUtil.getBottomGradientPaint(rect.bottom - saveDrawBorderWidth, rect.bottom + NO_RADIUS_OFFSET));
        }
    }

    /**
     * 获取原始Bitmap中心点坐标
     */
    private PointF getCenterPoint() {
        // Centre of the untransformed source in bitmap pixels; source must already be set.
        return MatrixUtil.getCenterPoint(source.getWidth(), source.getHeight());
    }

    /**
     * 获取映射到显示区域上的中心点
     */
    private PointF getMappedCenterPoint() {
        // Passes the bitmap centre to the helper together with two scratch arrays and returns that
        // same point object, which scaleBy uses as its pivot.
        PointF centerPoint = getCenterPoint();
        float[] mappedX = new float[2];
        float[] mappedY = new float[2];
        getMappedCenterPoint(centerPoint, mappedX, mappedY);
        return centerPoint;
    }

    /**
     * 获得圆形拼图Path
     */
    private Path getRadiusPath(RectF rectF, float radius) {
        // Round-rect path with equal x and y radius; a radius of 0 gives a plain rectangle.
        Path path = new Path();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        return path;
    }

    /**
     * 判断点是否触击边框
     */
    private boolean isTouchBorder(float x, float y) {
        // A touch counts as a border hit only on an edge inside the template, since
        // getBorderEnableState ignores edges marked as outer in positionMode.
        return getBorderEnableState(x, y) != -1;
    }

    /**
     * 计算缩放后的中心点，并做缩放变换
     */
    private void scaleBy(float scale) {
        // Post-scaling about the pivot rescales the picture as it is displayed, keeping any
        // earlier pan in the matrix.
        PointF pointF = getMappedCenterPoint();
        matrix.postScale(scale, scale, pointF.x, pointF.y);
    }

    private void setNoRadiusSavePath(float drawBorderWidth ) {
        // Outer edges sit NO_RADIUS_OFFSET outside rect and inner edges drawBorderWidth inside
        // those. Example: rect.left 10 with width 4 gives an outer x of 9.8 and an inner x of
        // 13.8; the corner vertices join diagonally so neighbouring strips share an edge.
        float leftRadius = rect.left -NO_RADIUS_OFFSET;
        float topRadius = rect.top - NO_RADIUS_OFFSET;
        float rightRadius = rect.right + NO_RADIUS_OFFSET;
        float bottomRadius = rect.bottom +NO_RADIUS_OFFSET;
        float leftOffsetValue = leftRadius + drawBorderWidth;
        float topOffsetValue = topRadius + drawBorderWidth;
        float rightOffsetValue = rightRadius - drawBorderWidth;
        float bottomOffsetValue = bottomRadius - drawBorderWidth;
        leftBorderPath = new Path();
        topBorderPath = new Path();
        rightBorderPath = new Path();
        bottomBorderPath = new Path();
        createTrapezoidPath(leftBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, leftOffsetValue,
            bottomOffsetValue, leftRadius, bottomRadius);
        createTrapezoidPath(topBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, rightOffsetValue,
            topOffsetValue, rightRadius, topRadius);
        createTrapezoidPath(rightBorderPath, rightOffsetValue, topOffsetValue, rightRadius, topRadius, rightRadius,
            bottomRadius, rightOffsetValue, bottomOffsetValue);
        createTrapezoidPath(bottomBorderPath, rightRadius, bottomRadius, rightOffsetValue, bottomOffsetValue,
            leftOffsetValue, bottomOffsetValue, leftRadius, bottomRadius);
    }

    /**
     * 更新圆形拼图边框
     */
    private void updateBorderPath(boolean save) {
        // Rebuilds borderRect and borderPath for the rounded border on every draw; save and
        // display modes use different insets.
        float radius = TemplateHelper.getInstance().getRadius();
        if (save) {
            // 画边框时设置偏移量
            float saveDrawBorderWidth = TemplateHelper.getInstance().getSaveDrawBorderWidth();
            // 对矩形进行一个偏移
            float offset = 3 / TemplateHelper.getInstance().getSaveScaleFactor();
            float saveOffset = saveDrawBorderWidth / 2;
            // Each side moves inward by half the save border width less offset. Example:
            // saveDrawBorderWidth 8 and save scale factor 2 give saveOffset 4 and offset 1.5, so
            // each side moves 2.5 px inward.
            borderRect = new RectF(left + saveOffset - offset, top + saveOffset - offset, right - saveOffset + offset,
                bottom - saveOffset + offset);
            borderPath = getRadiusPath(borderRect, radius);
        } else {
            // Display mode insets by half of a fifth of the gradualness width, less 1 px. Example:
            // gradualness width 20 gives 4, half of it is 2, so each side moves 1 px inward.
            float borderOffset = TemplateHelper.getInstance().getGradualnessWidth() / 5;
            float gradualnessWidth = borderOffset / 2;
            borderRect = new RectF(left + gradualnessWidth - 1f,
                top + gradualnessWidth - 1f, right - gradualnessWidth + 1f,
                bottom - gradualnessWidth + 1f);
            borderPath = getRadiusPath(borderRect, radius);
        }
    }

    /**
     * 更新显示区域信息
     */
    private void updateDisplayRect() {
        // Re-derives size from the edges before rebuilding, so callers only need to change left,
        // right, top or bottom.
        width = right - left;
        height = bottom - top;
        updatePathsAndRects(false);
    }

    /**
     * 更新Path和Rect
     */
    private void updatePathsAndRects(boolean isNew) {
        // With isNew the three rects are allocated; otherwise they are updated in place, so any
        // holder of those RectF objects sees the new bounds. The Path objects are always replaced.
        float radius = TemplateHelper.getInstance().getRadius();
        float borderOffset = TemplateHelper.getInstance().getGradualnessWidth() / 5;

        if (isNew) {
            rect = new RectF(left, top, right, bottom);
            // selectRect lies 2.5 px inside rect on each side; borderRect lies 0.1 px outside it.
            selectRect = new RectF(left + 3f - 0.5f, top + 3f - 0.5f, right - 3f + 0.5f, bottom - 3f + 0.5f);
            borderRect = new RectF(left + 1f - DEFAULT_GRADUALNESS_OFFSET, top + 1f - DEFAULT_GRADUALNESS_OFFSET,
                right - 1f + DEFAULT_GRADUALNESS_OFFSET, bottom - 1f + DEFAULT_GRADUALNESS_OFFSET);
        } else {
            rect.set(left, top, right, bottom);
            selectRect.set(left + 3f - 0.5f, top + 3f - 0.5f, right - 3f + 0.5f, bottom - 3f + 0.5f);
            borderRect.set(left + 1f - DEFAULT_GRADUALNESS_OFFSET, top + 1f - DEFAULT_GRADUALNESS_OFFSET,
                right - 1f + DEFAULT_GRADUALNESS_OFFSET, bottom - 1f + DEFAULT_GRADUALNESS_OFFSET);
        }
        path = getRadiusPath(rect, radius);
        selectPath = getRadiusPath(selectRect, radius);
        borderPath = getRadiusPath(borderRect, radius);

        // Display-mode square border strips are rebuilt here, so on screen drawNoRadiusBorder only
        // paints prepared paths.
        setNoRadiusPath(false,borderOffset);

        // A fresh path drops bars from old bounds; each call below appends a bar only for an edge
        // that is not on the template boundary.
        touchPath = new Path();
        // 取值与positionMode掩码一致：0x2左、0x8右、0x1上、0x4下
        updateTouchBarPath(rect, 0x2);
        updateTouchBarPath(rect, 0x8);
        updateTouchBarPath(rect, 0x1);
        updateTouchBarPath(rect, 0x4);
    }

    public void setNoRadiusPath(boolean isSave,float borderOffset) {
        // Builds four strips borderOffset wide inside rect: isSave fills the save-mode fields,
        // otherwise the display-mode fields. Example: rect 0..100 with offset 4 gives a left strip
        // from x 0 to 4 whose inner corners sit at y 4 and 96.
        float leftRadius = rect.left;
        float topRadius = rect.top;
        float rightRadius = rect.right;
        float bottomRadius = rect.bottom;
        float leftOffsetValue = leftRadius + borderOffset;
        float topOffsetValue = topRadius + borderOffset;
        float rightOffsetValue = rightRadius - borderOffset;
        float bottomOffsetValue = bottomRadius - borderOffset;
         if (isSave){
             leftBorderPath = new Path();
             topBorderPath = new Path();
             rightBorderPath = new Path();
             bottomBorderPath = new Path();

             createTrapezoidPath(leftBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, leftOffsetValue,
                 bottomOffsetValue, leftRadius, bottomRadius);
             createTrapezoidPath(topBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, rightOffsetValue,
                 topOffsetValue, rightRadius, topRadius);
             createTrapezoidPath(rightBorderPath, rightOffsetValue, topOffsetValue, rightRadius, topRadius, rightRadius,
                 bottomRadius, rightOffsetValue, bottomOffsetValue);
             createTrapezoidPath(bottomBorderPath, rightRadius, bottomRadius, rightOffsetValue, bottomOffsetValue,
                 leftOffsetValue, bottomOffsetValue, leftRadius, bottomRadius);
         }else {
             displayLeftBorderPath = new Path();
             displayTopBorderPath = new Path();
             displayRightBorderPath = new Path();
             displayBottomBorderPath = new Path();

             createTrapezoidPath(displayLeftBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, leftOffsetValue,
                 bottomOffsetValue, leftRadius, bottomRadius);
             createTrapezoidPath(displayTopBorderPath, leftRadius, topRadius, leftOffsetValue, topOffsetValue, rightOffsetValue,
                 topOffsetValue, rightRadius, topRadius);
             createTrapezoidPath(displayRightBorderPath, rightOffsetValue, topOffsetValue, rightRadius, topRadius, rightRadius,
                 bottomRadius, rightOffsetValue, bottomOffsetValue);
             createTrapezoidPath(displayBottomBorderPath, rightRadius, bottomRadius, rightOffsetValue, bottomOffsetValue,
                 leftOffsetValue, bottomOffsetValue, leftRadius, bottomRadius);
         }
    }

    /**
     * 更新各边划动条
     */
    private void updateTouchBarPath(RectF rectF, int place) {
        // Appends a TOUCH_BAR_LENGTH line centred on the chosen edge unless the positionMode bit
        // marks that edge as outer. Example: top 0, bottom 300 and a 75 px bar give a left bar
        // from y 112.5 to 187.5. Other place values add nothing.
        float leftSide = rectF.left;
        float rightSide = rectF.right;
        float topSide = rectF.top;
        float bottomSide = rectF.bottom;

        switch (place) {
            case 0x2: // 左
                if (!isLeft()) {
                    touchPath.moveTo(leftSide, (bottomSide + topSide - TOUCH_BAR_LENGTH) / 2);
                    touchPath.lineTo(leftSide, (bottomSide + topSide + TOUCH_BAR_LENGTH) / 2);
                }
                break;
            case 0x1: // 上
                if (!isTop()) {
                    touchPath.moveTo((leftSide + rightSide - TOUCH_BAR_LENGTH) / 2, topSide);
                    touchPath.lineTo((leftSide + rightSide + TOUCH_BAR_LENGTH) / 2, topSide);
                }
                break;
            case 0x8: // 右
                if (!isRight()) {
                    touchPath.moveTo(rightSide, (bottomSide + topSide - TOUCH_BAR_LENGTH) / 2);
                    touchPath.lineTo(rightSide, (bottomSide + topSide + TOUCH_BAR_LENGTH) / 2);
                }
                break;
            case 0x4: // 下
                if (!isBottom()) {
                    touchPath.moveTo((leftSide + rightSide - TOUCH_BAR_LENGTH) / 2, bottomSide);
                    touchPath.lineTo((leftSide + rightSide + TOUCH_BAR_LENGTH) / 2, bottomSide);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调整图片最小尺寸
     */
    public void adjustDisplayBitmapMinSize(float size) {
        // Clamps the scale read from matrix into size*0.1/width .. size*4/width with a relative
        // scale about the mapped centre. Example: size 1000 and source width 2000 give limits 0.05
        // and 2; a scale of 0.03 is multiplied by 0.05/0.03. Hitting a limit exactly applies a
        // factor of 1.
        float scale = MatrixUtil.getScale(matrix);
        float minScale = size * MIN_SCALE_FACTOR / source.getWidth();
        float maxScale = size * MAX_SCALE_FACTOR / source.getWidth();
        if (minScale >= scale) {
            scaleBy(minScale / scale);
        } else if (maxScale <= scale) {
            scaleBy(maxScale / scale);
        }
    }

    /**
     * 按照模板间隙大小修正显示区域大小及位置
     */
    public void calculatePositionWithGap() {
        // Insets each edge by half the gap so two touching cells end a full gap apart, then
        // re-adds the accumulated border drags. Example: gap 10, left 0 and right 100 become 5 and
        // 95. The insets apply to the current fields, so each call shifts them again.
        float halfGap = TemplateHelper.getInstance().getGap() / 2;
        top += halfGap;
        bottom -= halfGap;
        left += halfGap;
        right -= halfGap;

        top += topOffsetByBorder;
        bottom += bottomOffsetByBorder;
        left += leftOffsetByBorder;
        right += rightOffsetByBorder;

        STLog.d("width=" + width + ",height=" + height + ",left=" + left + ",top=" + top + ",right=" + right + ",bottom=" + bottom);

        updateDisplayRect();
    }

    /**
     * 边框移动时判断是否需要移动图片
     */
    void checkAndMovePicture() {

        // Keeps at least a fifth of the cell width and height covered by the picture after an edge
        // moves. Example: left 0 and right 300 give a margin of 60; a picture ending at x 40 is
        // moved right by 20. Only one side per axis is corrected, and nothing moves without a
        // backup bitmap.
        float estimateX = width * 1.0f / 5;
        float estimateY = height * 1.0f / 5;

        Bitmap tempBitmap = getBackupBitmap();
        if (tempBitmap != null) {
            float scale = MatrixUtil.getScale(matrix);
            float currentX = MatrixUtil.getTranslateX(matrix);
            float currentY = MatrixUtil.getTranslateY(matrix);
            // Picture extent is taken as the matrix translation plus the source size times the
            // matrix scale.
            float bitmapWidth = mOriginWidth * scale;
            float bitmapHeight = mOriginHeight * scale;
            float rightX = bitmapWidth + currentX;
            float bottomY = bitmapHeight + currentY;

            float exceededX = 0, exceededY = 0;
            if (left + estimateX > rightX) {
                exceededX = left + estimateX - rightX;
            } else if (currentX > right - estimateX) {
                exceededX = right - estimateX - currentX;
            }

            if (top + estimateY > bottomY) {
                exceededY = top + estimateY - bottomY;
            } else if (currentY > bottom - estimateY) {
                exceededY = bottom - estimateY - currentY;
            }

            if (exceededX != 0 || exceededY != 0) {
                // Goes through translateXY so the shift joins the totals resetBaseTranslateXY
                // undoes and a redraw is requested.
                translateXY(exceededX, exceededY);
            }
        }
    }

    /**
     * 判断是否被点击位置在Vessel区域内
     *
     * @param x 点击点x坐标
     * @param y 点击店y坐标
     * @return true表示被点击位置在Vessel区域内
     */
    public boolean contains(float x, float y) {
        // False when rect is null, which happens for an instance copied from null.
        return rect != null && rect.contains(x, y);
    }

    /**
     * 分发Vessel响应代码
     *
     * @param event 事件
     * @return 事件是否被处理
     */
    public boolean dispatchEvent(MotionEvent event) {
        // A selected cell passes every event to Stitch. Otherwise a touch near an inner edge goes
        // to Stitch even when slightly outside rect, since the edge band reaches 40 px either
        // side; any other touch is handled only inside rect. Without a Stitch nothing is handled.
        if (stitch == null) {
            return false;
        }

        if (isSelect) {
            return stitch.handleEvent(event);
        } else {
            float x = event.getX();
            float y = event.getY();

            if (isTouchBorder(x, y)) {
                STLog.i("vessel:" + index + "---touch border");
                return stitch.handleEvent(event);
            } else {
                // move picture
                STLog.i("vessel:" + index + "---move picture");
                return contains(x, y) && stitch.handleEvent(event);
            }
        }
    }

    /**
     * 分发Vessel缩放事件
     *
     * @param detector 手势监测器
     * @param type     具体手势事件
     * @return 事件是否被处理
     */
    public boolean dispatchScaleEvent(ScaleGestureDetector detector, Type type) {
        // Unlisted types are handled as an ordinary scale step; with no Stitch every case returns
        // false.
        switch (type) {
            case SCALE_BEGIN:
                return stitch != null && stitch.onScaleBegin(detector);
            case SCALE:
                return stitch != null && stitch.onScale(detector);
            case SCALE_END:
                return stitch != null && stitch.onScaleEnd(detector);
            default:
                return stitch != null && stitch.onScale(detector);
        }
    }

    /**
     * 绘制VesselView
     */
    public void draw(Canvas canvas, boolean save) {
        // The picture is clipped to the rounded path and skipped while it is being dragged, since
        // drawTop paints it then. In save mode with a saver present, the saver bitmap and matrix
        // replace source and matrix.
        canvas.save();
        canvas.clipPath(path);
        if (!isDrawMovePic && source != null && !source.isRecycled()) {
            canvas.drawBitmap(save && saver != null ? saver.saveBitmap : source,
                save && saver != null ? saver.originMatrix : matrix, DrawingUtil.getNullPaint());
        }
        canvas.restore();

        // The selection or swap highlight replaces the border on screen; save mode always takes
        // the border branch.
        if (!save && (isChangeVessel || isSingleClick)) {
            canvas.drawPath(selectPath, DrawingUtil.getSelectPaint());
        } else {
            // A border width of 0 disables borders. Radius 0 uses gradient strips, otherwise a
            // rounded path painted with the save width or the display width.
            float borderWidth = TemplateHelper.getInstance().getGradualnessWidth() / 5;
            if (borderWidth > 0) {
                if (TemplateHelper.getInstance().getRadius() == 0) {
                    drawNoRadiusBorder(canvas, save);
                } else {
                    updateBorderPath(save);
                    canvas.drawPath(borderPath, DrawingUtil.getBorderPaint(save ? TemplateHelper.getInstance().getSaveDrawBorderWidth():  borderWidth));
                }
            }
        }

        // After a save-mode draw the saver bitmap is recycled and cleared, so the next export
        // needs the saver prepared again.
        if (save && saver != null && saver.saveBitmap != null && !saver.saveBitmap.isRecycled()) {
            saver.saveBitmap.recycle();
            saver.saveBitmap = null;
            System.gc();
        }
    }

    /**
     * 绘制滑动显示条
     */
    public void drawTouchBar(Canvas canvas) {
        // Bars exist only for inner edges and are shown only while isSingleClick is set.
        if (isSingleClick) {
            canvas.drawPath(touchPath, DrawingUtil.getTouchBarPaint());
        }
    }

    /**
     * 绘制上层VesselView
     */
    public void drawTop(Canvas canvas) {
        // Paints the full source, outside the cell clip, with topMatrix and the alpha paint while
        // a drag is active.
        if (isDrawMovePic) {
            canvas.drawBitmap(source, topMatrix, DrawingUtil.getAlphaPaint());
        }
    }

    /**
     * 获取未经过变换的源Bitmap
     */
    public Bitmap getBackupBitmap() {
        // Returns the transformer's untransformed copy, or null when there is no transformer.
        return transformer != null ? transformer.getBackupSource() : null;
    }

    /**
     * 根据点击位置判断Vessel某边框是否可以被移动
     *
     * @return 0左、1上、2右、3下，-1表示不可移动
     */
    public int getBorderEnableState(float x, float y) {
        // Edges are tested left, top, right, bottom and the first hit wins, so near a corner left
        // beats top and top beats right. Each test needs the touch within 40 px of the edge and
        // within the cell's span along it; outer edges are excluded through positionMode.
        if (inThreshold(left, x, top, bottom, y) && !isLeft()) {
            return 0;
        }
        if (inThreshold(top, y, left, right, x) && !isTop()) {
            return 1;
        }
        if (inThreshold(right, x, top, bottom, y) && !isRight()) {
            return 2;
        }
        if (inThreshold(bottom, y, left, right, x) && !isBottom()) {
            return 3;
        }
        return -1;
    }

    /**
     * 获取当前底图高度，去除gap影响
     *
     * @param scale 当前Vessel缩放系数
     * @return 底图高度
     */
    public float getCurrentHeightWithoutGap(float scale) {
        // Scaled template share plus the net vertical drag: bottom drags add, top drags subtract.
        // Example: factor 0.5 and scale 800 give 400; a top edge dragged down 20 makes it 380.
        return (originHeightFactor * scale) - topOffsetByBorder + bottomOffsetByBorder;
    }

    /**
     * 获取当前底图宽度, 去除Gap影响
     *
     * @param scale 当前Vessel缩放系数
     * @return 底图宽度
     */
    public float getCurrentWidthWithoutGap(float scale) {
        // Horizontal counterpart of the height getter: right drags add, left drags subtract.
        return (originWidthFactor * scale) - leftOffsetByBorder + rightOffsetByBorder;
    }

    /**
     * 是否处于Vessel最底部
     */
    public boolean isBottom() {
        // Bit 0x4 of positionMode marks the bottom edge as part of the template boundary; top,
        // left and right use 0x1, 0x2 and 0x8.
        return (positionMode & 0x4) == 0x4;
    }

    /**
     * 是否处于Vessel最左部
     */
    public boolean isLeft() {
        return (positionMode & 0x2) == 0x2;
    }

    /**
     * 是否处于Vessel最右部
     */
    public boolean isRight() {
        return (positionMode & 0x8) == 0x8;
    }

    /**
     * 是否处于Vessel最顶部
     */
    public boolean isTop() {
        return (positionMode & 0x1) == 0x1;
    }

    /**
     * 判断点击点是否在指定阈值位置
     *
     * @param value2 指定坐标轴上的定值
     * @param value1 与value2同坐标轴，但值是移动的
     * @param start  区间左值
     * @param end    区间右值
     * @param value3 不变坐标轴上的值
     * @return true表示在阈值内
     */
    private boolean inThreshold(float value2, float value1, float start, float end, float value3) {
        // Inclusive band: value1 within 40 of value2 and value3 between start and end. Example: an
        // edge at x 100 accepts x 60..140 for any y inside the cell's vertical span.
        return value1 >= value2 - 40 && value1 <= value2 + 40 && value3 >= start && value3 <= end;
    }

    /**
     * 进行旋转、翻转操作前，初始化saver
     */
    public void launchSaverBeforeDraw() {
        saver = new Saver();
        // A copy of the display matrix is used, so later pans or zooms do not change the export
        // placement.
        Matrix curMatrix = new Matrix(matrix);
        // 预缩放
        float targetWidth = transformer.getBackupSource().getWidth();
        // Network-filtered cells export the current source under the unchanged matrix, then
        // recycle the original held in the TemplateHelper list at originIndex.
        if (filter.filterType == Filter.FilterType.Network) {
            Bitmap sourceClone = source;
            saver.initOriginBitmap(transformer.originIndex, sourceClone, curMatrix);
            Bitmap bitmap = TemplateHelper.getInstance().getSource().get(transformer.originIndex);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            // Other cells export the original from the list, pre-scaled so its pixels map onto the
            // backup's size: targetWidth over the original width at NUM_0 or NUM_180, or over its
            // height otherwise, since a quarter turn swaps the axes. Example: backup width 1000
            // and an original of 4000x3000 at a quarter turn give 1000/3000.
            Bitmap sourceClone = TemplateHelper.getInstance().getSource().get(transformer.originIndex);
            float scale = targetWidth / (transformer.orientation == Transformer.Orientation.NUM_0 || transformer.orientation
                == Transformer.Orientation.NUM_180 ? sourceClone.getWidth() : sourceClone.getHeight());
            curMatrix.preScale(scale, scale);
            saver.initOriginBitmap(transformer.originIndex, sourceClone, curMatrix);
            // Hands the saver the filter type and ids plus orientation and flips, then starts its
            // processing with startHandleState.
            saver.initFilterState(filter.filterType, filter.netFilterId, filter.nativeFilterLut);
            saver.initTransformState(transformer.orientation, transformer.realHorizontalFlip, transformer.realVerticalFlip);
            saver.startHandleState();
        }
    }

    /**
     * Same flow as launchSaverBeforeDraw with the caller's bitmap in place of the list entry; in
     * the Network case that bitmap is recycled, otherwise it becomes the export original and must
     * be non-null.
     */
    public void launchSaverBeforeDrawAsLine(Bitmap bitmap) {
        saver = new Saver();
        Matrix curMatrix = new Matrix(matrix);
        // 预缩放
        float targetWidth = transformer.getBackupSource().getWidth();
        if (filter.filterType == Filter.FilterType.Network) {
            Bitmap sourceClone = source;
            saver.initOriginBitmap(transformer.originIndex, sourceClone, curMatrix);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            Bitmap sourceClone = bitmap;
            float scale = targetWidth / (transformer.orientation == Transformer.Orientation.NUM_0 || transformer.orientation
                    == Transformer.Orientation.NUM_180 ? sourceClone.getWidth() : sourceClone.getHeight());
            curMatrix.preScale(scale, scale);
            saver.initOriginBitmap(transformer.originIndex, sourceClone, curMatrix);
            saver.initFilterState(filter.filterType, filter.netFilterId, filter.nativeFilterLut);
            saver.initTransformState(transformer.orientation, transformer.realHorizontalFlip, transformer.realVerticalFlip);
            saver.startHandleState();
        }
    }

    /**
     * 更新Vessel 下边线的高度，同时更新相关联的Vessel
     *
     * @param dis  偏移量
     * @param flag 是否生效
     * @return 边线是否可以移动
     */
    public boolean moveBottomBorder(float dis, boolean flag) {
        // 同底邻接，同顶
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        // With flag true, dis is applied without checks: this cell and sameBottoms move their
        // bottom, cells in bottoms move their top, each is rebuilt and refitted, then the max gap
        // is refreshed and a redraw requested. With flag false the method only validates, snapping
        // to the limit on overshoot.
        if (flag) {
            bottom += dis;
            bottomOffsetByBorder += dis;
            updateDisplayRect(); // 底边改变了，起始始的位置也有可能影响scale
            updateScale();
            for (int i : sameBottoms) { // 同底
                Vessel vessel = vessels.get(i);
                vessel.bottom += dis;
                vessel.bottomOffsetByBorder += dis;
                vessel.updateDisplayRect(); // 它的底部改变了，初始位置高度可能改变，因此要改变它的scale
                vessel.updateScale();
            }

            for (int i : bottoms) {
                Vessel vessel = vessels.get(i);
                vessel.top += dis;
                vessel.topOffsetByBorder += dis;
                vessel.updateDisplayRect(); // 它的顶部改变了，下边的起始位置改变了，因此 ||____|__  有可能是
                vessel.updateScale();       // 这种下边界缺口，也有可能是下边界溢出top的显示区域
            }
            TemplateHelper.getInstance().refreshMaxGap();
            invalidate();
        } else {
            RectF rectF = TemplateHelper.getInstance().getDisplayRect();
            float gap = TemplateHelper.getInstance().getGap();
            // The limit is the display bottom minus one gap. Example: display bottom 1000, gap 10,
            // bottom 980 and dis 30 give 1010 past 990, so the edge moves by 10 with flag true and
            // false is still returned.
            if (rectF != null && (bottom + dis > rectF.bottom - gap)) {
                if (bottom < rectF.bottom - gap) {
                    moveBottomBorder(rectF.bottom - gap - bottom, true);
                }
                return false;
            }
            // Moving down shrinks the cells below, which must stay above the minimum height;
            // moving up shrinks this cell and its sameBottoms. Example: minimum 100, a neighbour
            // of height 150 and dis 60 leave 90, so the move is refused.
            if (dis >= 0) { // 减小底边的高度
                for (int i : bottoms) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.height - dis) <= TemplateHelper.getInstance().getMinHeight()) {
                        return false;
                    }
                }
            } else { // 增大底边的高度
                if ((height + dis) <= TemplateHelper.getInstance().getMinHeight()) {
                    return false;
                }
                for (int i : sameBottoms) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.height + dis) <= TemplateHelper.getInstance().getMinHeight()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 更新Vessel 左边线的位置， 同时更新相关联的Vessel
     *
     * @param dis  偏移量
     * @param flag 是否生效
     * @return 边线是否可以移动
     */
    public boolean moveLeftBorder(float dis, boolean flag) {
        // 同左邻接，那么它的右边一定同右邻接,同时左右水平方向上不能邻边
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        // Horizontal mirror of moveBottomBorder: applying moves the left edge of this cell and
        // sameLefts and the right edge of neighbours in lefts.
        if (flag) {
            left += dis;
            leftOffsetByBorder += dis;
            updateDisplayRect(); // 左右改变了,会影响scale
            updateScale();
            for (int i : sameLefts) {
                Vessel vessel = vessels.get(i);
                vessel.left += dis;
                vessel.leftOffsetByBorder += dis;
                vessel.updateDisplayRect(); // 它的左右边发生了变换,会影响Scale的改变
                vessel.updateScale();
            }

            for (int i : lefts) {
                Vessel vessel = vessels.get(i);
                vessel.right += dis;
                vessel.rightOffsetByBorder += dis;
                vessel.updateDisplayRect();
                vessel.updateScale();
            }
            TemplateHelper.getInstance().refreshMaxGap();
            invalidate();
        } else {
            RectF displayRect = TemplateHelper.getInstance().getDisplayRect();
            float gap = TemplateHelper.getInstance().getGap();
            // The limit is the display left plus one gap; an overshoot snaps the edge onto it and
            // returns false.
            if (displayRect != null && (left + dis) < displayRect.left + gap) {
                if (left > displayRect.left + gap) {
                    moveLeftBorder(displayRect.left + gap - left, true);
                }
                return false;
            }
            // dis >= 0 moves the edge right, narrowing this cell and sameLefts; dis < 0 narrows
            // the neighbours in lefts. Each must keep more than the minimum width.
            if (dis >= 0) { // 减小左边的宽度
                if ((width - dis) <= TemplateHelper.getInstance().getMinWidth()) {
                    return false;
                }
                for (int i : sameLefts) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.width - dis) <= TemplateHelper.getInstance().getMinWidth()) {
                        return false;
                    }
                }
            } else { // 增大左边宽度
                for (int i : lefts) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.width + dis) <= TemplateHelper.getInstance().getMinWidth()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 更新Vessel 右边线的位置，同时更新相关联的Vessel
     *
     * @param dis  偏移量
     * @param flag 是否生效
     * @return 边线是否可以移动
     */
    public boolean moveRightBorder(float dis, boolean flag) {
        // 同右邻接，同左
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        // Applying moves the right edge of this cell and sameRights and the left edge of cells in
        // rights.
        if (flag) {
            this.right += dis;
            rightOffsetByBorder += dis;
            updateDisplayRect();
            updateScale();
            for (int i : sameRights) {
                Vessel vessel = vessels.get(i);
                vessel.right += dis;
                vessel.rightOffsetByBorder += dis;
                vessel.updateDisplayRect(); // 它的左右边发生了变换,会影响Scale的改变
                vessel.updateScale();
            }

            for (int i : rights) {
                Vessel vessel = vessels.get(i);
                vessel.left += dis;
                vessel.leftOffsetByBorder += dis;
                vessel.updateDisplayRect();
                vessel.updateScale();
            }
            TemplateHelper.getInstance().refreshMaxGap();
            invalidate();
        } else {
            RectF displayRect = TemplateHelper.getInstance().getDisplayRect();
            float gap = TemplateHelper.getInstance().getGap();
            // The limit is the display right minus one gap. dis >= 0 narrows the cells in rights;
            // dis < 0 narrows this cell and sameRights.
            if (displayRect != null && (right + dis) > displayRect.right - gap) {
                if (right < displayRect.right - gap) {
                    moveRightBorder(displayRect.right - gap - right, true);
                }
                return false;
            }
            if (dis >= 0) { // 减小右边宽度
                for (int i : rights) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.width - dis) <= TemplateHelper.getInstance().getMinWidth()) {
                        return false;
                    }
                }
            } else { // 增加右边宽度
                if ((width + dis) <= TemplateHelper.getInstance().getMinWidth()) {
                    return false;
                }
                for (int i : sameRights) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.width + dis) <= TemplateHelper.getInstance().getMinWidth()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 更新Vessel 上边线的位置，同时更新相关联的Vessel
     *
     * @param dis  偏移量
     * @param flag 是否生效
     * @return 边线是否可以移动
     */
    public boolean moveTopBorder(float dis, boolean flag) {
        // 1、同顶邻接，那么它的底部与所有它不同顶的邻接，底部同底
        ArrayList<Vessel> vessels = TemplateHelper.getInstance().getVessels();
        // Applying moves the top of this cell and sameTops and the bottom of cells in tops.
        if (flag) {
            this.top += dis;
            topOffsetByBorder += dis;
            updateDisplayRect(); // 由于top改变了，会影响显示区域的高度
            updateScale();
            for (int i : sameTops) {
                Vessel vessel = vessels.get(i);
                vessel.top += dis;
                vessel.topOffsetByBorder += dis;
                vessel.updateDisplayRect(); // 由于top的改变，会影响它的显示区域的高度以及top相关联的其他界面的高度
                vessel.updateScale();
            }

            for (int i : tops) {
                Vessel vessel = vessels.get(i);
                vessel.bottom += dis;
                vessel.bottomOffsetByBorder += dis;
                vessel.updateDisplayRect();
                vessel.updateScale();
            }
            TemplateHelper.getInstance().refreshMaxGap();
            invalidate();
        } else {
            RectF displayRect = TemplateHelper.getInstance().getDisplayRect();
            float gap = TemplateHelper.getInstance().getGap();
            // The limit is the display top plus one gap, with the same snap-then-refuse behaviour
            // as the other edges.
            if (displayRect != null && (top + dis) < displayRect.top + gap) {
                if (top > displayRect.top + gap) {
                    moveTopBorder(displayRect.top + gap - top, true);
                }
                return false;
            }
            PELog.e("vessel gap / 2 : " + gap / 2);
            // dis >= 0 moves the edge down, shrinking this cell and sameTops; dis < 0 shrinks the
            // cells above it in tops.
            if (dis >= 0) { // 增加高度
                if ((height - dis) <= TemplateHelper.getInstance().getMinHeight()) {
                    return false;
                }
                for (int i : sameTops) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.height - dis) <= TemplateHelper.getInstance().getMinHeight()) {
                        return false;
                    }
                }
            } else { // 减小高度
                for (int i : tops) {
                    Vessel vessel = vessels.get(i);
                    if ((vessel.height + dis) <= TemplateHelper.getInstance().getMinHeight()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    void invalidate() {
        // Asks the listener to redraw this cell by index; without a listener no redraw is
        // requested.
        if (stitchListener != null) {
            stitchListener.onDrawOrder(index);
        }
    }

    /**
     * 当边线开始移动时，通知监听者
     */
    void notifyMoveBorder() {
        if (stitchListener != null) {
            stitchListener.onBorderMoved();
        }
    }

    /**
     * 当两个Vessel发生交换时，通知监听者
     */
    void notifySwapTwoVessels() {
        if (stitchListener != null) {
            stitchListener.onSwapTwoVessels();
        }
    }

    /**
     * 回收Bitmap（原图、保存图、备份图），不释放资源
     */
    public void recycleSource() {
        // Recycles and clears source, recycles the transformer's backup bitmap, and recycles and
        // clears the saver bitmap. Each step checks for null and prior recycling first.
        if (source != null && !source.isRecycled()) {
            source.recycle();
            source = null;
        }

        if (transformer != null) {
            Bitmap backupSource = transformer.getBackupSource();
            if (backupSource != null && !backupSource.isRecycled()) {
                backupSource.recycle();
            }
        }

        if (saver != null && saver.saveBitmap != null && !saver.saveBitmap.isRecycled()) {
            saver.saveBitmap.recycle();
            saver.saveBitmap = null;
        }
    }

    /**
     * 释放回调接口
     */
    public void releaseListener() {
        stitchListener = null;
    }

    /**
     * 替换Bitmap后重置基本配置：矩阵，移动、缩放距离，图片是新换的
     */
    void resetBaseConfigAsChange(Bitmap bitmap, Bitmap backupSource) {
        // New matrices and isNew true make setResource fit the new picture from scratch;
        // oldCenterX and oldCenterY stay as they are because the isNew branch of updateScale does
        // not read them.
        totalTranslateX = 0;
        totalTranslateY = 0;
        isNew = true;
        oldScale = 1f;
        oldLeft = 0;
        oldTop = 0;
        matrix = new Matrix();
        topMatrix = new Matrix();
        setResource(bitmap, backupSource);
    }

    /**
     * 重置移动基础位置
     */
    void resetBaseTranslateXY() {
        // Undoes every translateXY shift since the last reset, overlap corrections included,
        // leaving scale untouched.
        matrix.postTranslate(-totalTranslateX, -totalTranslateY);
        totalTranslateX = 0;
        totalTranslateY = 0;
    }

    /**
     * 清除filter后重置基本配置，图像还是原来图像，只是经过了滤镜处理
     */
    void resetConfigForFilter(Bitmap bitmap) {
        // Swaps in a bitmap of different resolution and pre-scales so it covers the same screen
        // area. Example: a source 1000 wide replaced by one 500 wide gives ratio 2. A null bitmap
        // keeps the current source.
        if (bitmap != null) {
            float ratio = source.getWidth() * 1.0f / bitmap.getWidth();
            source = bitmap;
            matrix.preScale(ratio, ratio);
        }
    }

    /**
     * 当Source发生变化时，需要重置filter、transformer相关参数（重置之前必须要保存好备份图像）
     */
    public void resetFilterAndTransformerAsSourceChanged() {
        if (filter != null) {
            filter.reset();
        }

        if (transformer != null) {
            transformer.resetExceptBackupAndOriginIndex();
        }
    }

    /**
     * 重置Vessel本身原始底图索引（不影响Vessel顺序）
     */
    public void resetOriginIndex(int index) {
        // Changes which TemplateHelper source entry the saver methods read for this cell.
        if (transformer != null) {
            transformer.originIndex = index;
        }
    }

    /**
     * 重置顶部Matrix
     *
     * @param px 中心x
     * @param py 中心y
     */
    void resetTopMatrix(float px, float py) {
        // The preview is 0.6 of the fitted size, centred on (px, py); -1 for either leaves it at
        // the origin. Example: scale 0.4 and a 1000x500 source give 240x120, so a touch at (300,
        // 400) puts its corner at (180, 340).
        topMatrix.reset();
        topMatrix.postScale(0.6f * scale, 0.6f * scale);
        if (px != -1 && py != -1) {
            topMatrix.postTranslate(px - afterWidth / 2, py - afterHeight / 2);
        }
    }

    /**
     * 缩放Vessel
     *
     * @param factor 指定的缩放因子
     */
    void scaleXY(float factor, float px, float py) {
        // Post-scales about the gesture pivot and folds the factor into totalScaleFactor, which
        // updateScale overwrites on the next refit.
        totalScaleFactor *= factor;
        matrix.postScale(factor, factor, px, py);
        invalidate();
    }

    /**
     * 设置图像资源
     */
    public void setResource(Bitmap bitmap, Bitmap backupSource) {
        // A null or recycled bitmap is rejected with InvalidParameterException before any state
        // changes.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new InvalidParameterException("Vessel Error: Bitmap is null or source is recycled !");
        }
        this.source = bitmap;
        // A non-null backup goes to the transformer and the current matrix and isNew are kept; a
        // null backup resets the matrix and forces a fresh fit.
        if (transformer != null && backupSource != null) {
            transformer.backupSource(backupSource);
        }
        mOriginWidth = bitmap.getWidth();
        mOriginHeight = bitmap.getHeight();
        if (backupSource == null) {
            matrix.reset();
            isNew = true;
        }
        updateScale();
        STLog.i("当前模块：" + index + ",sameTops=" + sameTops + ",sameBottoms=" + sameBottoms + ",sameLefts="
            + sameLefts + ",sameRights=" + sameRights);
    }

    public void setStitchListener(StitchListener stitchListener) {
        this.stitchListener = stitchListener;
    }

    /**
     * 移动Vessel
     *
     * @param dx X轴方向
     * @param dy Y轴方向
     */
    void translateXY(float dx, float dy) {
        totalTranslateX += dx;
        totalTranslateY += dy;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * 触摸时，更新选择状态
     */
    void updateClickState(int position) {
        if (stitchListener != null) {
            stitchListener.onUpdateClickPosition(position);
        }
    }

    /**
     * 更新Vessel中图片的缩放系数
     */
    public void updateScale() {
        float scaleWidth;
        float scaleHeight;
        float disTranslationX;
        float disTranslationY;

        // Picks the scale that fills the cell and splits the overflow evenly on the longer axis.
        // Example: a 1000x500 source in a 200x200 cell is wider in ratio, so scale is 200/500 =
        // 0.4, the picture is 400 wide and 100 px falls outside on each side. Source and cell
        // sizes must be non-zero, so setResource must have run.
        if (!((mOriginWidth / mOriginHeight) <= (width / height))) { // 图像宽度缩放更大点
            scaleWidth = scale = height / mOriginHeight;
            scaleHeight = scale;
            disTranslationX = (scaleWidth * mOriginWidth - width) / 2;
            disTranslationY = 0;
        } else { // 图像高度缩放更大点
            scaleWidth = scale = width / mOriginWidth;
            scaleHeight = scale;
            disTranslationX = 0;
            disTranslationY = (scaleHeight * mOriginHeight - height) / 2;
        }

        totalScaleFactor = scale;

        // First fit: scale, then translate by the cell's top-left less the overflow offset, so the
        // overflow is centred.
        if (isNew) { // 第一次添加图像
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postTranslate(left - disTranslationX, top - disTranslationY);
        } else { // 重新添加的图像
            // The refit keeps the user's pan and zoom: translate by the move of the top-left minus
            // the change in overflow offset, then scale by new over old fit scale about the new
            // crop origin, (left, top - disTranslationY) for vertical overflow or (left -
            // disTranslationX, top) otherwise.
            float disTranslationLeftX = left - oldLeft;
            float disTranslationTopY = top - oldTop;

            float disCenterX = disTranslationX - oldCenterX;
            float disCenterY = disTranslationY - oldCenterY;

            float disScale = scaleWidth / oldScale;
            matrix.postTranslate(disTranslationLeftX - disCenterX, disTranslationTopY - disCenterY);

            if (disTranslationX == 0) { // 在Y轴方向上删除一个多余值
                matrix.postScale(disScale, disScale, left, top - disTranslationY);
            } else { // 去除X轴多余值
                matrix.postScale(disScale, disScale, left - disTranslationX, top);
            }
        }

        // Snapshot what the next non-new refit compares against, and reset the drag preview to the
        // new size.
        afterWidth = mOriginWidth * scale * 0.6f;
        afterHeight = mOriginHeight * scale * 0.6f;
        resetTopMatrix(-1, -1);
        isNew = false;
        oldTop = top;
        oldLeft = left;
        oldScale = scale;
        oldCenterX = disTranslationX;
        oldCenterY = disTranslationY;
        STLog.i("当前放缩比例为：" + scale);
    }

    /**
     * 滑动选择时，更新选中Vessel状态
     */
    void updateSelectState(boolean selectState) {
        // The flag is set even without a listener; the listener receives the index when selecting
        // and a clear call otherwise.
        isSelect = selectState;
        if (stitchListener != null) {
            if (selectState) {
                stitchListener.onUpdateSelectPosition(index);
            } else {
                stitchListener.onClearSelectState();
            }
        }
    }

    /**
     * 获取映射到显示区域上的中心点
     *
     * @param point 目标点
     * @param x     目标点的X轴坐标
     * @param y     目标点的Y轴坐标
     */
    private void getMappedCenterPoint(@NonNull PointF point, @NonNull float[] x, @NonNull float[] y) {
        // Delegates to MatrixUtil with the display matrix and the source size; source must be set.
        MatrixUtil.getMappedCenterPoint(matrix, point, x, y, source.getWidth(), source.getHeight());
    }

    /**
     * Copies geometry, paths and matrices into new objects and shares the source bitmap and
     * neighbour lists with copy. The four visual flags move to the new instance and are cleared on
     * copy. Stitch, Filter and Transformer are new and bound to this instance, then filter and
     * transformer state is deep-copied; listener and saver are not carried over. A null copy
     * leaves rect, paths and helpers unset.
     */
    public Vessel(Vessel copy) {
        if (copy == null) {
            return;
        }
        index = copy.index;
        left = copy.left;
        right = copy.right;
        top = copy.top;
        bottom = copy.bottom;
        width = copy.width;
        height = copy.height;
        afterWidth = copy.afterWidth;
        afterHeight = copy.afterHeight;

        rect = new RectF(copy.rect);
        selectRect = new RectF(copy.selectRect);
        borderRect = new RectF(copy.borderRect);

        path = new Path(copy.path);
        selectPath = new Path(copy.selectPath);
        borderPath = new Path(copy.borderPath);
        touchPath = new Path(copy.touchPath);

        displayLeftBorderPath = new Path(copy.displayLeftBorderPath);
        displayTopBorderPath = new Path(copy.displayTopBorderPath);
        displayRightBorderPath = new Path(copy.displayRightBorderPath);
        displayBottomBorderPath = new Path(copy.displayBottomBorderPath);

        source = copy.source;
        mOriginWidth = copy.mOriginWidth;
        mOriginHeight = copy.mOriginHeight;

        matrix = new Matrix(copy.matrix);
        topMatrix = new Matrix(copy.topMatrix);
        scale = copy.scale;

        isSelect = copy.isSelect;
        isChangeVessel = copy.isChangeVessel;
        isSingleClick = copy.isSingleClick;
        isDrawMovePic = copy.isDrawMovePic;

        copy.isSelect = false;
        copy.isChangeVessel = false;
        copy.isSingleClick = false;
        copy.isDrawMovePic = false;

        stitch = new Stitch(this);
        filter = new Filter(this);
        transformer = new Transformer(this);
        transformer.deepCopy(copy.transformer);
        filter.deepCopy(copy.filter);

        positionMode = copy.positionMode;
        // These are the same list objects, not copies, so an edit to neighbour indices through
        // either instance shows in both.
        sameTops = copy.sameTops;
        sameBottoms = copy.sameBottoms;
        sameLefts = copy.sameLefts;
        sameRights = copy.sameRights;
        tops = copy.tops;
        bottoms = copy.bottoms;
        lefts = copy.lefts;
        rights = copy.rights;

        this.totalTranslateX = copy.totalTranslateX;
        this.totalTranslateY = copy.totalTranslateY;
        this.oldScale = copy.oldScale;
        this.oldLeft = copy.oldLeft;
        this.oldTop = copy.oldTop;
        this.oldCenterX = copy.oldCenterX;
        this.oldCenterY = copy.oldCenterY;
        this.totalScaleFactor = copy.totalScaleFactor;
        this.leftOffsetByBorder = copy.leftOffsetByBorder;
        this.rightOffsetByBorder = copy.rightOffsetByBorder;
        this.topOffsetByBorder = copy.topOffsetByBorder;
        this.bottomOffsetByBorder = copy.bottomOffsetByBorder;
        this.originHeightFactor = copy.originHeightFactor;
        this.originWidthFactor = copy.originWidthFactor;
        this.isNew = copy.isNew;
    }
}
