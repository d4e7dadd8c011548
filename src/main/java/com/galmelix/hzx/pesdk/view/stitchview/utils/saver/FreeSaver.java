/*
 * Renders the free-layout collage into a canvas supplied by the caller, at a given scale.
 * saveBitmap first moves and scales the canvas so that display-area coordinates land at the canvas
 * origin. It then either uses a flat color background or loads a network or blurred local
 * background and fits it over the display area with a center-crop matrix. draw4KBitmap paints the
 * background, then decodes each container's source image from the paths captured at construction.
 * It draws each image, then releases and removes the container. Results and errors reach the
 * caller only through SaveResultListener.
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
import com.galmelix.hzx.pesdk.view.stitchview.function.free.Container;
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
 * 自由画布保存
 */
public final class FreeSaver {
    private static final int BACKGROUND_COLOR = Color.GRAY;
    /**
     * Captured from StitchMemory when the saver is constructed; each container's position()
     * indexes into this list.
     */
    private ArrayList<String> paths = StitchMemory.getFreePaths();          // 图片地址集合（原图）
    private int mSize = paths == null ? 0 : paths.size();                 // 图片数量
    private Bitmap backgroundBitmap;
    /**
     * Created fresh in saveBitmap before calculateBackgroundAndMatrix fills it, so it maps
     * background pixels to display coordinates for a single save.
     */
    private Matrix mBackgroundMatrix;                                       // 背景图片的变换矩阵
    private SaveResultListener mListener;                                      // 回调接口
    private Canvas saveCanvas;                                                 // 画布
    private float mScale;

    // 计算背景图片,及其变换矩阵
    private boolean calculateBackgroundAndMatrix(float displayWidth, float displayHeight,
                                                 float displayX, float displayY) {
        Bitmap blurOriginBitmap = null;
        if (!FreeHelper.getInstance().isBlurBackgroundState()) {
            PELog.e("save -- FreeHelper.getInstance().getNetworkBackgroundUrl()="+FreeHelper.getInstance().getNetworkBackgroundUrl());
            backgroundBitmap = ImageLoader.downloadBitmap(FreeHelper.getInstance().getNetworkBackgroundUrl()); // 网络图片
        } else {
            blurOriginBitmap = STFileUtil.getBitmap(FreeHelper.getInstance().getBlurOriginPath()); // 本地图片
            // Maps the blur progress onto a quarter scale: a progress of 40 gives 10, and a
            // progress of 100 gives 25.
            float blurLevel = FreeHelper.getInstance().getBlurProgress() * 25.0f / 100.0f;
            backgroundBitmap = BitmapUtils.blur(StitchMemory.getContext(), blurOriginBitmap, blurLevel); // 模糊图片
        }
        PELog.e("save -- background bitmap create");
        if (backgroundBitmap != null) {
            PELog.e("save -- background bitmap succeed");
            mBackgroundMatrix.reset(); //重置矩阵
            float backWidth = backgroundBitmap.getWidth();
            float backHeight = backgroundBitmap.getHeight();
            float dx = 0.0f, dy = 0.0f, scale;
            // Cover fit: scale by the side that leaves no gap and center the overflow on the other
            // axis. Example: a 1000x500 background over a 400x400 area has ratio 2 > 1, so scale =
            // 400/500 = 0.8, the width becomes 800 and dx = (800-400)/2 = 200, cropping 200 from
            // each side.
            if (backWidth / backHeight <= displayWidth / displayHeight) {
                scale = displayWidth / backWidth; //缩放比例
                dy = (scale * backHeight - displayHeight) / 2;
            } else {
                scale = displayHeight / backHeight;
                dx = (scale * backWidth - displayWidth) / 2;
            }
            mBackgroundMatrix.postScale(scale, scale); //缩放
            // The translation is applied after scaling, so dx and dy are in display units and the
            // centered image is placed relative to the area's top-left.
            mBackgroundMatrix.postTranslate(displayX - dx, displayY - dy); //位移
            // The blur result may be the same object as its input, so the original is recycled
            // only when it is a distinct, live bitmap; in the network branch it stays null.
            if (blurOriginBitmap != null && blurOriginBitmap != backgroundBitmap
                    && !blurOriginBitmap.isRecycled()) {
                blurOriginBitmap.recycle(); //回收模糊之前的原始图片
            }
            return true;
        } else {
            PELog.e("背景图片为空，异常请检查代码。。。");
            return false;
        }
    }

    private void draw4KBitmap() {
        // Empties the poster and template helpers' collections before drawing, so only the free
        // containers remain held by the shared helpers during this save.
        PosterHelper.getInstance().getReceptacles().clear();
        TemplateHelper.getInstance().getVessels().clear();
        TemplateHelper.getInstance().getSource().clear();

        // 绘画背景：优先绘制背景颜色
        if (FreeHelper.getInstance().isDrawColorBackground()) {
            saveCanvas.drawColor(BACKGROUND_COLOR);
            STLog.d("draw color....");
        } else {
            if (FreeHelper.getInstance().getBackgroundBitmap() != null) {
                saveCanvas.drawBitmap(backgroundBitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
            }
            STLog.d("draw bitmap....");
        }

        // 绘画容器上的图片
        Iterator<Container> vesselIterator = FreeHelper.getInstance().getContainers().iterator();
        // Each container loads its full-size source, draws it onto the scaled canvas, then is
        // released and removed from the helper's list, so a completed loop leaves the free
        // container list empty; System.gc() requests collection of the previous decoded bitmap
        // before the next one is loaded.
        while (vesselIterator.hasNext()) {
            Container vessel = vesselIterator.next();
            if (vessel != null) {
                // Exceptions here, such as an out-of-range position, propagate to the catch in
                // saveBitmap and are reported through onFail.
                Bitmap bitmap = STFileUtil.getBitmap(paths.get(vessel.position()));
                if (bitmap != null) {
                    vessel.launchSaverBeforeDrawAsLine(bitmap);
                    vessel.draw(saveCanvas, true);
                }
            }
            vessel.release();
            vesselIterator.remove();
            System.gc();
        }

        // onSuccess carries no bitmap, because the output is whatever the caller's canvas draws
        // into.
        if (mListener != null) {
            mListener.onSuccess();
        }
    }


    /**
     * 保存图片
     *
     * @param canvas         画布
     * @param size           缩放比例
     * @param displayWidth   显示区域宽度
     * @param displayHeight  显示区域高度
     * @param displayX       显示区域左侧
     * @param displayY       显示区域顶部
     * @param resultListener 回调监听
     */
    public void saveBitmap(Canvas canvas, float size, float displayWidth, float displayHeight, float displayX, float displayY,
                           SaveResultListener resultListener) {
        try {
            mListener = resultListener;
            mScale = size;
            // Translate then scale maps a display-space point p to size*p - displayX*size, so the
            // display area's top-left lands at the canvas origin; with size 2 and displayX 100, x
            // = 100 becomes 0 and x = 150 becomes 100.
            canvas.translate(-displayX * size, -displayY * size);
            canvas.scale(size, size);
            saveCanvas = canvas;
            mBackgroundMatrix = new Matrix();

            // Short-circuit: with a color background, no background image is loaded or fitted.
            if (FreeHelper.getInstance().isDrawColorBackground() || calculateBackgroundAndMatrix(displayWidth, displayHeight, displayX, displayY)) {
                // Checked only after the background has succeeded; the thrown message reaches the
                // listener through the catch below.
                if (paths == null || paths.isEmpty()) {
                    throw new Exception("原图片路径为空");
                }
                PELog.e("draw 4K bitmap start...");
                draw4KBitmap();
            } else {
                if (mListener != null) {
                    mListener.onFail("背景图片为空，异常请检查代码。。。");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }
    }
}
