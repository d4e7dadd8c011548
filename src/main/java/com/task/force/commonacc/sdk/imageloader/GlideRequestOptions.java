package com.task.force.commonacc.sdk.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.n;

import unnamed.ef;
import unnamed.hd;
import unnamed.w9;
import unnamed.ze;

/**
 * Overrides only narrow the return type so chained calls keep GlideRequestOptions. Each cast holds
 * while the superclass returns this object or a copy of the same class; GlideRequestManager.v
 * converts other options into this type first.
 */
public final class GlideRequestOptions extends ef implements Cloneable {
  @Override @CheckResult @NonNull public GlideRequestOptions l() {
    return (GlideRequestOptions) super.l();
  }

  /**
   * frameTimeMicros must be zero or more.
   */
  @Override @CheckResult @NonNull public GlideRequestOptions m(
      @IntRange(from = 0) long frameTimeMicros) {
    return (GlideRequestOptions) super.m(frameTimeMicros);
  }

  /**
   * Returns this directly instead of casting the superclass result.
   */
  @NonNull @Override public GlideRequestOptions Q() {
    super.Q();
    return this;
  }

  @CheckResult @NonNull @Override public GlideRequestOptions R() {
    return (GlideRequestOptions) super.R();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions S() {
    return (GlideRequestOptions) super.S();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions T() {
    return (GlideRequestOptions) super.T();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions W(int width, int height) {
    return (GlideRequestOptions) super.W(width, height);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions X(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.X(resourceId);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions Y(@NonNull com.bumptech.glide.h priority) {
    return (GlideRequestOptions) super.Y(priority);
  }

  @CheckResult @NonNull @Override public <Y> GlideRequestOptions d0(
      @NonNull com.bumptech.glide.load.i<Y> option, @NonNull Y y) {
    return (GlideRequestOptions) super.d0(option, y);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions e0(
      @NonNull com.bumptech.glide.load.g factory) {
    return (GlideRequestOptions) super.e0(factory);
  }

  /**
   * sizeMultiplier must stay between 0 and 1.
   */
  @CheckResult @NonNull @Override public GlideRequestOptions f0(
      @FloatRange(from = 0, to = 1) float sizeMultiplier) {
    return (GlideRequestOptions) super.f0(sizeMultiplier);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions g0(boolean onlyRetrieveFromCache) {
    return (GlideRequestOptions) super.g0(onlyRetrieveFromCache);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions h0(@NonNull n<Bitmap> transformation) {
    return (GlideRequestOptions) super.h0(transformation);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions l0(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.l0(isTransformationRequired);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions a(
      @NonNull ze<?> o) {
    return (GlideRequestOptions) super.a(o);
  }

  @NonNull @Override public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions c() {
    return (GlideRequestOptions) super.c();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions d() {
    return (GlideRequestOptions) super.d();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions e() {
    return (GlideRequestOptions) super.e();
  }

  /**
   * The copy keeps the subclass type; callers must use the returned object.
   */
  @CheckResult @Override public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions g(
      @NonNull Class<?> resourceClass) {
    return (GlideRequestOptions) super.g(resourceClass);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions h(@NonNull w9 diskCacheStrategy) {
    return (GlideRequestOptions) super.h(diskCacheStrategy);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions i() {
    return (GlideRequestOptions) super.i();
  }

  @CheckResult @NonNull @Override public GlideRequestOptions j(@NonNull hd downsampleStrategy) {
    return (GlideRequestOptions) super.j(downsampleStrategy);
  }

  @CheckResult @NonNull @Override public GlideRequestOptions k(@DrawableRes int resourceId) {
    return (GlideRequestOptions) super.k(resourceId);
  }
}
