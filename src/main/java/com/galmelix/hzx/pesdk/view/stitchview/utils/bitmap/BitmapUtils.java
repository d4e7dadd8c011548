/*
 * Bitmap helpers for the collage screens. Four methods forward to the editor's helpers.
 * flipAndScaleBitmap draws through a scale Matrix. blur copies the pixels into an int array, runs
 * three horizontal-then-vertical boxBlur passes over it, and writes the result into a new
 * ARGB_8888 bitmap.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap operations of the collage screens. LUT filters and decoding are those of the editor
 * (pesdk.utils.BitmapUtils); blur is a three-pass box blur (close to a Gaussian).
 */
public class BitmapUtils {

    public static Bitmap apply3Dluts(Bitmap src, Bitmap lut) {
        return com.galmelix.hzx.pesdk.utils.BitmapUtils.apply3Dluts(src, lut);
    }

    public static Bitmap decodeImage(byte[] data) {
        return com.galmelix.hzx.pesdk.utils.BitmapUtils.decodeImage(data);
    }

    public static Bitmap decodeBase64bitmap(String data) {
        return com.galmelix.hzx.pesdk.utils.BitmapUtils.decodeBase64bitmap(data);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return com.galmelix.hzx.pesdk.utils.BitmapUtils.rotateBitmap(bitmap, degrees);
    }

    /** A new bitmap scaled by (xScale, yScale); -1 mirrors along that axis. */
    public static Bitmap flipAndScaleBitmap(Bitmap bitmap, float xScale, float yScale) {
        // Null or recycled input gives null instead of throwing. For example, xScale -1 with
        // yScale 1 gives a left-right mirror of the same size.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(xScale, yScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A blurred copy; radius in pixels (0..25, 0 gives a plain copy). */
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is rounded and clamped, so 3.6 becomes 4 and 40 becomes 25. Each pass then
        // averages a window of 2r+1 pixels, which is 9 for r = 4.
        int r = Math.max(0, Math.min(25, Math.round(radius)));
        if (r > 0) {
            int[] temp = new int[w * h];
            // Each pass blurs rows into temp and then columns back into pixels, so pixels holds
            // the result after the loop.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, temp, w, h, r, true);
                boxBlur(temp, pixels, w, h, r, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One box pass along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Per-channel running sums over the window. The first window is centred on index 0,
            // and positions before the start are clamped to the first pixel, so edges repeat their
            // border value.
            long a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // Alpha uses >>> so that values above 127 stay positive.
                a += (p >>> 24); red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16 | (green / window) << 8 | (blue / window));
                int add = in[index(line, Math.min(length - 1, i + r + 1), w, horizontal)];
                int remove = in[index(line, Math.max(0, i - r), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Maps a line and a position to the flat row-major array, walking along a row for
        // horizontal passes and down a column otherwise.
        return horizontal ? line * w + i : i * w + line;
    }
}
