package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.k;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.manager.p;

import unnamed.ef;

/**
 * Builds GlideRequestBuilder instances so GlideHelper's cast and the builder casts below hold.
 */
public class GlideRequestManager extends k {

  public GlideRequestManager(@NonNull com.bumptech.glide.c glide, @NonNull l lifecycle,
      @NonNull p treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * The casts in f(), k(), p() and q() hold only while their builders come from d().
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<Bitmap> f() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> k() {
    return (GlideRequestBuilder<Drawable>) super.k();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> p(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.p(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> q(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.q(string);
  }

  /**
   * Options that are not GlideRequestOptions are copied into a fresh one, keeping the casts in
   * GlideRequestOptions valid.
   */
  @Override protected void v(@NonNull ef options) {
    if (options instanceof GlideRequestOptions) {
      super.v(options);
    } else {
      super.v(new GlideRequestOptions().a(options));
    }
  }

  @CheckResult @NonNull
  @Override public <ResourceType> GlideRequestBuilder<ResourceType> d(
      @NonNull Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(a, this, resourceClass, b);
  }
}
