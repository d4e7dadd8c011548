package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * Fluent image request shared by the loaders: the setters fill in one request, init() clears it
 * again, and the display and load methods run it.
 */
public abstract class BaseImageLoader {

  public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed();
  }

  public interface DrawableCallback {
    void onDrawableLoaded(Drawable drawable);
  }

  public interface LoadingListener {
    /**
     * drawable is null when the load failed.
     */
    void onLoadingComplete(Drawable drawable);
  }

  public enum ScaleType {
    FIT_CENTER, CENTER_CROP, FIT_XY, CIRCLE_CROP, CENTER_INSIDE
  }

  // Image source; the loaders take the first one set, in this order.
  protected int resId;
  protected Uri uri;
  protected File file;
  protected String url;

  protected int errorResId;
  protected int placeholderResId;
  protected boolean cacheInMemory;
  protected boolean cacheOnDisk;
  protected int width;
  protected int height;
  protected ScaleType scaleType;
  protected boolean animate;
  protected boolean crossFade;

  /**
   * Starts a new request: every field goes back to its default. ImageLoaderManager calls it on
   * every getInstance().
   */
  public void init(Context context) {
    resId = 0;
    uri = null;
    file = null;
    url = "";
    errorResId = 0;
    placeholderResId = 0;
    cacheInMemory = true;
    cacheOnDisk = true;
    width = 0;
    height = 0;
    scaleType = ScaleType.CENTER_CROP;
    animate = true;
    crossFade = false;
  }

  /**
   * A url or local path; null counts as empty.
   */
  public BaseImageLoader load(String url) {
    this.url = url == null ? "" : url;
    return this;
  }

  public BaseImageLoader loadUri(Uri uri) {
    this.uri = uri;
    return this;
  }

  public BaseImageLoader loadResource(int resId) {
    this.resId = resId;
    return this;
  }

  public BaseImageLoader placeholder(int resId) {
    placeholderResId = resId;
    return this;
  }

  public BaseImageLoader error(int resId) {
    errorResId = resId;
    return this;
  }

  public BaseImageLoader circleCrop() {
    scaleType = ScaleType.CIRCLE_CROP;
    return this;
  }

  /**
   * Decodes at width x height instead of following the scale type.
   */
  public BaseImageLoader resize(int width, int height) {
    this.width = width;
    this.height = height;
    return this;
  }

  public void into(ImageView imageView) {
    display(imageView);
  }

  public void into(DrawableCallback callback) {
    loadDrawable(callback);
  }

  public abstract void loadBitmap(BitmapCallback callback);

  public abstract void loadDrawable(DrawableCallback callback);

  public abstract void display(ImageView imageView);

  public abstract void displayWithListener(ImageView imageView, LoadingListener listener);

  public abstract void displayTransformed(ImageView imageView);

  /**
   * size is the frame time in microseconds.
   */
  public abstract void displayFrame(ImageView imageView, long size);

  public abstract void displayWithRawUrl(ImageView imageView);

  public abstract void displayWithRadius(float roundingRadius, ImageView imageView);
}
