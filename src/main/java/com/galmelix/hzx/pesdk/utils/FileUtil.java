package com.galmelix.hzx.pesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap files of the editor. Edited and stitched pictures go to the "upload" folder in the app's
 * files dir, which the app empties at start (cleanUploadFolder). Failures are logged; paths come
 * back empty and bitmaps null.
 */
public class FileUtil {

    private static File uploadDir(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "upload");
        dir.mkdirs();
        return dir;
    }

    public static void cleanUploadFolder(Context context) {
        File[] files = uploadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static Bitmap getBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** {width, height} of the image file, read without decoding its pixels. */
    public static int[] getBitmapWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Saves the bitmap as a new JPEG (quality 100) and returns its path: in the upload folder when
     * toUpload, otherwise in the cache dir.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, boolean toUpload) {
        File dir = toUpload ? uploadDir(context) : context.getApplicationContext().getCacheDir();
        File file = new File(dir, uniqueName(".jpg"));
        return write(bitmap, 100, file);
    }

    /** Saves name + ".jpg" in the temporary dir (the app's cache dir on Android) and returns its path. */
    public static String saveBitmapWithJPEG(Bitmap bitmap, int quality, String name) {
        return write(bitmap, quality, new File(System.getProperty("java.io.tmpdir"), name + ".jpg"));
    }

    /** Copies the file into the upload folder under a name of its own and returns the copy's path. */
    public static String copy2Upload(Context context, String path) {
        File source = new File(path);
        File target = new File(uploadDir(context), uniqueName("_" + source.getName()));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** A file name no other call gives: the time in ms and in ns, then the suffix. */
    private static String uniqueName(String suffix) {
        return System.currentTimeMillis() + "_" + System.nanoTime() + suffix;
    }

    public static byte[] getFromAssets(String name, Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String write(Bitmap bitmap, int quality, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
