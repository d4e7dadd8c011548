package com.common.update;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ImageTarget;
import unnamed.ImageTransition;

class DrawableTarget extends ImageTarget<Drawable> {
    final ImageView imageView;

    DrawableTarget(ImageView imageView) {
        this.imageView = imageView;
    }


    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable ImageTransition<? super Drawable> transition) {
        imageView.post(new ScaleDrawableRunnable(this, resource));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
