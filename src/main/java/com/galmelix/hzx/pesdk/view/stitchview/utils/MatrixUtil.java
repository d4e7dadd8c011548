package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Function:MatrixUtil 矩阵工具类
 */
public final class MatrixUtil {
    /**
     * 矩阵数组
     */
    private static float[] matrixValues = new float[9];

    /**
     * 获取边界点
     *
     * @param pts            点
     * @param horizontalFlip 是否水平翻转
     * @param verticalFlip   是否垂直翻转
     * @param width          变化矩阵以后的宽
     * @param height         变化矩阵以后的高
     */
    public static void getBoundPoints(@NonNull float[] pts, boolean horizontalFlip, boolean verticalFlip, int width, int height) {
        // pts must hold at least 8 floats: top-left, top-right, bottom-left, bottom-right, swapped
        // by the flips. For example, width 100, height 50 with only a horizontal flip gives
        // (100,0), (0,0), (100,50), (0,50).
        if (horizontalFlip) {
            if (verticalFlip) {
                //水平且垂直翻转
                pts[0] = width;
                pts[1] = height;
                pts[2] = 0;
                pts[3] = height;
                pts[4] = width;
                pts[5] = 0;
                pts[6] = 0;
                pts[7] = 0;
            } else {
                //仅水平翻转
                pts[0] = width;
                pts[1] = 0;
                pts[2] = 0;
                pts[3] = 0;
                pts[4] = width;
                pts[5] = height;
                pts[6] = 0;
                pts[7] = height;
            }
        } else {
            if (verticalFlip) {
                //仅垂直翻转
                pts[0] = 0;
                pts[1] = height;
                pts[2] = width;
                pts[3] = height;
                pts[4] = 0;
                pts[5] = 0;
                pts[6] = width;
                pts[7] = 0;
            } else {
                //不翻转
                pts[0] = 0;
                pts[1] = 0;
                pts[2] = width;
                pts[3] = 0;
                pts[4] = 0;
                pts[5] = height;
                pts[6] = width;
                pts[7] = height;
            }
        }
    }

    /**
     * 获取中心点
     *
     * @param width  初始宽度
     * @param height 初始高度
     * @return 中心点坐标
     */
    @NonNull
    public static PointF getCenterPoint(int width, int height) {
        PointF centerPoint = new PointF();
        // Float division keeps odd sizes exact: 101 x 50 gives (50.5, 25).
        centerPoint.set((width * 1.0f) / 2.0f, (height * 1.0f) / 2.0f);
        return centerPoint;
    }

    /**
     * @param matrix         Matrix 变化矩阵
     * @param centerPoint    PointF 变化矩阵以后的中心点
     * @param dst            float[] 工作空间
     * @param src            float[] 工作空间
     * @param originalWidth  原始宽度
     * @param originalHeight 原始高度
     */
    public static void getMappedCenterPoint(@NonNull Matrix matrix, @NonNull PointF centerPoint,
                                            @NonNull float[] dst, @NonNull float[] src, int originalWidth, int originalHeight) {
        // The incoming value of centerPoint is overwritten. src and dst each need at least 2
        // floats.
        centerPoint.set((originalWidth * 1.0f) / 2.0f, (originalHeight * 1.0f) / 2.0f);
        src[0] = centerPoint.x;
        src[1] = centerPoint.y;
        matrix.mapPoints(dst, src);
        centerPoint.set(dst[0], dst[1]);
    }

    /**
     * 获取矩阵值
     *
     * @param matrix Matrix 变化矩阵
     * @param which  int    哪个下标
     * @return 矩阵值
     */
    public static float getMatrixValue(Matrix matrix, @IntRange(from = 0, to = 9) int which) {
        // All callers share one static array, so calls must stay on one thread or the values can
        // mix.
        matrix.getValues(matrixValues);
        return matrixValues[which];
    }

    /**
     * 获取缩放比例
     *
     * @param matrix 变化矩阵
     * @return 缩放比例
     */
    public static float getScale(@NonNull Matrix matrix) {
        // For a uniform scale s rotated by angle a, MSCALE_X = s*cos(a) and MSKEW_Y = s*sin(a), so
        // the root gives s at any angle. Scale 2 rotated 90 degrees gives sqrt(0 + 4) = 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 根据原始图片的宽高和变化的矩阵算出变化之后的中心点
     *
     * @param sourceBitmap 原图数据
     * @param matrix       Matrix 变化矩阵
     * @return 图片的中心点坐标 {@code PointF}
     */
    public static PointF getTargetBitmapAndMatrixMappedCenterPoint(@NonNull Bitmap sourceBitmap, @NonNull Matrix matrix) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        PointF centerPoint = getCenterPoint(width, height);
        float src[] = new float[2], dst[] = new float[2];
        // Both arrays are only two-float scratch space, so their order in this call does not
        // change the result.
        getMappedCenterPoint(matrix, centerPoint, src, dst, width, height);
        return centerPoint;
    }

    /**
     * 获取水平方向偏移量
     *
     * @param matrix Matrix 变化矩阵
     * @return 水平偏移量
     */
    public static float getTranslateX(@NonNull Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MTRANS_X);
    }

    /**
     * 获取垂直方向偏移量
     *
     * @param matrix Matrix 变化矩阵
     * @return 垂直偏移量
     */
    public static float getTranslateY(@NonNull Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MTRANS_Y);
    }

    /**
     * 获取矩阵的四点边界
     *
     * @param rect Rect 边界
     * @param pts  float[] 四角点
     */
    public static void trapToRect(@NonNull RectF rect, @NonNull float[] pts) {
        // Starting at opposite infinities lets the first point set all four edges. With fewer than
        // two floats, the rect after sorting spans from negative to positive infinity.
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < pts.length; i += 2) {
            //将数据四舍五入保留小数点后一位
            float x = Math.round(pts[i - 1] * 10) / 10.0f;
            float y = Math.round(pts[i] * 10) / 10.0f;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
        }
        //排序
        rect.sort();
    }

}
