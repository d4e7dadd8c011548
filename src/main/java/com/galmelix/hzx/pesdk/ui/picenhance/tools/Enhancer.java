/*
 * Maps settings on a 0–100 scale onto the parameters of the native Processing filters, then copies
 * the filtered pixel array into a result bitmap. Each change method expects the source's pixels
 * already unpacked into an int array, plus an output array, both width × height. It writes the
 * output into the caller's bitmap and returns that bitmap. The two blend methods instead mix a
 * source bitmap with a precomputed highlight or shadow layer on a Canvas. getMaxHighlight and
 * getMaxShadow produce such layers at full strength.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.BOEAIBD.imgProcessing.Processing;

public class Enhancer {
    public static Bitmap blendBitmap_highLight(Bitmap sourceBitmap, Bitmap resultBitmap, Bitmap target,int progress) {
        // The setting is inverted here: 0 gives overlay alpha 255, 50 gives 127 and 100 gives 0,
        // so higher settings show more of sourceBitmap and less of target.
        progress=(int)((100-progress)/100.0f*255);
        return filterOverlay(sourceBitmap, target, resultBitmap, progress);
    }

    public static Bitmap blendBitmap_shadow(Bitmap sourceBitmap, Bitmap resultBitmap, Bitmap target,int progress) {
        // Direct scaling: 0 gives alpha 0 (source only), 50 gives 127, and 100 gives 255, where
        // target is added over a fully transparent draw of the source.
        progress=(int)(progress/100.0f*255);
        return filterOverlay(sourceBitmap, target, resultBitmap, progress);
    }

    /**
     * A null source returns null before any array or bitmap is touched. Otherwise img must hold
     * width × height pixels, and resultBitmap must be at least that large for setPixels.
     */
    public static Bitmap changeBrightness(Bitmap source,Bitmap resultBitmap,int[] img,int[] result,int brightness) {
        if(source==null){
            return null;
        }
        // Recentres the setting to -100..100: 0 → -100, 50 → 0, 100 → 100.
        brightness=(brightness*2-100);
        // The native call writes into result, and setPixels then copies it row by row with a
        // stride equal to the source width.
        Processing.brightness(img, source.getWidth(),
                source.getHeight(), brightness, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }

    public static Bitmap changeColorTemperature(Bitmap source, Bitmap resultBitmap, int[] img, int[] result, int temperature) {
        if(source==null){
            return null;
        }
        // Recentres to -50..50: 0 → -50, 50 → 0, 100 → 50.
        temperature=temperature-50;
        Processing.colorTemperature(img, source.getWidth(),
                source.getHeight(), temperature, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }

    public static Bitmap changeContrast(Bitmap source, Bitmap result, int[] img, int[] tarImg, float contrast) {
        if(source==null){
            return null;
        }
        // Maps to a factor: 0 → 0.5, 50 → 1.0, 100 → 1.5. Because the parameter is a float,
        // fractional settings pass through.
        contrast=(50+contrast)/100.0f;
        Processing.contrast(img, source.getWidth(),
                source.getHeight(), contrast, tarImg);
        result.setPixels(tarImg, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return result;
    }

    public static Bitmap changeExposure(Bitmap source, Bitmap resultBitmap, int[] img, int[] result, int exposure) {
        if(source==null){
            return null;
        }
        // Inverted and offset: 0 → 456, 50 → 256, 100 → 56, so the value sent to exposureControl
        // falls as the setting rises.
        exposure=400-(exposure*4)+56;
        Processing.exposureControl(img, source.getWidth(),
                source.getHeight(), exposure, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }

    public static Bitmap changeHighLight(Bitmap source, Bitmap resultBitmap, int[] imgOld, int[] result, int[] overlay, float light) {
        if(source==null){
            return null;
        }
        // Mapped like contrast: 0 → 0.5, 50 → 1.0, 100 → 1.5.
        light=(50+light)/100.0f;
        // First fills overlay with the highlight layer of imgOld. highlightbar then combines
        // imgOld with that overlay at strength light into result, so overlay must also hold width
        // × height pixels.
        Processing.highlight(imgOld, source.getWidth(),
                source.getHeight(), overlay);
        // 高光计算
        Processing.highlightbar(imgOld, source.getWidth(),
                source.getHeight(), overlay, source.getWidth(),
                source.getHeight(), light, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }

    public static Bitmap changeSaturation(Bitmap source,Bitmap resultBitmap, int[] img, int[] result, float saturation) {
        if(source==null){
            return null;
        }
        // 0 → -1.0, 50 → 0.0, 100 → 1.0.
        saturation=(2*saturation-100)/100.0f;
        Processing.saturation(img, source.getWidth(),
                source.getHeight(), saturation, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }

    public static Bitmap changeShadow(Bitmap source, Bitmap resultBitmap, int[] imgOld, int[] result, float shadow) {
        if(source==null){
            return null;
        }
        // 0 → 0.5, 50 → 1.0, 100 → 1.5. getMaxShadow passes 100 to get 1.5.
        shadow=(shadow+50)/100.0f;
        Processing.shadow(imgOld, source.getWidth(),
                source.getHeight(), shadow, result);
        resultBitmap.setPixels(result, 0, source.getWidth(), 0, 0,
                source.getWidth(), source.getHeight());
        return resultBitmap;
    }
    /**
     * Draws source at alpha 255 - alpha, then adds the layer hight on top with PorterDuff ADD at
     * alpha. For example, alpha 127 draws source at 128 and adds the layer at 127. A null result
     * gets a new ARGB_4444 bitmap sized from source; a non-null one is reused and overwritten.
     */
    private static Bitmap filterOverlay(Bitmap source, Bitmap hight, Bitmap result, int alpha){
        Paint paint = new Paint();
        if(result==null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(result);
        // Clears to transparent first, so nothing from an earlier blend in a reused bitmap
        // survives under the new draws.
        result.eraseColor(0);

        paint.setAlpha(255 - alpha);
        canvas.drawBitmap(source, 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        paint.setAlpha(alpha);
        canvas.drawBitmap(hight, 0, 0, paint);
        return result;
    }
    public static Bitmap getMaxHighlight(Bitmap src, int[] img, int[] result) {
        if (src == null) {
            return null;
        }
        // Allocates a new bitmap with the source's config on every call. The result array receives
        // the highlight pixels and is copied into that bitmap.
        Bitmap result1 = Bitmap.createBitmap(src.getWidth(),
                src.getHeight(), src.getConfig());

        Processing.highlight(img, src.getWidth(), src.getHeight(), result);
        result1.setPixels(result, 0, src.getWidth(), 0, 0, src.getWidth(),
                src.getHeight());
        return result1;
    }

    public static Bitmap getMaxShadow(Bitmap src, int[] img, int[] result) {
        // Allocates a new bitmap and runs changeShadow at setting 100, which becomes factor 1.5.
        Bitmap result1 = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        float degree = 100f;
        return changeShadow(src,result1,img,result,degree);
    }
}
