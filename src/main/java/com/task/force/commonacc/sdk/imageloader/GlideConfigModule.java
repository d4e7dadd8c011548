package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.gb;
import unnamed.h9;
import unnamed.ib;
import unnamed.pe;
import unnamed.s70;
import unnamed.s90;
import unnamed.ub;
import unnamed.xa;

/**
 * 配置 Glide, 图片加载相关配置都在此处理
 */
public class GlideConfigModule extends pe {
  @Override public boolean c() {
    return false;
  }

  /**
   * Disk cache in "image_cache" holds 50 * 1024 * 1024 = 52,428,800 bytes.
   */
  @Override public void b(@NonNull Context context, @NonNull com.bumptech.glide.d builder) {
    // 磁盘缓存 - 50M
    builder.c(new gb(context, "image_cache", 50 * 1024 * 1024));
    // 内存缓存与 bitmap 池
    builder.d(new ib(s70.a));
    // Memory cache and pool are both sized from the same s70.a value.
    builder.b(new xa(s70.a));
  }

  @Override public void a(@NonNull Context context, @NonNull com.bumptech.glide.c builder,
      @NonNull com.bumptech.glide.i registry) {
    // 网络配置 - okhttp3
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    // This client serves only the loader registered below, with 60-second connect, read and write
    // timeouts.
    httpClient.addInterceptor(new s90());
    httpClient.connectTimeout(60, TimeUnit.SECONDS);
    httpClient.readTimeout(60, TimeUnit.SECONDS);
    httpClient.writeTimeout(60, TimeUnit.SECONDS);
    // Loads of ub models, UrlWithParams included, fetch their stream through this client.
    registry.r(ub.class, InputStream.class,
        new h9.a(httpClient.build()));
  }
}
