/*
 * Runs a built-in LUT filter on the selected template cell in the background and passes the result
 * back on the main thread. doInBackground reads the cell's backup picture from TemplateHelper and
 * decodes the LUT bytes. onPostExecute hands the filtered bitmap and those bytes back to
 * TemplateHelper.
 */
package com.galmelix.hzx.pesdk.view.stitchview.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

/**
 * Applies a built-in LUT filter to the selected template cell's original picture off the main
 * thread, then hands the result to the cell.
 */
public class FilterTask extends AsyncTask<Void, Void, Bitmap> {

    private final FilterBean filterBean;

    public FilterTask(FilterBean filterBean) {
        this.filterBean = filterBean;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Vessel vessel = TemplateHelper.getInstance().getSelectVessel();
        if (vessel == null || filterBean.getLut() == null) {
            return null;
        }
        Bitmap origin = vessel.getBackupBitmap();
        Bitmap lut = BitmapUtils.decodeImage(filterBean.getLut());
        // A missing cell, picture or LUT, or a cancelled task, yields null. onPostExecute skips
        // null, so the cell keeps its current picture.
        if (origin == null || origin.isRecycled() || lut == null || isCancelled()) {
            return null;
        }
        Bitmap result = BitmapUtils.apply3Dluts(origin, lut);
        // The decoded LUT bitmap is needed only for this call and is freed at once. The origin
        // picture is left untouched.
        lut.recycle();
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            TemplateHelper.getInstance().filterSelectPicInternal(bitmap, filterBean.getLut());
        }
    }
}
