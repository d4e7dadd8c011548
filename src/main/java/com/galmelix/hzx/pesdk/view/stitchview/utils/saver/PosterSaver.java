/*
 * Renders a poster into a new bitmap sized to the poster's background image and hands that bitmap
 * to the listener. createResultBitmap downloads the background and allocates the result bitmap. It
 * also sets up a canvas scaled from the poster's display rectangle up to the background's pixel
 * size, plus a matrix that fits the background over that rectangle. draw4KBitmap fills the canvas
 * with light gray, draws each receptacle's source image, and paints the background last so it
 * covers the photos. Any failure is reported through onFail instead.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils.saver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.utils.STFileUtil;
import com.galmelix.hzx.pesdk.view.stitchview.function.poster.Receptacle;
import com.galmelix.hzx.pesdk.view.stitchview.listener.SaveResultListener;
import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class PosterSaver {
    private ArrayList<String> paths = StitchMemory.getFreePaths();              // 图片地址集合（原图）
    private int mSize = paths == null ? 0 : paths.size();                     // 图片数量
    private Bitmap backgroundBitmap;
    private Matrix mBackgroundMatrix; //背景图片的变换矩阵
    private SaveResultListener mListener; //回调接口
    private Canvas saveCanvas; //画布
    /**
     * Allocated per save in createResultBitmap and passed to onSuccess.
     */
    private Bitmap resultBitmap;

    /**
     * Returns false, with no result bitmap allocated, when the background path is empty, the
     * display rectangle is missing or the download fails.
     */
    private boolean createResultBitmap(float displayX, float displayY) {
        String url = PosterHelper.getInstance().getBackgroundPath();
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        // 背景图片
        RectF mPosterRect = PosterHelper.getInstance().getPosterDisplayRect();
        if(mPosterRect == null) {
            return false;
        }
        Bitmap bitmap = ImageLoader.downloadBitmap(url);
        if(bitmap == null) {
            STLog.e("背景图片为空，异常请检查代码。。。");
            return false;
        }

        backgroundBitmap = bitmap;
        float backWidth = backgroundBitmap.getWidth();
        float backHeight = backgroundBitmap.getHeight();
        // The output has exactly the background's pixel dimensions; at ARGB_8888 that is 4 bytes
        // per pixel, so a 1080x1920 background needs 8,294,400 bytes.
        resultBitmap = Bitmap.createBitmap((int) backWidth, (int) backHeight, Bitmap.Config.ARGB_8888); //存储最终图片
        float displayWidth = mPosterRect.width();
        float displayHeight = mPosterRect.height();
        // Scale from display units to output pixels, taken from the heights only. Example: a
        // 1080x1920 background and a 360x640 rectangle give scale 3, so after the translate and
        // scale below, the point (displayX, displayY) maps to pixel (0,0).
        float scale = backHeight / displayHeight;
        mBackgroundMatrix = new Matrix();
        saveCanvas = new Canvas(resultBitmap); //存储最终图片的画布（会变换操作画布）
        saveCanvas.translate(-displayX * scale, -displayY * scale);
        saveCanvas.scale(scale, scale);

        // scale is reused here for the matrix. Continuing the example, both aspect ratios are
        // 0.5625, so the first branch gives scale 1/3 and dy = (640-640)/2 = 0: the background
        // exactly fills the rectangle, and the canvas scales it back up by 3.
        float dx = 0.0f, dy = 0.0f;
        mBackgroundMatrix.reset(); // 重置矩阵
        if (backWidth / backHeight <= displayWidth / displayHeight) {
            scale = displayWidth / backWidth;
            dy = (backHeight * scale - displayHeight) / 2;
        } else {
            scale = displayHeight / backHeight;
            dx = (backWidth * scale - displayWidth) / 2;
        }
        mBackgroundMatrix.postScale(scale, scale); //缩放
        // Places the fitted background at (displayX, displayY), the same point the canvas moved to
        // the origin.
        mBackgroundMatrix.postTranslate(displayX - dx, displayY - dy);
        return true;
    }

    private void draw4KBitmap() {
        // Clears the template and free helpers' collections so only the poster receptacles remain.
        TemplateHelper.getInstance().getSource().clear();
        TemplateHelper.getInstance().getVessels().clear();
        FreeHelper.getInstance().getContainers().clear();

        // Fills the whole result bitmap first, giving a flat base wherever no receptacle draws.
        saveCanvas.drawColor(Color.parseColor("#ececec"));
        // 绘画容器上的图片
        Iterator<Receptacle> vesselIterator = PosterHelper.getInstance().getReceptacles().iterator();
        // Each receptacle's source is looked up by sourceIndex and drawn; the receptacle is then
        // recycled and removed, so a full pass empties the poster helper's list.
        while (vesselIterator.hasNext()) {
            Receptacle vessel = vesselIterator.next();
            if (vessel != null) {
                Bitmap bitmap = STFileUtil.getBitmap(paths.get(vessel.sourceIndex));
                if (bitmap != null) {
                    vessel.launchSaverBeforeDrawAsLine(bitmap);
                    vessel.draw(saveCanvas, true);
                }
            }
            vessel.recycle();
            vesselIterator.remove();
            System.gc();
        }

        // Drawn after the photos, so the background sits above them in the output.
        if (backgroundBitmap != null && mBackgroundMatrix != null) {
            saveCanvas.drawBitmap(backgroundBitmap, mBackgroundMatrix, DrawingUtil.getNullPaint());
        }

        if (mListener != null) {
            mListener.onSuccess(resultBitmap);
        }
    }

    /**
     * 保存图片
     * @param bitmap         图片
     * @param df_dx          图片截取最左侧
     * @param df_dy          图片截取值顶部
     * @param resultListener  回调监听
     */
    public void saveBitmap(Bitmap bitmap, float df_dx, float df_dy,
                           SaveResultListener resultListener) {
        try {
            mListener = resultListener;
            // df_dx and df_dy become the display origin; a false return is reported as a generic
            // failure and nothing is drawn.
            if(!createResultBitmap(df_dx, df_dy)) {
                if (mListener != null) {
                    mListener.onFail("图片生成失败，请重试");
                    PELog.e("背景图片网络加载异常");
                }
                return;
            }

            // Paths are checked only after the result bitmap has been allocated; the empty case
            // throws so that the catch reports it.
            if (paths != null && !paths.isEmpty()) {
                STLog.d("draw 4K bitmap start...");
                draw4KBitmap();
            }else {
                throw new Exception("原图片路径为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onFail(e.getMessage());
            }
        }
    }
}
