/*
 * Holds the bitmap and Matrix that Receptacle.draw uses in save mode, built by
 * launchSaverBeforeDrawAsLine. Call initOriginBitmap before startHandleState. When the LUT bytes
 * decode, startHandleState replaces saveBitmap with the filtered bitmap and recycles both the
 * input and the decoded LUT. When they don't decode, nothing changes.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.poster;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

final class Saver {

    private byte[] nativeFilterLut;
    Matrix originMatrix;
    Bitmap saveBitmap;

    void initFilterState(byte[] lut) {
        nativeFilterLut = lut;
    }

    void initOriginBitmap(Bitmap bitmap, Matrix matrix) {
        saveBitmap = bitmap;
        if (matrix == null) {
            matrix = new Matrix();
        }

        originMatrix = matrix;
    }

    void startHandleState() {
        Bitmap bitmap1 = BitmapUtils.decodeImage(nativeFilterLut);
        if (bitmap1 != null) {
            Bitmap result = BitmapUtils.apply3Dluts(saveBitmap,bitmap1);
            saveBitmap.recycle();
            System.gc();
            saveBitmap = result;
            bitmap1.recycle();
        }
    }
}
