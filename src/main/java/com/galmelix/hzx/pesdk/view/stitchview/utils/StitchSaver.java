/*
 * Renders a stitched image onto a canvas supplied by the caller, in two counted phases on the
 * shared thread pool. First, one task per template path loads a bitmap. When the counter reaches
 * the path count, the loaded images go to TemplateHelper, and one task per Vessel prepares that
 * vessel's image. When the counter reaches the path count again, draw4KBitmap paints the
 * background and every vessel, then reports success. The background image and its placement matrix
 * are prepared synchronously in saveBitmap, before any task starts.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.utils.LocalThreadPool;
import com.galmelix.hzx.pesdk.utils.STFileUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StitchSaver {
    private static final String TAG = "StitchSaver";
    private static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "4K" + File.separator;
    private static final int BACKGROUND_COLOR = Color.WHITE;

    private Canvas saveCanvas;

    /**
     * Counts finished tasks for the current phase. It is atomic because pool threads increment it
     * concurrently, and it is reset to 0 at the start of each save and between the two phases.
     */
    private AtomicInteger mReadyNum = new AtomicInteger();
    /**
     * The path count is read once in the constructor, so template paths changed later are not seen
     * by this instance. It is 0 when the paths are null.
     */
    private int mSize;

    private ArrayList<String> paths;
    /**
     * Keyed by path position so that images loading out of order on pool threads can be put back
     * into path order afterwards.
     */
    private ConcurrentHashMap<Integer, Bitmap> mBitmapMaps = new ConcurrentHashMap<>();

    private Bitmap backgroundBitmap;
    private Matrix mBackgroundMatrix;

    private float blurRatio = 0.1f;

    private SaveResultListener mListener;

    public StitchSaver() {
        paths = StitchMemory.getTemplatePaths();
        mSize = paths == null ? 0 : paths.size();
    }

    /**
     * Only the synchronous setup is covered by the try block. Exceptions thrown inside the pool
     * tasks are not passed to onFail. On success, onSuccess is called from whichever pool thread
     * finishes last, not from the caller's thread.
     */
    public void saveBitmap(Canvas canvas, float width, float height, float startX, float startY, SaveResultListener listener) {
        try {
            mListener = listener;
            saveCanvas = canvas;
            mReadyNum.set(0);
            mBackgroundMatrix = new Matrix();
            // A colour background needs no image or matrix, so the background calculation and its
            // failure path are skipped entirely.
            if (!TemplateHelper.getInstance().isDrawColorBackground()) {
                if (!calculateBackgroundAndMatrix(width, height, startX, startY)) {
                    if (mListener != null) {
                        mListener.onFail("背景图片为空，异常请检查代码。。。");
                    }
                    return;
                }
            }
            STLog.d("save -- background bitmap and matrix init");
            // With no paths, the listener is told the save failed and the method returns.
            if (paths == null || paths.isEmpty()) {
                if (mListener != null) {
                    mListener.onFail("原图片路径为空");
                }
                return;
            }
            for (int i = 0; i < mSize; i++) {
                final int index = i;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = STFileUtil.getBitmap(paths.get(index));
                        if (bitmap != null) {
                            mBitmapMaps.put(index, bitmap);
                        }
                        // Runs even when the image failed to load, so a missing image does not
                        // stall the counter. It simply has no entry in the map.
                        judgeAllThreadOver(true);
                    }
                };
                LocalThreadPool.retrievePool().execute(runnable);
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }

    }

    /**
     * Returns false only when no background bitmap could be obtained. Otherwise it fills
     * mBackgroundMatrix with a cover-style scale and offset.
     */
    private boolean calculateBackgroundAndMatrix(float totalWidth, float totalHeight, float startX, float startY) {
        /**
         * 计算模糊图
         */
        if (TemplateHelper.getInstance().isNetworkBackground()) {
            backgroundBitmap = ImageLoader.downloadBitmap(TemplateHelper.getInstance().getBackgroundOriginPath());
        } else {
            Bitmap originBitmap = STFileUtil.getBitmap(TemplateHelper.getInstance().getBackgroundOriginPath());
            // Maps the template's blur setting linearly onto a radius, so a setting of 40 gives 40
            // × 25 / 100 = 10.
            float blurRadius = TemplateHelper.getInstance().getBackgroundBlur() * 25f / 100f;
            backgroundBitmap = BitmapUtils.blur(StitchMemory.getContext(), originBitmap, blurRadius);
            // The source is recycled only when blur returned a different bitmap, so a bitmap
            // passed through unchanged is not freed.
            if (originBitmap != null && originBitmap != backgroundBitmap && !originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }

        STLog.d("save -- background bitmap create");

        /**
         * 计算背景图的matrix
         */
        float scale; // 缩放值
        float dx = 0; // x轴移动距离
        float dy = 0;
        float offSetX = 0;
        float offSetY = 0;
        float gap = TemplateHelper.getInstance().getGap();
        if (backgroundBitmap != null) {
            float backgroundWidth = backgroundBitmap.getWidth();
            float backgroundHeight = backgroundBitmap.getHeight();
            // When the background is relatively taller, it is scaled to fill the width and centred
            // vertically. Otherwise it is scaled to fill the height and centred horizontally. For
            // a 1000×500 background over an 800×800 area, 2 > 1 selects the else branch. The scale
            // is 800 / 500 = 1.6, the scaled width is 1600 and offSetX is (1600 − 800) / 2 = 400,
            // so dx = startX − gap/2 − 400.
            if (backgroundWidth / backgroundHeight <= totalWidth / totalHeight) {
                scale = totalWidth / backgroundWidth;
                offSetY = ((backgroundHeight * scale) - totalHeight) / 2f;
                dx = startX - gap / 2f;
                dy = startY - gap / 2f - offSetY;
            } else {
                scale = totalHeight / backgroundHeight;
                offSetX = ((backgroundWidth * scale) - totalWidth) / 2f;
                dy = startY - gap / 2f;
                dx = startX - gap / 2f - offSetX;
            }
            // Scale is applied before translate, so the offsets are in output pixels rather than
            // source pixels.
            mBackgroundMatrix.postScale(scale, scale);
            mBackgroundMatrix.postTranslate(dx, dy);
            return true;
        } else {
            STLog.e("背景图片为空，异常请检查代码。。。");
            return false;
        }

    }

    private void judgeAllThreadOver(boolean beforeDraw) {
        int readyState = mReadyNum.incrementAndGet();
        STLog.d("线程完成任务：" + readyState);
        // Both phases compare against mSize, the path count. The vessel phase therefore finishes
        // once that many vessel tasks have reported.
        if (readyState >= mSize) {
            //所有线程完成
            if (beforeDraw) {
                ArrayList<Bitmap> temp = new ArrayList<>();
                // Collects only keys 0 through 7, in order, and skips gaps. With 3 paths where
                // index 1 failed to load, the list holds the images of paths 0 and 2.
                for (int i = 0; i < 8; i++) {
                    Bitmap value = mBitmapMaps.get(i);
                    if (value != null)
                        temp.add(value);
                }
                //将所有图片全部放入，然后 等待每个模板自身的图片处理
                TemplateHelper.getInstance().setSource(temp);
                //重置完成计数
                mReadyNum.set(0);
                //再次多线程为每个Template拼接图片
                for (Vessel vessel : TemplateHelper.getInstance().getVessels()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            vessel.launchSaverBeforeDraw();
                            judgeAllThreadOver(false);
                        }
                    };
                    LocalThreadPool.retrievePool().execute(runnable);
                }

            } else {
                STLog.d("draw 4K bitmap start...");
                //所有线程完成，然后开始拼接图片
                draw4KBitmap();
            }
        }

    }

    private void draw4KBitmap() {
        if (TemplateHelper.getInstance().isDrawColorBackground()) {
            saveCanvas.drawColor(BACKGROUND_COLOR);
            STLog.d("draw color....");
        } else {
            if (TemplateHelper.getInstance().getBackgroundBitmap() != null) {
                //重绘制背景
                saveCanvas.drawBitmap(backgroundBitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
            }
            // The background is recycled after each save, so the next save has to load or blur it
            // again in saveBitmap.
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            STLog.d("draw bitmap....");
        }


        for (Vessel vessel : TemplateHelper.getInstance().getVessels()) {
            // The true argument is passed for every vessel when drawing onto the save canvas,
            // after the background so that vessels are painted on top of it.
            vessel.draw(saveCanvas, true);
        }
        if (mListener != null)
            mListener.onSuccess();
    }
}
