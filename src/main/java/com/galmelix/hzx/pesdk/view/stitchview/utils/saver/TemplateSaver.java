/*
 * Renders a template collage into a canvas supplied by the caller. saveBitmap stores the canvas
 * and a fresh matrix. It then either uses a white fill or loads a network or blurred local
 * background and fits it over the display area, shifted up and left by half the template's gap.
 * draw4KBitmap paints that background and draws each vessel's source image from the template paths
 * captured at construction. It frees and removes every vessel as it goes. Success and failure are
 * reported only through SaveResultListener.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils.saver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.utils.STFileUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * 模板保存
 */
public final class TemplateSaver {

    private static final int BACKGROUND_COLOR = Color.WHITE;
    /**
     * Captured from StitchMemory at construction; each vessel's transformer.originIndex points
     * into this list.
     */
    private ArrayList<String> paths = StitchMemory.getTemplatePaths();          // 图片地址集合（原图）
    private int mSize = paths == null ? 0 : paths.size();       // 图片数量
    private Bitmap backgroundBitmap;
    private Matrix mBackgroundMatrix; //背景图片的变换矩阵
    private SaveResultListener mListener; //回调接口
    private Canvas saveCanvas; //画布

    // 计算背景图片,及其变换矩阵
    private boolean calculateBackgroundAndMatrix(float displayWidth, float displayHeight,
                                                 float displayX, float displayY) {
        // A network background is downloaded without blurring; otherwise the same origin path is
        // read from local storage and blurred.
        if (TemplateHelper.getInstance().isNetworkBackground()) {
            backgroundBitmap = ImageLoader.downloadBitmap(TemplateHelper.getInstance().getBackgroundOriginPath());// 网络图片
        } else {
            Bitmap blurOriginBitmap = STFileUtil.getBitmap(TemplateHelper.getInstance().getBackgroundOriginPath()); // 本地图片
            // The blur setting is scaled by 25/100: a setting of 60 gives 15.
            float blurLevel = TemplateHelper.getInstance().getBackgroundBlur() * 25.0f / 100.0f;
            backgroundBitmap = BitmapUtils.blur(StitchMemory.getContext(), blurOriginBitmap, blurLevel); // 模糊图片
            // Recycled only when blurring produced a different bitmap, so the returned background
            // stays valid.
            if (blurOriginBitmap != null && blurOriginBitmap != backgroundBitmap
                    && !blurOriginBitmap.isRecycled()) {
                blurOriginBitmap.recycle(); //回收模糊之前的原始图片
            }
            PELog.e("当前的模糊程度为：" + TemplateHelper.getInstance().getBackgroundBlur());
        }
        STLog.d("save -- background bitmap create");
        // Half the gap shifts the fitted background up and left; with gap 10 and display origin
        // (20, 30), a background with dx = dy = 0 is placed at (15, 25).
        float gap = TemplateHelper.getInstance().getGap(); // 间隙宽度
        if (backgroundBitmap != null) {
            float backWidth = backgroundBitmap.getWidth();
            float backHeight = backgroundBitmap.getHeight();
            float dx = 0.0f, dy = 0.0f, scale;
            // Cover fit: for example, a 600x900 background over a 300x300 area has ratio 0.67 <=
            // 1, so scale = 0.5, the height becomes 450 and dy = (450-300)/2 = 75.
            if (backWidth / backHeight <= displayWidth / displayHeight) {
                scale = displayWidth / backWidth; //缩放比例
                dy = (scale * backHeight - displayHeight) / 2;
            } else {
                scale = displayHeight / backHeight;
                dx = (scale * backWidth - displayWidth) / 2;
            }
            // The matrix comes fresh from saveBitmap, so these are its only operations: scale
            // first, then translate in display units.
            mBackgroundMatrix.postScale(scale, scale); //缩放
            mBackgroundMatrix.postTranslate(displayX - gap / 2 - dx, displayY - gap / 2 - dy); //位移
            return true;
        } else {
            STLog.e("背景图片为空，异常请检查代码。。。");
            return false;
        }
    }

    private void draw4KBitmap() {
        // Clears the template source list and the poster and free collections, leaving only the
        // template vessels for this save.
        TemplateHelper.getInstance().getSource().clear();
        PosterHelper.getInstance().getReceptacles().clear();
        FreeHelper.getInstance().getContainers().clear();

        // 绘画背景：优先绘制背景颜色
        if (TemplateHelper.getInstance().isDrawColorBackground()) {
            saveCanvas.drawColor(BACKGROUND_COLOR);
            STLog.d("draw color....");
        } else {
            if (TemplateHelper.getInstance().getBackgroundBitmap() != null) {
                saveCanvas.drawBitmap(backgroundBitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
            }
            STLog.d("draw bitmap....");
        }

        // 绘画容器上的图片
        Iterator<Vessel> vesselIterator = TemplateHelper.getInstance().getVessels().iterator();
        while (vesselIterator.hasNext()) {
            Vessel vessel = vesselIterator.next();
            Bitmap bitmap;
            if (vessel != null) {
                // An origin index past the end of the paths falls back to the first path instead
                // of throwing; for example, index 3 with two paths loads paths.get(0).
                if(vessel.transformer.originIndex >= this.paths.size())
                    bitmap = STFileUtil.getBitmap(paths.get(0));
                else
                    bitmap = STFileUtil.getBitmap(paths.get(vessel.transformer.originIndex));
                if (bitmap != null) {
                    vessel.launchSaverBeforeDrawAsLine(bitmap);
                    vessel.draw(saveCanvas, true);
                }
            }
            // After drawing, each vessel drops its source and listener and is removed from the
            // helper, so a full pass leaves the template vessel list empty.
            vessel.recycleSource();
            vessel.releaseListener();
            vesselIterator.remove();
            System.gc();
        }

        // The caller's canvas holds the result, so onSuccess carries no bitmap.
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    /**
     * 保存图片
     * @param canvas        画布
     * @param displayWidth  显示区域宽度
     * @param displayHeight 显示区域高度
     * @param displayX      显示区域左侧
     * @param displayY      显示区域顶部
     * @param resultListener 回调监听
     */
    public void saveBitmap(Canvas canvas, float displayWidth, float displayHeight,
                           float displayX, float displayY,
                           SaveResultListener resultListener) {
        try {
            mListener = resultListener;
            saveCanvas = canvas; // 画布
            // Must be set before calculateBackgroundAndMatrix, which only appends to it.
            mBackgroundMatrix = new Matrix(); // 背景图片的变换矩阵

            if (TemplateHelper.getInstance().isDrawColorBackground() ||
                    calculateBackgroundAndMatrix(displayWidth, displayHeight, displayX, displayY)) {
                STLog.d("save -- background bitmap and matrix init");
                // Unlike the other savers, empty paths are reported directly through onFail rather
                // than by throwing.
                if (paths != null && !paths.isEmpty()) {
                    STLog.d("draw 4K bitmap start...");
                    draw4KBitmap();
                } else if (mListener != null) {
                    mListener.onFail("图片地址为空");
                }
            } else {
                if (mListener != null) {
                    mListener.onFail("背景图片为空，异常请检查代码。。。");
                }
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }

    }
}
