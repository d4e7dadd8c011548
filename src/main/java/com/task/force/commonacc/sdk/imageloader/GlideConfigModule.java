/*
 * Sets up Glide. applyOptions sizes the disk cache, memory cache and bitmap pool.
 * registerComponents routes GlideUrl network loads through an OkHttp client with request logging
 * and 60-second timeouts. GlideHelper calls both by hand, and calls applyOptions only before Glide
 * is first initialised.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import unnamed.ImageCacheConfig;
import unnamed.ImageLogInterceptor;

/**
 * 配置 Glide, 图片加载相关配置都在此处理
 */
public class GlideConfigModule extends AppGlideModule {
  /**
   * Glide reads no module declared in the manifest, only the setup in this code.
   */
  @Override public boolean isManifestParsingEnabled() {
    return false;
  }

  /**
   * 50 * 1024 * 1024 is 52,428,800 bytes, kept in the app's internal cache directory under
   * image_cache.
   */
  @Override public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // 磁盘缓存 - 50M
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", 50 * 1024 * 1024));
    // 内存缓存与 bitmap 池
    builder.setMemoryCache(new LruResourceCache(ImageCacheConfig.MEMORY_CACHE_SIZE));
    // Memory cache and pool are both sized from the same ImageCacheConfig.MEMORY_CACHE_SIZE value.
    builder.setBitmapPool(new LruBitmapPool(ImageCacheConfig.MEMORY_CACHE_SIZE));
  }

  @Override public void registerComponents(@NonNull Context context, @NonNull Glide builder,
      @NonNull Registry registry) {
    // 网络配置 - okhttp3
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    // The interceptor runs for every image request this client makes.
    httpClient.addInterceptor(new ImageLogInterceptor());
    // Connect, read and write each time out after 60 seconds.
    httpClient.connectTimeout(60, TimeUnit.SECONDS);
    httpClient.readTimeout(60, TimeUnit.SECONDS);
    httpClient.writeTimeout(60, TimeUnit.SECONDS);
    // Loads of GlideUrl models, UrlWithParams included, fetch their stream through this client.
    registry.replace(GlideUrl.class, InputStream.class,
        new OkHttpUrlLoader.Factory(httpClient.build()));
  }
}
