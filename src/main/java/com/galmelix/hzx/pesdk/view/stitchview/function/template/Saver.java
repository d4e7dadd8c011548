/*
 * Prepares one stitched image for saving. The three init methods load filter state, the source
 * bitmap with its matrix, and the transform state. startHandleState then bakes mirroring, rotation
 * and a native LUT filter into saveBitmap, in that order. Each step builds a new bitmap and
 * recycles the one before it, so callers must not keep references to earlier saveBitmap values.
 * The two private helpers replace saveBitmap with an art-filtered image and pre-scale originMatrix
 * so that the new image keeps the saved width.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.template;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.network.ResultBean;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.response.STArtFilterResultResponse;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

import java.io.File;
import java.util.HashMap;

final class Saver {

    /**
     * Package-visible values read by the code that collects the saved pieces.
     */
    float saveBorderWidth ;

    Bitmap saveBitmap ;

    Matrix originMatrix ;

    /**
     * Key into StitchMemory's cached art bitmaps for this image.
     */
    private int originIndex ;

    private Filter.FilterType filterType = Filter.FilterType.None ;

    private byte[] nativeFilterLut ;

    private String netFilterId ;

    private Transformer.Orientation orientation = Transformer.Orientation.NUM_0;

    private boolean realHorizontalFlip = false ;

    private boolean realVerticalFlip = false ;


    Saver() {

    }

    void initFilterState (Filter.FilterType filterType, String netFilterId, byte[] nativeFilterLut) {
        this.filterType = filterType ;
        this.netFilterId = netFilterId ;
        this.nativeFilterLut = nativeFilterLut ;
    }

    void initOriginBitmap (int index, Bitmap bitmap, Matrix matrix) {
        originIndex = index ;
        saveBitmap = bitmap ;
        // A null matrix becomes an identity Matrix, so the later preScale calls always have a
        // target.
        originMatrix = matrix == null ? new Matrix() : matrix ;
    }

    void initTransformState(Transformer.Orientation orientation, boolean realHorizontalFlip, boolean realVerticalFlip) {
        this.orientation = orientation ;
        this.realHorizontalFlip = realHorizontalFlip ;
        this.realVerticalFlip = realVerticalFlip ;
    }

    /**
     * Flips run before rotation because Transformer records the flip flags in the image's
     * unrotated frame; replaying them after rotating would mirror along the wrong axis.
     */
    void startHandleState() {
        if (realHorizontalFlip) {
            Bitmap bitmap = BitmapUtils.flipAndScaleBitmap(saveBitmap, -1, 1);
            // The old bitmap is recycled right after its replacement is built, to keep only one
            // full-size copy alive per step.
            saveBitmap.recycle();
            System.gc();
            saveBitmap = bitmap;
        }
        if (realVerticalFlip) {
            Bitmap bitmap = BitmapUtils.flipAndScaleBitmap(saveBitmap, 1, -1);
            saveBitmap.recycle();
            System.gc();
            saveBitmap = bitmap;
        }

        // NUM_0 falls through with no case, so an unrotated image is left as is.
        switch (orientation) {
            case NUM_90:
                Bitmap bitmap0 = BitmapUtils.rotateBitmap(saveBitmap, 90f);
                saveBitmap.recycle();
                System.gc();
                saveBitmap = bitmap0;
                break;
            case NUM_180:
                Bitmap bitmap1 = BitmapUtils.rotateBitmap(saveBitmap, 180f);
                saveBitmap.recycle();
                System.gc();
                saveBitmap = bitmap1;
                break;
            case NUM_270:
                Bitmap bitmap2 = BitmapUtils.rotateBitmap(saveBitmap, 270f);
                saveBitmap.recycle();
                System.gc();
                saveBitmap = bitmap2;
                break;
        }

        // Only Native filters are applied here; None and Network leave saveBitmap unchanged.
        switch (filterType) {
            case Native:
                Bitmap lutFilter = BitmapUtils.decodeImage(nativeFilterLut);
                // If the LUT bytes cannot be decoded, the step is skipped and saveBitmap keeps the
                // unfiltered image; the decoded LUT bitmap is recycled after use.
                if (lutFilter != null) {
                    Bitmap bitmap = BitmapUtils.apply3Dluts(saveBitmap, lutFilter);
                    saveBitmap.recycle();
                    System.gc();
                    saveBitmap = bitmap;
                    lutFilter.recycle();
                }
                break;
        }
    }

    private void handleArtFilter(String netFilterId) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("label", netFilterId);

        // Looks up a cached art result by originIndex; a missing entry only logs and keeps
        // saveBitmap.
        Bitmap bitmap = StitchMemory.getArtTempBitmaps().get(originIndex);
        if (bitmap != null) {
            float saveBitmapWidth = saveBitmap.getWidth();
            // At 90 or 270 the cached image's height is matched against the saved width, because
            // the cached image is measured in the unrotated frame. For example, a saved width of
            // 1000 and a cached height of 500 give a scale of 2, which is pre-applied to
            // originMatrix so the smaller image covers the same area.
            float bitmapWidth = (orientation == Transformer.Orientation.NUM_90 || orientation == Transformer.Orientation.NUM_270)
                    ? bitmap.getHeight() : bitmap.getWidth();
            float scale = saveBitmapWidth / bitmapWidth;
            originMatrix.preScale(scale, scale);
            saveBitmap = bitmap;
        } else {
            STLog.e("获取艺术滤镜缓存图片失败");
        }
    }

    private void realCallNet(HashMap<String, String> params , File file) {
        // Uploads the file as the "image" form field with the params to the art-filter endpoint,
        // then waits for the result.
        ResultBean resultBean = BOEHttpManager.getInstance().getFileUploadResponse(PESdk.BASE_URL + "ig-zuul/ig-rs/artfilter/uploadImage",
                params, "image", file);
        // Only code 200 is processed; any other result is logged and saveBitmap stays unchanged.
        if (resultBean.getCode() == 200) {
            STLog.i("result : " + resultBean.getMessage());
            String message = resultBean.getMessage();
            if (!TextUtils.isEmpty(message)) {
                STArtFilterResultResponse resultResponse = XJson.parseObject(message, STArtFilterResultResponse.class);
                if (resultResponse != null) {
                    STArtFilterResultResponse.ArtFilterResultBean data = resultResponse.getData();
                    if (data != null) {
                        ImageLoader loader = ImageLoader.build(StitchMemory.getContext());
                        // Loads the returned path and, when it loads, swaps it in with the same
                        // width scaling as the cached path above.
                        Bitmap artBitmap = loader.loadBitmap(data.getPath(), 0, 0);
                        if (artBitmap != null) {
                            float saveBitmapWidth = saveBitmap.getWidth();
                            float bitmapWidth = (orientation == Transformer.Orientation.NUM_90 || orientation == Transformer.Orientation.NUM_270)
                                    ? artBitmap.getHeight() : artBitmap.getWidth();
                            float scale = saveBitmapWidth / bitmapWidth;
                            originMatrix.preScale(scale, scale);
                            saveBitmap = artBitmap;
                        }
                    }
                }
            }
        } else {
            STLog.i("result : " + resultBean.getMessage());
        }
    }
}
