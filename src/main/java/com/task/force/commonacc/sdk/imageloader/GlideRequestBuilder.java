/*
 * RequestBuilder subclass whose overrides narrow each chained call's return type to
 * GlideRequestBuilder, so callers such as GlideImageLoader can chain loadUri, loadFile and the
 * option calls without casting. Each override calls the superclass and casts the result. The cast
 * holds because Glide's builder methods return this builder or a clone of it, and cloning keeps
 * the runtime class. Instances come from GlideRequestManager, which passes in the shared Glide and
 * itself.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private; GlideRequestManager.as is the shown way to create one.
   */
  GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    // Hands the Glide instance, the owning manager, the target resource class and the context
    // straight to RequestBuilder.
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Adds a listener alongside any set before, unlike listener, which replaces them.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.addListener(targetListener);
  }

  /**
   * Merges the given options into this builder; values set later overwrite earlier ones.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> apply(
      @NonNull BaseRequestOptions<?> o) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(o);
  }

  /**
   * After this call, each option call returns a modified copy instead of changing this builder.
   */
  @NonNull @Override public GlideRequestBuilder<TranscodeType> autoClone() {
    return (GlideRequestBuilder<TranscodeType>) super.autoClone();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> centerInside() {
    return (GlideRequestBuilder<TranscodeType>) super.centerInside();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
  }

  /**
   * Object cloning keeps the subclass, so the copy is still a GlideRequestBuilder.
   */
  @CheckResult @Override public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * Sets the resource class to decode before transcoding to TranscodeType.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> decode(
      @NonNull Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> dontAnimate() {
    return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> downsample(
      @NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
  }

  /**
   * Resource id shown when the load fails.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> error(
      @DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  /**
   * Time, in microseconds, of the video frame to decode; annotated to start at 0.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> frame(
      @IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
  }

  /**
   * Replaces any listeners set before with this one, or clears them when given null.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(targetListener);
  }

  /**
   * Named entry points for load(Uri) and load(File) that keep the subclass type.
   */
  @CheckResult @NonNull public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
    return (GlideRequestBuilder<TranscodeType>) super.load(uri);
  }

  @CheckResult @NonNull public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
    return (GlideRequestBuilder<TranscodeType>) super.load(file);
  }

  /**
   * An Android drawable or raw resource id, as GlideImageLoader passes its resId.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> load(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  /**
   * Generic model entry. GlideImageLoader passes UrlWithParams here, which as a GlideUrl is
   * fetched through the OkHttp loader that GlideConfigModule registers.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> load(
      @Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * A plain string model, the path for urls that are empty, malformed or sent raw.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> load(
      @Nullable String string) {
    return (GlideRequestBuilder<TranscodeType>) super.load(string);
  }

  /**
   * super.lock() returns this object, so returning this keeps the type without a cast.
   */
  @NonNull @Override public GlideRequestBuilder<TranscodeType> lock() {
    super.lock();
    return this;
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * Target width and height in pixels, used instead of the view's measured size.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> placeholder(
      @DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  /**
   * Scheduling priority of this load relative to others.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> priority(
      @NonNull Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  /**
   * Stores a typed decoding option, as displayFrame does with VideoDecoder.FRAME_OPTION.
   */
  @CheckResult @NonNull @Override public <Y> GlideRequestBuilder<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequestBuilder<TranscodeType>) super.set(option, y);
  }

  /**
   * Key added to the cache key, so equal models with different signatures are cached apart.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> signature(
      @NonNull Key factory) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(factory);
  }

  /**
   * Scales the target size by a factor from 0 to 1.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> sizeMultiplier(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * true keeps the load from reading or writing the memory cache.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> skipMemoryCache(
      boolean onlyRetrieveFromCache) {
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(onlyRetrieveFromCache);
  }

  /**
   * Replaces transformations set earlier, such as the one from centerCrop.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> transform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  /**
   * Transition played when the resource is shown, for example a cross-fade.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  /**
   * true runs the load on Glide's animation executor pool.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> useAnimationPool(
      boolean isTransformationRequired) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
  }
}
