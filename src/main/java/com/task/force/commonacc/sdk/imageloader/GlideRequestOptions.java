/*
 * RequestOptions subclass used as the request manager's stored option type. Every override calls
 * the superclass and narrows the result, without changing how any option behaves.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides only narrow the return type so chained calls keep GlideRequestOptions. Each cast holds
 * while the superclass returns this object or a copy of the same class; GlideRequestManager.setRequestOptions
 * converts other options into this type first.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  /**
   * Scales the image to fit within the target, keeping the aspect ratio.
   */
  @Override @CheckResult @NonNull public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  /**
   * Video frame time in microseconds, at least 0.
   */
  @Override @CheckResult @NonNull public GlideRequestOptions frame(
      @IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequestOptions) super.frame(frameTimeMicros);
  }

  /**
   * super.lock() returns this object, so no cast is needed; once locked, further changes need a
   * copy.
   */
  @NonNull @Override public GlideRequestOptions lock() {
    super.lock();
    return this;
  }

  /**
   * The optional variants apply only to resources that can take the transformation, and skip the
   * rest rather than failing.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions optionalCircleCrop() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  /**
   * Fixed pixel size, replacing the target's own size.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  /**
   * Resource shown while the load runs.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions priority(@NonNull Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  /**
   * Typed option value, read by decoders such as the video frame decoder.
   */
  @CheckResult @NonNull @Override public <Y> GlideRequestOptions set(
      @NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequestOptions) super.set(option, y);
  }

  /**
   * Extra key mixed into the cache key.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions signature(
      @NonNull Key factory) {
    return (GlideRequestOptions) super.signature(factory);
  }

  /**
   * Multiplies the target size by a value from 0 to 1.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions sizeMultiplier(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * true bypasses the memory cache for this load.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions skipMemoryCache(boolean onlyRetrieveFromCache) {
    return (GlideRequestOptions) super.skipMemoryCache(onlyRetrieveFromCache);
  }

  /**
   * Replaces earlier transformations for both bitmaps and drawables.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions useAnimationPool(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.useAnimationPool(isTransformationRequired);
  }

  /**
   * Copies the values set in the other options over these; for example, GlideRequestManager uses
   * it to convert a plain RequestOptions.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions apply(
      @NonNull BaseRequestOptions<?> o) {
    return (GlideRequestOptions) super.apply(o);
  }

  /**
   * From here on, each change returns a copy and leaves this object as it was.
   */
  @NonNull @Override public GlideRequestOptions autoClone() {
    return (GlideRequestOptions) super.autoClone();
  }

  /**
   * Unlike optionalCenterCrop, this transformation is required.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  /**
   * Object cloning keeps the runtime class, so the copy casts back to this type.
   */
  @CheckResult @Override public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  /**
   * Resource class decoded before transcoding.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions decode(
      @NonNull Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  /**
   * Sets which of the source and transformed data go to the disk cache.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  /**
   * Disables animation of animated resources such as GIFs.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  /**
   * How the source is scaled down while decoding.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  /**
   * Resource shown when the load fails.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions error(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.error(resourceId);
  }
}
