package com.galmelix.hzx.pesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Base64;
import android.util.DisplayMetrics;

/**
 * Bitmap operations of the editor: decoding, scaling, flips and turns, 3D-LUT filters and blends.
 * <p>
 * LUT images (the filter*.png assets) hold an n x n x n colour cube as a square grid of n x n
 * tiles: the tile index (row-major) is the blue level, x inside a tile the red level and y the
 * green level. A 512 x 512 image holds n = 64, a 64 x 64 image n = 16.
 */
public class BitmapUtils {

    /** Applies the LUT to every pixel (trilinear interpolation); alpha is kept. */
    public static Bitmap apply3Dluts(Bitmap src, Bitmap lut) {
        int lutW = lut.getWidth();
        int lutH = lut.getHeight();
        int n = (int) Math.round(Math.cbrt((double) lutW * lutH));
        int tiles = lutW / n;
        int[] table = new int[lutW * lutH];
        lut.getPixels(table, 0, lutW, 0, 0, lutW, lutH);

        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float scale = (n - 1) / 255f;
        int[] c = new int[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = ((p >> 16) & 0xff) * scale;
            float g = ((p >> 8) & 0xff) * scale;
            float b = (p & 0xff) * scale;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
            float fr = r - r0, fg = g - g0, fb = b - b0;
            float outR = 0, outG = 0, outB = 0;
            for (int k = 0; k < 8; k++) {
                int ri = (k & 1) == 0 ? r0 : r1;
                int gi = (k & 2) == 0 ? g0 : g1;
                int bi = (k & 4) == 0 ? b0 : b1;
                float weight = ((k & 1) == 0 ? 1 - fr : fr) * ((k & 2) == 0 ? 1 - fg : fg) * ((k & 4) == 0 ? 1 - fb : fb);
                if (weight == 0) {
                    continue;
                }
                int x = (bi % tiles) * n + ri;
                int y = (bi / tiles) * n + gi;
                int q = table[y * lutW + x];
                outR += ((q >> 16) & 0xff) * weight;
                outG += ((q >> 8) & 0xff) * weight;
                outB += (q & 0xff) * weight;
            }
            c[0] = Math.min(255, Math.round(outR));
            c[1] = Math.min(255, Math.round(outG));
            c[2] = Math.min(255, Math.round(outB));
            pixels[i] = (p & 0xff000000) | (c[0] << 16) | (c[1] << 8) | c[2];
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** The bitmap scaled to exactly width x height; null stays null. */
    public static Bitmap compress(int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Decodes a Base64 image (a "data:...;base64," prefix is skipped); null when it is not one. */
    public static Bitmap decodeBase64bitmap(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Mixes the filtered bitmap into the source: source at 255 - alpha, filtered added at alpha
     * (0 shows only the source, 255 only the filtered picture). result is reused when given.
     */
    public static Bitmap filterOverlay(Bitmap source, Bitmap result, Bitmap filtered, int alpha) {
        result = clearedLike(source, result);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(255 - alpha);
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        paint.setAlpha(alpha);
        canvas.drawBitmap(filtered, 0, 0, paint);
        return result;
    }

    /**
     * Lays a texture over the source in overlay blend mode at the given alpha (0..255). result is
     * reused when given.
     */
    public static Bitmap overlayBlend(Bitmap source, Bitmap result, Bitmap texture, int alpha) {
        result = clearedLike(source, result);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        paint.setAlpha(alpha);
        canvas.drawBitmap(texture, 0, 0, paint);
        return result;
    }

    /** result emptied when it can take a picture of source's size, else a new mutable bitmap of that size. */
    private static Bitmap clearedLike(Bitmap source, Bitmap result) {
        if (result == null || result.isRecycled() || !result.isMutable()
                || result.getWidth() != source.getWidth() || result.getHeight() != source.getHeight()) {
            return Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        result.eraseColor(0);
        return result;
    }

    /** Bytes held by the bitmap's pixels. */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /** Decodes the file with its longer side at most maxSize pixels. */
    public static Bitmap getBitmapWithMaxSize(String path, int maxSize, Context context) {
        return STFileUtil.getBitmap(path, maxSize);
    }

    /** The longer side of the screen, the size edited pictures are decoded to. */
    public static int getMaxSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** True when the file decodes as an image. */
    public static boolean isPicture(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** A new bitmap with the longer side at most maxSize (a copy when already small enough). */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        return resizeImage(bitmap, maxSize, false);
    }

    /** As resizeImage(bitmap, maxSize); recycleSource recycles the input afterwards. */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min(1f, maxSize * 1f / Math.max(w, h));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (result == bitmap) {
            result = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        if (recycleSource) {
            bitmap.recycle();
        }
        return result;
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Mirrors the bitmap: flipX / flipY of -1 mirror horizontally / vertically, 1 keeps. */
    public static Bitmap turnBitmap(Bitmap bitmap, int flipX, int flipY) {
        if (bitmap == null || (flipX == 1 && flipY == 1)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(flipX < 0 ? -1 : 1, flipY < 0 ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The flips first, then the turn by rotate degrees. */
    public static Bitmap turnRotateBitmap(Bitmap bitmap, int flipX, int flipY, int rotate) {
        return rotateBitmap(turnBitmap(bitmap, flipX, flipY), rotate);
    }
}
