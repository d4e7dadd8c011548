/*
 * Shows a drawable scaled uniformly so its intrinsic width fills the ImageView's current width,
 * using a matrix and the MATRIX scale type. For example, a 540 px wide image in a 1080 px view
 * gets a scale of 2.0 on both axes, keeping its aspect ratio.
 */
package com.common.update;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 按控件宽度等比缩放图片
 */

class ScaleDrawableRunnable implements Runnable {
    final DrawableTarget drawableTarget;
    final Drawable drawable;

    ScaleDrawableRunnable(DrawableTarget drawableTarget, Drawable drawable) {
        this.drawableTarget = drawableTarget;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        Matrix matrix = new Matrix();
        // A view that has not been laid out has width 0, so the scale becomes 0.
        float scaleWidth = drawableTarget.imageView.getWidth() * 1.0f / drawable.getIntrinsicWidth();
        matrix.postScale(scaleWidth, scaleWidth);
        drawableTarget.imageView.setImageMatrix(matrix);
        drawableTarget.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        drawableTarget.imageView.setImageDrawable(drawable);
    }
}
