/*
 * Lazily builds and caches one shared Paint per drawing role of the stitch view: border, selection
 * frame, touch bar, placeholder text, a plain bitmap paint, a translucent paint, and four
 * linear-gradient fills for the left, top, right and bottom edges. Repeated calls to a getter
 * return the same static instance, so every caller shares its state. The border getter re-applies
 * the requested stroke width on each call, and each gradient getter installs a fresh shader on
 * each call. clearCache drops every cached paint except the translucent one, so the next getter
 * call rebuilds it with its default settings.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.galmelix.hzx.pesdk.core.StitchMemory;

/**
 * Function:绘制工具类
 */
public class DrawingUtil {
    /**
     * 颜色线画笔宽度
     */
    public static final float COLOR_PAINT_WIDTH = 2.0F;
    /**
     * 选中框画笔宽度
     */
    public static final float SELECT_PAINT_WIDTH = 6.0F;
    /**
     * 触摸条画笔宽度
     */
    private static final float TOUCH_BAR_PAINT_WIDTH = SystemUtil.dip2px(StitchMemory.getContext(), 15);
    /**
     * 顶部透明度
     */
    private static final int TOP_ALPHA = 160;
    /**
     * 颜色画笔
     */
    private static Paint mColorPaint;
    /**
     * 空画笔
     */
    private static Paint mNullPaint;
    /**
     * 文本画笔
     */
    private static Paint mTextPaint;
    /**
     * 选中画笔
     */
    private static Paint mSelectPaint;
    /**
     * 触摸条画笔
     */
    private static Paint mTouchBarPaint;
    /**
     * 左侧画笔
     */
    private static Paint mLeftGradientPaint;
    /**
     * 上侧画笔
     */
    private static Paint mTopGradientPaint;
    /**
     * 右侧画笔
     */
    private static Paint mRightGradientPaint;
    /**
     * 底部画笔
     */
    private static Paint mBottomGradientPaint;
    /**
     * 透明画笔
     */
    private static Paint mAlphaNullPaint;

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Only the references are dropped, so paints already handed out keep working for whoever
        // holds them. mAlphaNullPaint is not reset here, so getAlphaPaint keeps returning the same
        // object across clears.
        if (mColorPaint != null) {
            mColorPaint = null;
        }
        if (mNullPaint != null) {
            mNullPaint = null;
        }
        if (mTextPaint != null) {
            mTextPaint = null;
        }
        if (mSelectPaint != null) {
            mSelectPaint = null;
        }
        if (mTouchBarPaint != null) {
            mTouchBarPaint = null;
        }
        if (mLeftGradientPaint != null) {
            mLeftGradientPaint = null;
        }
        if (mTopGradientPaint != null) {
            mTopGradientPaint = null;
        }
        if (mRightGradientPaint != null) {
            mRightGradientPaint = null;
        }
        if (mBottomGradientPaint != null) {
            mBottomGradientPaint = null;
        }
    }

    /**
     * 获取透明画笔
     *
     * @return 透明画笔 {@code Paint}
     */
    public static Paint getAlphaPaint() {
        // The null check and the creation both run under the class lock, which is the same monitor
        // the other synchronized getters use, so two threads cannot build two instances.
        synchronized (DrawingUtil.class) {
            if (mAlphaNullPaint == null) {
                mAlphaNullPaint = new Paint();
                mAlphaNullPaint.setAntiAlias(true);
                // TOP_ALPHA is 160 out of 255, so anything drawn with this paint comes out about
                // 63% opaque.
                mAlphaNullPaint.setAlpha(TOP_ALPHA);
            }
        }
        return mAlphaNullPaint;
    }

    /**
     * Function: 获取颜色画笔
     * <p>
     * 边框的画笔
     *
     * @param paintWidth 画笔大小宽度
     * @return 颜色画笔 {@code Paint}
     */
    public static Paint getBorderPaint(float paintWidth) {
        synchronized (DrawingUtil.class) {
            if (mColorPaint == null) {
                mColorPaint = new Paint();
                mColorPaint.setAntiAlias(true);
                mColorPaint.setColor(Color.WHITE);
                mColorPaint.setStyle(Paint.Style.STROKE);
            }
            // The width is set on every call, not only at creation, because one cached paint
            // serves every width. For example, getBorderPaint(2) followed by getBorderPaint(6)
            // leaves both callers holding a paint 6 wide, so a caller must finish drawing before
            // another call changes it.
            mColorPaint.setStrokeWidth(paintWidth);
            return mColorPaint;
        }
    }

    /**
     * 绘制底部画笔
     *
     * @param left  渐变起点纵坐标
     * @param right 渐变终点纵坐标
     * @return 底部渐变画笔
     */
    public static Paint getBottomGradientPaint(float left, float right) {
        if (mBottomGradientPaint == null) {
            synchronized (DrawingUtil.class) {
                mBottomGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBottomGradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        // This gradient runs vertically: x stays at 0, and left and right are the start and end y
        // values. With left = 0 and right = 100, y = 0 gets rgb(180,180,180), y = 50 gets about
        // rgb(200,200,200) and y = 100 gets rgb(220,220,220). CLAMP keeps the end colors outside
        // that band.
        LinearGradient lg = new LinearGradient(0, left, 0, right, Color.rgb(180, 180, 180),
                Color.rgb(220, 220, 220), Shader.TileMode.CLAMP);
        // A new shader replaces the previous one on each call. Anyone still holding an earlier
        // result therefore draws with the bounds from the latest call.
        mBottomGradientPaint.setShader(lg);

        return mBottomGradientPaint;
    }

    /**
     * 获取左侧画笔
     *
     * @param left  渐变起点横坐标
     * @param right 渐变终点横坐标
     * @return 左侧渐变画笔
     */
    public static Paint getLeftGradientPaint(float left, float right) {
        if (mLeftGradientPaint == null) {
            synchronized (DrawingUtil.class) {
                mLeftGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mLeftGradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        // This gradient runs horizontally: left and right are x positions and y stays at 0. It
        // fades from rgb(190,...) at left to rgb(150,...) at right and is clamped beyond those
        // points.
        LinearGradient lg = new LinearGradient(left, 0, right, 0, Color.rgb(190, 190, 190),
                Color.rgb(150, 150, 150), Shader.TileMode.CLAMP);
        mLeftGradientPaint.setShader(lg);

        return mLeftGradientPaint;
    }

    /**
     * 获取空画笔
     * <p>
     * 做清除背景使用
     *
     * @return 空画笔 {@code Paint}
     */
    public static Paint getNullPaint() {
        // This paint has no color or style of its own; antialiasing and bitmap filtering smooth
        // bitmaps that are drawn scaled.
        synchronized (DrawingUtil.class) {
            if (mNullPaint == null) {
                mNullPaint = new Paint();
                mNullPaint.setAntiAlias(true);
                mNullPaint.setFilterBitmap(true);
            }
            return mNullPaint;
        }
    }

    /**
     * 获取右侧画笔
     *
     * @param left  渐变起点横坐标
     * @param right 渐变终点横坐标
     * @return 右侧渐变画笔
     */
    public static Paint getRightGradientPaint(float left, float right) {
        if (mRightGradientPaint == null) {
            synchronized (DrawingUtil.class) {
                mRightGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mRightGradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        // It uses the same horizontal layout as the left paint, but with a darker, narrower range
        // from rgb(160,...) to rgb(140,...).
        LinearGradient lg = new LinearGradient(left, 0, right, 0, Color.rgb(160, 160, 160),
                Color.rgb(140, 140, 140), Shader.TileMode.CLAMP);
        mRightGradientPaint.setShader(lg);

        return mRightGradientPaint;
    }

    /**
     * 选择画笔
     * <p>
     * 用于绘制选中框
     *
     * @return {@code Paint}
     */
    public static Paint getSelectPaint() {
        // Unlike most getters here, this one is built without the class lock. It keeps the fixed
        // 6-pixel SELECT_PAINT_WIDTH and the same rgb(18,153,182) color as the touch bar.
        if (mSelectPaint == null) {
            mSelectPaint = new Paint();
            mSelectPaint.setAntiAlias(true);
            mSelectPaint.setColor(Color.rgb(18, 153, 182));
            mSelectPaint.setStrokeWidth(SELECT_PAINT_WIDTH);
            mSelectPaint.setStyle(Paint.Style.STROKE);
        }
        return mSelectPaint;
    }


    /**
     * Function: 获取文本画笔
     * <p>
     * 没有图片时显示的文字
     *
     * @return {@code Paint}
     */
    public static Paint getTextPaint() {
        // The settings are fixed: red, sans-serif, and a text size of 40 pixels that is not scaled
        // by screen density.
        synchronized (DrawingUtil.class) {
            if (mTextPaint == null) {
                mTextPaint = new Paint();
                mTextPaint.setAntiAlias(true);
                mTextPaint.setColor(Color.RED);
                mTextPaint.setTypeface(Typeface.SANS_SERIF);
                mTextPaint.setTextSize(40);
            }
            return mTextPaint;
        }
    }

    /**
     * 上侧背景
     *
     * @param left  渐变起点纵坐标
     * @param right 渐变终点纵坐标
     * @return 上侧渐变画笔
     */
    public static Paint getTopGradientPaint(float left, float right) {
        if (mTopGradientPaint == null) {
            synchronized (DrawingUtil.class) {
                mTopGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mTopGradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
        // Like the bottom paint this gradient is vertical, going from rgb(80,...) at y = left to
        // rgb(120,...) at y = right, which is darker than the other three edges.
        LinearGradient lg = new LinearGradient(0, left, 0, right, Color.rgb(80, 80, 80),
                Color.rgb(120, 120, 120), Shader.TileMode.CLAMP);
        mTopGradientPaint.setShader(lg);

        return mTopGradientPaint;
    }

    /**
     * 触摸条画笔
     * <p>
     * 用于绘制触摸条
     *
     * @return 触摸条画笔
     */
    public static Paint getTouchBarPaint() {
        // The outer test skips the lock once the paint exists. The inner test stops a thread that
        // was waiting on the lock from building a second paint.
        if (mTouchBarPaint == null) {
            synchronized (DrawingUtil.class) {
                if (mTouchBarPaint == null) {
                    mTouchBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mTouchBarPaint.setStyle(Paint.Style.STROKE);
                    // TOUCH_BAR_PAINT_WIDTH is computed once, when the class is initialized, by
                    // passing 15 to SystemUtil.dip2px with StitchMemory's context. That context
                    // must therefore be available before this class is first used. ROUND caps add
                    // half this width at each end of a line.
                    mTouchBarPaint.setStrokeWidth(TOUCH_BAR_PAINT_WIDTH);
                    mTouchBarPaint.setStrokeCap(Paint.Cap.ROUND);
                    mTouchBarPaint.setColor(Color.rgb(18, 153, 182));
                }
            }
        }
        return mTouchBarPaint;
    }


}
