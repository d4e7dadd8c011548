/*
 * Glide-backed image loader. Each call picks the source from the BaseImageLoader state (resource
 * id, then uri, then file, then url), turns the rest of that state into RequestOptions, and sends
 * the request to an ImageView or a callback. A url string that parses as java.net.URL is wrapped
 * in UrlWithParams, so its cache key keeps only the x-oss-process parameter; displayWithRawUrl and
 * the bitmap loads are the exceptions. init must run first, since it fetches the shared
 * GlideRequestManager from GlideHelper.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import unnamed.RoundBitmapTransformation;
import unnamed.ThumbnailTransformation;

import com.task.force.commonacc.sdk.CommonApplication;

/**
 * Glide 实现类
 */
public class GlideImageLoader extends BaseImageLoader {

  /**
   * Null until init runs, and every load method dereferences it.
   */
  private GlideRequestManager requestManager;

  /**
   * Package-private; ImageLoaderManager creates the one instance.
   */
  GlideImageLoader() {
    super();
  }

  /**
   * 获取 RequestBuilder<Bitmap>，仅加载资源地址，不对资源做额外处理<br>
   * 最终效果按模块定制效果
   */
  private GlideRequestBuilder<Bitmap> bitmapRequest() {
    // A non-zero resId wins over everything else; for example, with both resId and url set, the
    // url is ignored.
    if (resId != 0) {
      return requestManager.asBitmap().load(resId);
    } else if (uri != null) {
      return requestManager.asBitmap().loadUri(uri);
    } else if (file != null) {
      return requestManager.asBitmap().loadFile(file);
    } else {
      // Only reached when resId is 0 and both uri and file are null, so url must be set by then.
      return requestManager.asBitmap().load(url.toString());
    }
  }

  /**
   * 获取 RequestBuilder<Drawable>，仅加载资源地址，不对资源做额外处理<br>
   * 最终效果按模块定制效果
   */
  private GlideRequestBuilder<Drawable> drawableRequest() {
    if (resId != 0) {
      return requestManager.asDrawable().load(resId);
    } else if (uri != null) {
      return requestManager.asDrawable().loadUri(uri);
    } else if (file != null) {
      return requestManager.asDrawable().loadFile(file);
    } else {
      try {
        // An empty url skips parsing and goes to Glide as its string.
        if (TextUtils.isEmpty(url)) {
          return requestManager.asDrawable().load(url.toString());
        }
        // A parseable URL loads as UrlWithParams, whose getCacheKey() keeps only the x-oss-process query
        // parameter.
        URL url1 = new URL(url.toString());

        UrlWithParams urlWithParams = new UrlWithParams(url1);
        return requestManager.asDrawable().load(urlWithParams);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return requestManager.asDrawable().load(url.toString());
      }
    }
  }

  /**
   * Maps scaleType to a bitmap transformation for the MultiTransformation calls. FIT_XY and any
   * unlisted type both fall back to CenterCrop.
   */
  private BitmapTransformation createTransformation() {
    BitmapTransformation transformation;
    switch (scaleType) {
      case FIT_CENTER:
        transformation = new FitCenter();
        break;
      case CENTER_CROP:
        transformation = new CenterCrop();
        break;
      case FIT_XY:
        transformation = new CenterCrop();
        break;
      case CIRCLE_CROP:
        transformation = new CircleCrop();
        break;
      case CENTER_INSIDE:
        transformation = new CenterInside();
        break;
      default:
        transformation = new CenterCrop();
        break;
    }
    return transformation;
  }

  /**
   * Same source order as drawableRequest, but a url never becomes UrlWithParams, so Glide keys the
   * cache on the full string with every query parameter.
   */
  private GlideRequestBuilder<Drawable> drawableRequestNoTransform() {
    if (resId != 0) {
      return requestManager.asDrawable().load(resId);
    } else if (uri != null) {
      return requestManager.asDrawable().loadUri(uri);
    } else if (file != null) {
      return requestManager.asDrawable().loadFile(file);
    } else {
      return requestManager.asDrawable().load(url.toString());
    }
  }

  /**
   * 获取对应的配置
   **/
  private RequestOptions buildOptions() {
    // Builds a fresh options object on each call. The later calls discard their return values and
    // rely on an unlocked RequestOptions changing in place. When cacheInMemory is false, this sets
    // skipMemoryCache(true).
    RequestOptions options = new RequestOptions().error(errorResId).placeholder(placeholderResId)
        // 跳过内存缓存
        .skipMemoryCache(!cacheInMemory).diskCacheStrategy(cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);

    // Both sizes must be positive for the override, and then no scale-type transformation is set.
    // For example, width 200 with height 0 falls through to the scale-type switch.
    if (height > 0 && width > 0) {
      // 自定义宽高
      options.override(width, height);
    } else {
      // A scaleType with no case here adds no transformation.
      switch (scaleType) {
        case FIT_CENTER:
          options.fitCenter();
          break;
        case CENTER_CROP:
          options.centerCrop();
          break;
        case CIRCLE_CROP:
          // Centre-crop first, then circle crop: the last transformation set wins, so the circle stays.
          options.centerCrop().circleCrop();
          break;
        case FIT_XY:
          options.centerCrop();
          break;
        case CENTER_INSIDE:
          options.centerInside();
          break;
      }
    }

    if (!animate) {
      options.dontAnimate();
    }

    return options;
  }

  /**
   * Unless buildOptions set an override, SimpleTarget's default size asks Glide for the original
   * image size.
   */
  @Override public void loadBitmap(final BitmapCallback callback) {
    // Failure reaches onLoadFailed through the target's onLoadFailed; success delivers the bitmap.
    bitmapRequest().apply(buildOptions()).into(new SimpleTarget<Bitmap>() {
      @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
        callback.onLoadFailed();
      }

      @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        callback.onBitmapLoaded(resource);
      }
    });
  }

  @Override public void loadDrawable(final DrawableCallback callback) {
    // Uses drawableRequest, so a parsed url is cached under the UrlWithParams key.
    drawableRequest().apply(buildOptions()).into(new SimpleTarget<Drawable>() {
      @Override public void onResourceReady(@NonNull Drawable resource,
          @Nullable Transition<? super Drawable> transition) {
        callback.onDrawableLoaded(resource);
      }
    });
  }

  /**
   * into(imageView) lets Glide size the load from the view when buildOptions sets no override.
   */
  @Override public void display(ImageView imageView) {
    if (crossFade) {
      // crossFade only adds the withCrossFade() transition; the options are the same in both branches.
      drawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(buildOptions()).into(imageView);
    } else {
      drawableRequest().apply(buildOptions()).into(imageView);
    }
  }

  @Override public void displayWithListener(final ImageView imageView, final LoadingListener listener) {
    if (crossFade) {
      drawableRequest().transition(DrawableTransitionOptions.withCrossFade())
          .apply(buildOptions())
          .listener(new RequestListener<Drawable>() {
            // The onLoadFailed() path reports null to the listener, onResourceReady() the loaded drawable, so null means no
            // image.
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
              listener.onLoadingComplete(null);
              // Returning false lets Glide still put the error drawable, if any, on the view.
              return false;
            }

            @Override public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              listener.onLoadingComplete(resource);
              // Returning false lets Glide set the drawable on the view as usual.
              return false;
            }
          })
          .into(imageView);
    } else {
      // Same listener as the cross-fade branch, without the transition.
      drawableRequest().apply(buildOptions()).listener(new RequestListener<Drawable>() {
        @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<Drawable> target, boolean isFirstResource) {
          listener.onLoadingComplete(null);
          return false;
        }

        @Override public boolean onResourceReady(Drawable resource, Object model,
            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          listener.onLoadingComplete(resource);
          return false;
        }
      }).into(imageView);

    }
  }

  @Override public void displayTransformed(final ImageView imageView) {
    // Combines the scale-type transformation with ThumbnailTransformation, in that order.
    if (crossFade) {
      drawableRequest().transition(DrawableTransitionOptions.withCrossFade())
          .apply(buildOptions().transform(new MultiTransformation<>(createTransformation(), new ThumbnailTransformation())))
          .into(imageView);
    } else {
      // transform replaces the transformation that buildOptions chose from scaleType.
      // createTransformation still applies the scale type, even when width and height gave an
      // override.
      drawableRequest().apply(buildOptions().transform(new MultiTransformation<>(createTransformation(), new ThumbnailTransformation()))).into(imageView);
    }
  }

  /**
   * size goes to frame() as a frame time in microseconds.
   */
  @Override public void displayFrame(final ImageView imageView, long size) {
    // Options are built into a local first so both branches share them. These bitmap loads skip
    // UrlWithParams, since bitmapRequest passes the url as a string.
    RequestOptions options = buildOptions().frame(size)
        .set(VideoDecoder.FRAME_OPTION, 3);
    if (crossFade) {
      // Bitmap requests use the bitmap withCrossFade() transition instead of the drawable one.
      bitmapRequest().transition(BitmapTransitionOptions.withCrossFade()).apply(options).into(imageView);
    } else {
      bitmapRequest().apply(options).into(imageView);
    }
  }

  /**
   * Uses the same options as display; only the source differs, coming from
   * drawableRequestNoTransform.
   */
  @Override public void displayWithRawUrl(ImageView imageView) {
    if (crossFade) {
      drawableRequestNoTransform().transition(DrawableTransitionOptions.withCrossFade()).apply(buildOptions()).into(imageView);
    } else {
      drawableRequestNoTransform().apply(buildOptions()).into(imageView);
    }
  }

  /**
   * roundingRadius goes to RoundBitmapTransformation, placed after the scale-type transformation.
   */
  @Override public void displayWithRadius(float roundingRadius, ImageView imageView) {
    // Rounding follows the scale-type transformation, as in displayTransformed, and replaces the
    // transformation buildOptions set.
    if (crossFade) {
      drawableRequest().transition(DrawableTransitionOptions.withCrossFade()).apply(buildOptions()
              .transform(new MultiTransformation<>(createTransformation(), new RoundBitmapTransformation(roundingRadius)))).into(imageView);
    } else {
      drawableRequest().apply(buildOptions().transform(
              new MultiTransformation<>(createTransformation(), new RoundBitmapTransformation(roundingRadius)))).into(imageView);
    }
  }

  /**
   * ImageLoaderManager calls this on every getInstance, and after the first call GlideHelper
   * returns its stored manager. CommonApplication.getInstance() is used, not the context passed
   * in.
   */
  @Override public void init(Context context) {
    super.init(context);
    requestManager = GlideHelper.getGlide(CommonApplication.getInstance());
  }
}
