/*
 * Glide target for the update dialog's header image. When loading finishes, it posts a
 * ScaleDrawableRunnable to the ImageView's queue, which scales the drawable to the view's width.
 * Clearing the load leaves the view unchanged.
 */
package com.common.update;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableTarget extends CustomTarget<Drawable> {
    final ImageView imageView;

    DrawableTarget(ImageView imageView) {
        this.imageView = imageView;
    }


    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        imageView.post(new ScaleDrawableRunnable(this, resource));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
