/*
 * RequestManager subclass whose as() builds GlideRequestBuilder, so asBitmap, asDrawable and load
 * return that type. Its setRequestOptions keeps the stored default options as GlideRequestOptions.
 * GlideHelper creates and keeps the application-wide instance.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builds GlideRequestBuilder instances so the builder casts below hold.
 */
public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * The casts in asBitmap(), asDrawable() and load() hold only while their builders come from as().
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> load(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    // Loads a resource id as a drawable request.
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<Drawable> load(@Nullable String string) {
    // Loads a string model, such as a url, as a drawable request.
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  /**
   * Options that are already GlideRequestOptions are kept as given. Others are copied into a new
   * GlideRequestOptions by apply, so a plain RequestOptions with centerCrop becomes a
   * GlideRequestOptions with centerCrop.
   */
  @Override protected void setRequestOptions(@NonNull RequestOptions options) {
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(options));
    }
  }

  @CheckResult @NonNull
  @Override public <ResourceType> GlideRequestBuilder<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Every builder made here shares this manager's Glide and context.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }
}
