/*
 * Entry point that holds the single GlideImageLoader, plus a helper that makes a url use https.
 */
package com.task.force.commonacc.sdk.imageloader;

import android.content.Context;
import android.text.TextUtils;

/**
 * 图片加载入口
 * <p><p>
 * 目前默认使用 Glide 来作为图片框架
 */

public class ImageLoaderManager {

  private static volatile BaseImageLoader instance;

  private ImageLoaderManager() {
  } // 禁用默认构造器

  public static String normalizeUrl(String url) {
    String newUrl = null;

    if (!TextUtils.isEmpty(url)) {
      if (!url.startsWith("http://") && !url.startsWith("https://"))
        newUrl = "https://" + url;
      else
        newUrl = url;
      newUrl = newUrl.replaceFirst("http:", "https:");
    }
    return newUrl;
  }

  /**
   * 获取图片加载单例， Glide 框架
   * @param context 上下文
   */
  public static BaseImageLoader getInstance(Context context) {
    // Double-checked locking; the volatile field makes the built loader visible to other threads.
    if (instance == null) {
      synchronized (ImageLoaderManager.class) {
        if (instance == null) instance = new GlideImageLoader();
      }
    }

    instance.init(context);
    return instance;
  }
}
