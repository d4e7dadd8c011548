package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.core.utils.STLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the collage screens in the cache dir "stitch": downloaded backgrounds by key (PNG, so
 * transparency survives), temporary and result pictures. Failures give "".
 */
public class FileUtils {

    private static File cacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "stitch");
        dir.mkdirs();
        return dir;
    }

    private static File cacheDir() {
        return cacheDir(PEHelper.getApplicationContext());
    }

    /** Where the picture cached under key is (or would be) stored. */
    public static String getCachePath(String key) {
        return new File(cacheDir(), key).getPath();
    }

    /** Stores the bitmap under key (PNG); recycle frees the bitmap afterwards. Returns the path. */
    public static String saveBitmapWithRecycle(String key, Bitmap bitmap, boolean recycle) {
        String path = write(bitmap, Bitmap.CompressFormat.PNG, 100, new File(cacheDir(), key));
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    /** Saves the bitmap as a new JPEG (quality 100) and returns its path. */
    public static String saveBitmap(Bitmap bitmap) {
        return write(bitmap, Bitmap.CompressFormat.JPEG, 100,
                new File(cacheDir(), System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg"));
    }

    /** Saves the bitmap as name + ".jpg" (replacing an earlier one) and returns its path. */
    public static String saveBitmapWithJPEG(Bitmap bitmap, int quality, String name) {
        return write(bitmap, Bitmap.CompressFormat.JPEG, quality, new File(cacheDir(), name + ".jpg"));
    }

    /** Deletes every file of the collage cache. */
    public static void clearCacheFile(Context context) {
        if (context == null) {
            return;
        }
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            return file.getPath();
        } catch (IOException e) {
            STLog.e("save bitmap failed", e);
            return "";
        }
    }
}
