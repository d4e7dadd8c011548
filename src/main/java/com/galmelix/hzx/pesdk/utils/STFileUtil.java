/*
 * Decodes image files into bitmaps for the stitch screens. The bounded variant first reads only
 * the size, picks a power-of-two sample size, then scales the decoded result down only if it is
 * still too large. Plain decoding and asset reading go through FileUtil.
 */
package com.galmelix.hzx.pesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap files of the stitch screens. getBitmap(path, max) decodes with the longer side at most
 * max pixels; failures give null.
 */
public class STFileUtil {

    public static Bitmap getBitmap(String path) {
        return FileUtil.getBitmap(path);
    }

    public static Bitmap getBitmap(String path, int max) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // A failed bounds read, such as a missing or non-image file, leaves no positive size, so
        // the method gives null.
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        // Takes the largest power of two that keeps the longer side at least max: 4000 px with max
        // 1000 stops at sample 4, because 4000 / 8 = 500 is below 1000.
        while (longer / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        // Sampling can leave the picture above max: 3000 px with max 1000 decodes at 1500 px and
        // is then scaled by 0.667 to 1000.
        float scale = max * 1f / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return its source, so only a distinct source is recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static byte[] getFromAssets(String name, Context context) {
        return FileUtil.getFromAssets(name, context);
    }
}
