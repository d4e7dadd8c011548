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

import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.n;

import java.io.File;

import unnamed.df;
import unnamed.hd;
import unnamed.w9;
import unnamed.ze;

/**
 * Overrides only narrow return types, so chains keep GlideRequestBuilder and can still reach
 * loadUri and loadFile. Every cast assumes the superclass returns this builder or a copy of the
 * same class.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {

  /**
   * Package-private; GlideRequestManager.d is the shown way to create one.
   */
  GlideRequestBuilder(@NonNull com.bumptech.glide.c glide, @NonNull k requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> m0(
      @Nullable df<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.m0(targetListener);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> a(
      @NonNull ze<?> o) {
    return (GlideRequestBuilder<TranscodeType>) super.a(o);
  }

  @NonNull @Override public GlideRequestBuilder<TranscodeType> b() {
    return (GlideRequestBuilder<TranscodeType>) super.b();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> c() {
    return (GlideRequestBuilder<TranscodeType>) super.c();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> d() {
    return (GlideRequestBuilder<TranscodeType>) super.d();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> e() {
    return (GlideRequestBuilder<TranscodeType>) super.e();
  }

  /**
   * The copy keeps the subclass type.
   */
  @CheckResult @Override public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> g(
      @NonNull Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.g(resourceClass);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> h(
      @NonNull w9 diskCacheStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> i() {
    return (GlideRequestBuilder<TranscodeType>) super.i();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> j(
      @NonNull hd downsampleStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.j(downsampleStrategy);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> k(
      @DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.k(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> l() {
    return (GlideRequestBuilder<TranscodeType>) super.l();
  }

  /**
   * frameTimeMicros must be zero or more.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> m(
      @IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequestBuilder<TranscodeType>) super.m(frameTimeMicros);
  }

  /**
   * This is the form GlideImageLoader uses to attach its listener.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> z0(
      @Nullable df<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.z0(targetListener);
  }

  /**
   * Named entry points for A0 and B0 that keep the subclass type.
   */
  @CheckResult @NonNull public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
    return (GlideRequestBuilder<TranscodeType>) super.A0(uri);
  }

  @CheckResult @NonNull public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File file) {
    return (GlideRequestBuilder<TranscodeType>) super.B0(file);
  }

  /**
   * The Integer id may be null; GlideImageLoader calls this only when resId is non-zero.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> C0(
      @DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.C0(resourceId);
  }

  /**
   * Accepts any model; GlideImageLoader passes UrlWithParams here.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> D0(
      @Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.D0(model);
  }

  /**
   * GlideImageLoader passes url strings here, including the raw, unwrapped url.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> E0(
      @Nullable String string) {
    return (GlideRequestBuilder<TranscodeType>) super.E0(string);
  }

  /**
   * Returns this rather than a cast of the superclass result.
   */
  @NonNull @Override public GlideRequestBuilder<TranscodeType> Q() {
    super.Q();
    return this;
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> R() {
    return (GlideRequestBuilder<TranscodeType>) super.R();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> S() {
    return (GlideRequestBuilder<TranscodeType>) super.S();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> T() {
    return (GlideRequestBuilder<TranscodeType>) super.T();
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> W(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.W(width, height);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> X(
      @DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.X(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> Y(
      @NonNull com.bumptech.glide.h priority) {
    return (GlideRequestBuilder<TranscodeType>) super.Y(priority);
  }

  @CheckResult @NonNull @Override public <Y> GlideRequestBuilder<TranscodeType> d0(
      @NonNull com.bumptech.glide.load.i<Y> option, @NonNull Y y) {
    return (GlideRequestBuilder<TranscodeType>) super.d0(option, y);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> e0(
      @NonNull com.bumptech.glide.load.g factory) {
    return (GlideRequestBuilder<TranscodeType>) super.e0(factory);
  }

  /**
   * sizeMultiplier must stay between 0 and 1.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> f0(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.f0(sizeMultiplier);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> g0(
      boolean onlyRetrieveFromCache) {
    return (GlideRequestBuilder<TranscodeType>) super.g0(onlyRetrieveFromCache);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> h0(
      @NonNull n<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.h0(transformation);
  }

  /**
   * Transition that GlideImageLoader adds when crossFade is set.
   */
  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> H0(
      @NonNull l<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.H0(transitionOptions);
  }

  @CheckResult @NonNull @Override public GlideRequestBuilder<TranscodeType> l0(
      boolean isTransformationRequired) {
    return (GlideRequestBuilder<TranscodeType>) super.l0(isTransformationRequired);
  }
}
