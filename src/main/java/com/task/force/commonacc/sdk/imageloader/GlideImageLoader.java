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

import unnamed.ad;
import unnamed.ce;
import unnamed.da;
import unnamed.dd;
import unnamed.df;
import unnamed.ed;
import unnamed.ef;
import unnamed.fd;
import unnamed.md;
import unnamed.of;
import unnamed.q70;
import unnamed.qf;
import unnamed.r70;
import unnamed.w9;
import unnamed.xd;
import unnamed.xf;
import unnamed.zc;

import com.task.force.commonacc.sdk.CommonApplication;

/**
 * Glide 实现类
 */
public class GlideImageLoader extends BaseImageLoader {

  private GlideRequestManager requestManager;

  GlideImageLoader() {
    super();
  }

  /**
   * 获取 RequestBuilder<Bitmap>，仅加载资源地址，不对资源做额外处理<br>
   * 最终效果按模块定制效果
   */
  private GlideRequestBuilder<Bitmap> bitmapRequest() {
    // Source precedence is resId, then uri, then file, then url; the first one set wins.
    if (resId != 0) {
      return requestManager.f().C0(resId);
    } else if (uri != null) {
      return requestManager.f().loadUri(uri);
    } else if (file != null) {
      return requestManager.f().loadFile(file);
    } else {
      return requestManager.f().E0(url.toString());
    }
  }

  /**
   * 获取 RequestBuilder<Drawable>，仅加载资源地址，不对资源做额外处理<br>
   * 最终效果按模块定制效果
   */
  private GlideRequestBuilder<Drawable> drawableRequest() {
    if (resId != 0) {
      return requestManager.k().C0(resId);
    } else if (uri != null) {
      return requestManager.k().loadUri(uri);
    } else if (file != null) {
      return requestManager.k().loadFile(file);
    } else {
      try {
        if (TextUtils.isEmpty(url)) {
          return requestManager.k().E0(url.toString());
        }
        // A parseable URL loads as UrlWithParams, whose a() keeps only the x-oss-process query
        // parameter.
        URL url1 = new URL(url.toString());

        UrlWithParams urlWithParams = new UrlWithParams(url1);
        return requestManager.k().D0(urlWithParams);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        // A malformed URL falls back to loading the plain string.
        return requestManager.k().E0(url.toString());
      }
    }
  }

  /**
   * FIT_XY and unlisted scale types share the CENTER_CROP transformation.
   */
  private zc createTransformation() {
    zc transformation;
    switch (scaleType) {
      case FIT_CENTER:
        transformation = new md();
        break;
      case CENTER_CROP:
        transformation = new dd();
        break;
      case FIT_XY:
        transformation = new dd();
        break;
      case CIRCLE_CROP:
        transformation = new fd();
        break;
      case CENTER_INSIDE:
        transformation = new ed();
        break;
      default:
        transformation = new dd();
        break;
    }
    return transformation;
  }

  /**
   * Same source order as drawableRequest, but the URL string is passed on unchanged, never wrapped
   * in UrlWithParams.
   */
  private GlideRequestBuilder<Drawable> drawableRequestNoTransform() {
    if (resId != 0) {
      return requestManager.k().C0(resId);
    } else if (uri != null) {
      return requestManager.k().loadUri(uri);
    } else if (file != null) {
      return requestManager.k().loadFile(file);
    } else {
      return requestManager.k().E0(url.toString());
    }
  }

  /**
   * 获取对应的配置
   **/
  private ef buildOptions() {
    // Error and placeholder images, plus a disk strategy picked by cacheOnDisk.
    ef options = new ef().k(errorResId).X(placeholderResId)
        // 跳过内存缓存
        .g0(!cacheInMemory).h(cacheOnDisk ? w9.c_3 : w9.a_3);

    // Both sides must be positive; otherwise the scale type decides, and unlisted types add
    // nothing.
    if (height > 0 && width > 0) {
      // 自定义宽高
      options.W(width, height);
    } else {
      switch (scaleType) {
        case FIT_CENTER:
          options.l();
          break;
        case CENTER_CROP:
          options.c();
          break;
        case CIRCLE_CROP:
          // Circle crop applies e() and then c() on top.
          options.e().c();
          break;
        case FIT_XY:
          options.c();
          break;
        case CENTER_INSIDE:
          options.d();
          break;
      }
    }

    if (!animate) {
      options.i();
    }

    return options;
  }

  @Override public void loadBitmap(final BitmapCallback callback) {
    // Failure reaches onLoadFailed through e(); success delivers the bitmap.
    bitmapRequest().a(buildOptions()).u0(new of<Bitmap>() {
      @Override public void e(@Nullable Drawable errorDrawable) {
        callback.onLoadFailed();
      }

      @Override public void b(@NonNull Bitmap resource, @Nullable xf<? super Bitmap> transition) {
        callback.onBitmapLoaded(resource);
      }
    });
  }

  @Override public void loadDrawable(final DrawableCallback callback) {
    // Only success is forwarded; a failed load leaves the callback uncalled.
    drawableRequest().a(buildOptions()).u0(new of<Drawable>() {
      @Override public void b(@NonNull Drawable resource,
          @Nullable xf<? super Drawable> transition) {
        callback.onDrawableLoaded(resource);
      }
    });
  }

  @Override public void display(ImageView imageView) {
    if (crossFade) {
      // crossFade only adds the ce.h() transition; the options are the same in both branches.
      drawableRequest().H0(ce.h()).a(buildOptions()).x0(imageView);
    } else {
      drawableRequest().a(buildOptions()).x0(imageView);
    }
  }

  @Override public void displayWithListener(final ImageView imageView, final LoadingListener listener) {
    if (crossFade) {
      drawableRequest().H0(ce.h())
          .a(buildOptions())
          .z0(new df<Drawable>() {
            // The a() path reports null to the listener, b() the loaded drawable, so null means no
            // image.
            @Override public boolean a(@Nullable da e, Object model,
                qf<Drawable> target, boolean isFirstResource) {
              listener.onLoadingComplete(null);
              return false;
            }

            @Override public boolean b(Drawable resource, Object model,
                qf<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
              listener.onLoadingComplete(resource);
              return false;
            }
          })
          .x0(imageView);
    } else {
      drawableRequest().a(buildOptions()).z0(new df<Drawable>() {
        @Override public boolean a(@Nullable da e, Object model,
            qf<Drawable> target, boolean isFirstResource) {
          listener.onLoadingComplete(null);
          return false;
        }

        @Override public boolean b(Drawable resource, Object model,
            qf<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
          listener.onLoadingComplete(resource);
          return false;
        }
      }).x0(imageView);

    }
  }

  @Override public void displayTransformed(final ImageView imageView) {
    // Combines the scale-type transformation with q70, in that order.
    if (crossFade) {
      drawableRequest().H0(ce.h())
          .a(buildOptions().h0(new com.bumptech.glide.load.h<>(createTransformation(), new q70())))
          .x0(imageView);
    } else {
      drawableRequest().a(buildOptions().h0(new com.bumptech.glide.load.h<>(createTransformation(), new q70()))).x0(imageView);
    }
  }

  /**
   * size goes to m() as a frame time in microseconds.
   */
  @Override public void displayFrame(final ImageView imageView, long size) {
    ef options = buildOptions().m(size)
        .d0(xd.e, 3);
    if (crossFade) {
      // Bitmap requests use the ad.h() transition instead of ce.h().
      bitmapRequest().H0(ad.h()).a(options).x0(imageView);
    } else {
      bitmapRequest().a(options).x0(imageView);
    }
  }

  @Override public void displayWithRawUrl(ImageView imageView) {
    if (crossFade) {
      drawableRequestNoTransform().H0(ce.h()).a(buildOptions()).x0(imageView);
    } else {
      drawableRequestNoTransform().a(buildOptions()).x0(imageView);
    }
  }

  /**
   * roundingRadius goes to r70, placed after the scale-type transformation.
   */
  @Override public void displayWithRadius(float roundingRadius, ImageView imageView) {
    if (crossFade) {
      drawableRequest().H0(ce.h()).a(buildOptions()
              .h0(new com.bumptech.glide.load.h<>(createTransformation(), new r70(roundingRadius)))).x0(imageView);
    } else {
      drawableRequest().a(buildOptions().h0(
              new com.bumptech.glide.load.h<>(createTransformation(), new r70(roundingRadius)))).x0(imageView);
    }
  }

  /**
   * The context argument only reaches super.init; requests always go through the application
   * instance.
   */
  @Override public void init(Context context) {
    super.init(context);
    requestManager = GlideHelper.getGlide(CommonApplication.getInstance());
  }
}
