/*
 * Concrete container over two bitmaps, a source and a current one, drawn through the inherited
 * matrix. setBitmap swaps them: with a live source it keeps the on-screen place via update,
 * otherwise it rescales by the width ratio. draw chooses between the current bitmap and the saved
 * output in mSaver, and release recycles the bitmaps it holds.
 */
package com.galmelix.hzx.pesdk.view.stitchview.function.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.view.stitchview.utils.DrawingUtil;

import java.security.InvalidParameterException;

public final class PictureContainer extends Container {

    private Bitmap source;
    private Bitmap current;

    /**
     * Starts with current and source as the same Bitmap object; a recycled bitmap is rejected.
     */
    public PictureContainer(@NonNull Bitmap bm, int position) {
        if (bm.isRecycled()) {
            throw new InvalidParameterException("Container Error: Bitmap is null or source is recycled !");
        }
        this.source = bm;
        this.current = source;
        this.position = position;
    }

    /**
     * The super constructor's setBitmap call fills source and current with the other container's
     * bitmap references.
     */
    public PictureContainer(Container container) {
        super(container);
    }

    @Override
    public void changeSource(@NonNull Bitmap source) {
        // Undoes flips and clears filter state before the new bitmap becomes both source and
        // current; a recycled bitmap is ignored.
        if (!source.isRecycled()) {
            resetFlipAction();
            resetNativeAndNetworkFilter();
            setBitmap(source, source);
        }
    }

    @Override
    public void draw(Canvas canvas, boolean needRestoreFilterEffect) {
        // Restore mode draws mSaver's saved bitmap with its own matrix when both exist, otherwise
        // current, and draws nothing while mSaver is null; the border is then drawn without the
        // zoom icon.
        if (needRestoreFilterEffect) {
            if (mSaver != null) {
                if (mSaver.saveBitmap == null || mSaver.originMatrix == null) {
                    canvas.drawBitmap(current, matrix, DrawingUtil.getNullPaint());//不用canvas.setMatrix;
                    drawBorder(canvas, true);
                } else {
                    canvas.drawBitmap(mSaver.saveBitmap, mSaver.originMatrix, DrawingUtil.getNullPaint());//不用canvas.setMatrix;
                    drawBorder(canvas, true);
                }
            }
        } else if (current != null && !current.isRecycled()) {
            canvas.drawBitmap(current, matrix, DrawingUtil.getNullPaint());//不用canvas.setMatrix;
            drawBorder(canvas, false);
        }
    }

    @Override
    public Bitmap getCurrent() {
        return current;
    }

    @Override
    public Bitmap getSource() {
        return source;
    }

    @Override
    public int getWidth() {
        return current == null ? 0 : current.getWidth();
    }

    @Override
    public int getHeight() {
        return current == null ? 0 : current.getHeight();
    }

    @Override
    public void release() {
        // Each recycle sits in its own try so a failing step does not stop the later ones.
        try {
            if (source != null && !source.isRecycled()) {
                source.recycle();
                source = null;
            }
        } catch (Exception e) {
        }
        try {
            if (current != null && !current.isRecycled()) {
                current.recycle();
                current = null;
            }
        } catch (Exception e) {
        }
        try {
            if (mSaver.saveBitmap != null && !mSaver.saveBitmap.isRecycled()) {
                mSaver.saveBitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setBitmap(@Nullable Bitmap source, @NonNull Bitmap current) {
        // With a live source both fields change and update keeps size and center; otherwise only
        // current changes and scaleMatrix keeps the width, e.g. 800 to 400 gives preScale(2). A
        // call with a null current changes no scale.
        if (current.isRecycled()) {
            throw new InvalidParameterException("Container Error: Bitmap is null or source is recycled !");
        }
        float oldWidth = 0;
        float nowWidth = 0;
        if (this.current != null) {
            oldWidth = this.current.getWidth();
            nowWidth = current.getWidth();
        }
        Bitmap oldBM = this.current;
        this.current = current;
        if (source != null && !source.isRecycled()) {
            this.source = source;//当替换资源的时候
            if (this.current != null) {
                update(oldBM);
            }
        } else {
            if (oldWidth != nowWidth) {
                scaleMatrix(oldWidth,nowWidth);
            }
        }
    }
}
