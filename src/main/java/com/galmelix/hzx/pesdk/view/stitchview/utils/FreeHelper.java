/*
 * Holds, as a lazily created process-wide singleton, the state of the free stitch layout. That
 * state is the ordered container list, the background, the display rectangle, the touch flag and
 * the border settings. The background is either a plain color, a blurred bitmap with its progress
 * and source path, or a bitmap tied to a network address. Callers read and change this state
 * through the getters and update methods, and draw frame lines through drawBorder. To make an edit
 * cancellable, call backupCurrentData first; updateCurrentData later either restores that snapshot
 * or discards it. release resets most fields to their defaults and recycles the background bitmap.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.view.stitchview.function.free.Container;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.PictureContainer;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.TextContainer;

import java.util.ArrayList;

/**
 * Function: 自由拼接保存 包含子容器以及一些其他的信息
 */
public final class FreeHelper {
    /**
     * 背景是否为颜色 默认true
     */
    private boolean colorBackground;
    /**
     * 备份的背景是否为颜色
     */
    private boolean mBackupColorBackground;
    /**
     * 背景位图
     */
    private Bitmap mBackgroundBitmap;
    /**
     * 备份的背景位图数据
     */
    private Bitmap mBackupBackgroundBitmap;
    /**
     * 是否可触摸 默认true setter
     */
    private boolean isTouchable;

    private boolean needBorder;
    private float borderWidth;
    private int borderColor;
    private Paint borderPaint;
    /**
     * 是否为Blur 模糊 默认false
     */
    private boolean mBlurState;
    /**
     * 容器数据保存
     */
    private ArrayList<Container> mContainers;
    /**
     * Blur 备份模糊状态
     */
    private boolean mBackupBlurState;
    /**
     * 当前自由拼接显示区域
     */
    private RectF mFreeDisplayRect;
    /**
     * 当前自由拼接备份显示区域
     */
    private RectF mBackupDisplayRect;
    /**
     * 实例
     */
    private static FreeHelper mHelper;
    /**
     * 备份容器
     */
    private ArrayList<Container> mBackupContainers;
    /**
     * 暂存路径信息
     */
    private ArrayList<String> mBackupPaths;
    /**
     * 暂存位图信息
     */
    private ArrayList<Bitmap> mBackupBitmaps;
    /**
     * 背景模糊度
     */
    private float mBlurProgress;
    /**
     * 备份模糊度
     */
    private float mBackupBlurProgress;
    /**
     * 模糊背景原图路径
     */
    private String blurOriginPath;
    /**
     * 前一次路径
     */
    private String mBackupBlurOriginPath;
    /**
     * 当前网络背景地址
     */
    private String networkUrl;
    /**
     * 备份网络路径
     */
    private String mBackupNetworkUrl;

    /**
     * The defaults are touchable, border on, a 5-pixel white border, a color background and no
     * blur. SQUARE caps extend each line by half the stroke width at both ends, so with width 5
     * adjoining border lines overlap by 2.5 pixels and fill the corners.
     */
    private FreeHelper() {
        isTouchable = true;
        mContainers = new ArrayList<>();
        needBorder = true;
        borderWidth = 5;
        borderColor = Color.WHITE;
        mBlurState = false;
        mBackupBlurState = false;
        colorBackground = true;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * 备份拼接容器
     */
    private void backupContainers() {
        // With no current list nothing is copied, and any earlier backup stays in place.
        if (mContainers == null) return;

        int size = mContainers.size();
        mBackupContainers = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Container container = mContainers.get(i);

            Container target;
            // Only two kinds are told apart: PictureContainer, and everything else, which is
            // copied through the TextContainer constructor.
            if (container instanceof PictureContainer) {
                //拷贝构造
                target = new PictureContainer(container);
            } else {
                target = new TextContainer(container);
            }

            mBackupContainers.add(target);
        }
    }

    /**
     * Unlike the containers, these fields are copied by reference. The backup shares the same
     * Bitmap and RectF objects as the live state, so changing the display rect in place also
     * changes the backup.
     */
    private void backupStitchMemory() {
        mBackupColorBackground = colorBackground;
        mBackupBlurProgress = mBlurProgress;
        mBackupBackgroundBitmap = mBackgroundBitmap;
        mBackupBlurState = mBlurState;
        mBackupDisplayRect = mFreeDisplayRect;
        mBackupBlurOriginPath = blurOriginPath;
        mBackupNetworkUrl = networkUrl;
    }

    /**
     * 获取实例
     *
     * @return FreeHelper
     */
    public static FreeHelper getInstance() {
        if (mHelper == null) {
            synchronized (FreeHelper.class) {
                // The second check runs under the lock, so a thread that waited for it does not
                // create another instance.
                if (mHelper == null) {
                    mHelper = new FreeHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * 备份当前拼接数据 拼接容器数据 并记录当前模糊状态变量
     */
    public void backupCurrentData() {
        // Call this before an edit that may be cancelled, because updateCurrentData(true) restores
        // exactly what is captured here.
        backupContainers();
        backupStitchMemory();
    }

    /**
     * 改变背景绘制颜色
     *
     * @param colorBackground 背景模态
     */
    public void changeBackgroundDrawColor(boolean colorBackground) {
        this.colorBackground = colorBackground;
    }

    /**
     * 改变选中状态
     *
     * @param target 目标容器 其余的都是对立面状态
     */
    public void changeSelectState(Container target) {
        for (Container container : mContainers) {
            // The comparison is by reference, so only the target instance becomes selected. A null
            // target, or one that is not in the list, deselects all containers.
            container.setSelect(target == container);
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelectState() {
        for (Container container : mContainers) {
            container.setSelect(false);
        }
    }

    public boolean contains(float x, float y) {
        // Returns false until updateFreeDisplayRect has supplied a rectangle.
        return mFreeDisplayRect != null && mFreeDisplayRect.contains(x, y);
    }

    /**
     * 绘制边框
     *
     * @param canvas  图层
     * @param borders 边框顶点坐标
     */
    public void drawBorder(@NonNull Canvas canvas, float[] borders) {
        // borders uses the Canvas.drawLines layout of four floats per segment (x0, y0, x1, y1), so
        // 16 values draw the four sides of a rectangle.
        if (!needBorder) return;

        // Color and width are re-applied on each call so that the paint follows the current
        // borderColor and borderWidth, which release resets.
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The filter adds antialiasing and bitmap filtering to every paint drawn on this canvas.
        // It stays set on the canvas after this method returns.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        canvas.drawLines(borders, borderPaint);
    }

    /**
     * 获取背景位图
     *
     * @return 背景位图
     */
    public Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }


    public String getBlurOriginPath() {
        return blurOriginPath;
    }

    /**
     * 模糊系数
     *
     * @return mBlurProgress
     */
    public float getBlurProgress() {
        return mBlurProgress;
    }

    public ArrayList<Container> getContainers() {
        // This is the live list, not a copy, so a caller's additions and removals change the
        // stored layout directly.
        return mContainers;
    }

    public RectF getFreeDisplayRect() {
        return mFreeDisplayRect;
    }

    public String getNetworkBackgroundUrl() {
        return networkUrl;
    }

    /**
     * 获取顶层容器
     *
     * @return 顶层容器
     */
    public Container getTopContainer() {
        // The last element counts as the top container. Null is returned when there is no list or
        // it is empty.
        if (mContainers == null || mContainers.size() == 0) {
            return null;
        }

        return mContainers.get(mContainers.size() - 1);
    }

    /**
     * 获取可触摸状态
     *
     * @return true可触摸 否则不可
     */
    public boolean getTouchState() {
        return isTouchable;
    }

    /**
     * 模糊背景状态
     *
     * @return true是模糊状态
     */
    public boolean isBlurBackgroundState() {
        return mBlurState;
    }

    /**
     * 是否绘制拼接背景模态
     *
     * @return true 可以支持绘制
     */
    public boolean isDrawColorBackground() {
        return colorBackground;
    }

    /**
     * 释放拼接资源
     */
    public void release() {
        //默认背景为颜色
        colorBackground = true;

        //回收背景位图资源
        if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
            // Only a bitmap that is not already recycled is recycled and dropped; an already
            // recycled one keeps its reference.
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }

        if (mContainers != null) {
            //清空容器内容
            mContainers.clear();
        }

        //恢复可触摸状态
        isTouchable = true;

        //需要拼接边框
        needBorder = true;

        //边框宽度
        borderWidth = 5;

        //边框颜色 默认为白色
        borderColor = Color.WHITE;

        //清空备份容器
        mBackupContainers = null;

        //清空暂存路径
        mBackupPaths = null;

        //清空暂存位图
        mBackupBitmaps = null;

        //模糊状态
        mBlurState = false;

        //释放模糊图片路径
        mBackupBlurOriginPath = null;

        mBackupNetworkUrl = null;

        networkUrl = null;

        blurOriginPath = null;

        mBlurProgress = 0;

        mBackupBlurProgress = 0;
    }

    public void setTouchState(boolean touchable) {
        isTouchable = touchable;
    }

    /**
     * 更新背景模糊程度
     *
     * @param progress 模糊系数
     */
    public void updateBackgroundBlur(float progress) {
        mBlurProgress = progress;
    }

    /**
     * 更新模糊背景位图 模糊状态为true
     *
     * @param bitmap 模糊位图
     */
    public void updateBlurBackground(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the blur state unchanged. colorBackground is not
        // touched, so the mode is switched separately through changeBackgroundDrawColor.
        if (bitmap != null) {
            mBackgroundBitmap = bitmap;
            mBlurState = true;
        }
    }

    public void updateBlurOriginPath(String path) {
        blurOriginPath = path;
    }

    /**
     * 更新拼接容器
     *
     * @param containers 容器
     */
    public void updateContainers(ArrayList<Container> containers) {
        // A null list is ignored. A non-null list is stored by reference, not copied.
        if (containers != null) {
            mContainers = containers;
        }
    }

    /**
     * 按需还原备份的数据 并清空备份
     * <p>
     * 包含容器 背景的状态等
     *
     * @param restoreIfCancel true 时用备份数据还原当前数据
     */
    public void updateCurrentData(boolean restoreIfCancel) {
        // This needs a preceding backupCurrentData. Without one, the restore sets mContainers to
        // null and the other fields to their cleared backup values.
        if (restoreIfCancel) {
            mContainers = mBackupContainers;
            colorBackground = mBackupColorBackground;
            mBlurProgress = mBackupBlurProgress;
            mBackgroundBitmap = mBackupBackgroundBitmap;
            mBlurState = mBackupBlurState;
            mFreeDisplayRect = mBackupDisplayRect;
            networkUrl = mBackupNetworkUrl;
            blurOriginPath = mBackupBlurOriginPath;
        }

        // Whether or not a restore happened, the backup fields other than mBackupDisplayRect are
        // cleared here, so one backup serves a single restore.
        mBackupBitmaps = null;

        mBackupPaths = null;

        mBackupContainers = null;

        mBackupColorBackground = false;

        mBackupBlurProgress = 0;

        mBackupBackgroundBitmap = null;

        mBackupBlurState = false;

        mBackupNetworkUrl = null;

        mBackupBlurOriginPath = null;

    }

    public void updateFreeDisplayRect(RectF displayRect) {
        mFreeDisplayRect = displayRect;
    }

    public void updateNetworkBackground(Bitmap backgroundBitmap, String netWorkUrl) {
        // Both a bitmap and a non-empty address are required, otherwise nothing changes. A network
        // background replaces a blurred one by turning the blur state off, and blurOriginPath is
        // left as it was.
        if (backgroundBitmap != null && !TextUtils.isEmpty(netWorkUrl)) {
            mBackgroundBitmap = backgroundBitmap;
            networkUrl = netWorkUrl;
            mBlurState = false;
        }
    }
}
