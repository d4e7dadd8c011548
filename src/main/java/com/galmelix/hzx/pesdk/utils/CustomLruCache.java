/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently used once their
 * total size passes an eighth of the heap. getInstance creates one shared instance lazily. Because
 * the constructor is protected, a subclass gets a separate cache of the same size. A key is stored
 * only once, and clear empties the whole cache.
 */
package com.galmelix.hzx.pesdk.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap memory cache of the filter screen (an eighth of the heap, sized by bytes).
 */
public class CustomLruCache {

    private static CustomLruCache instance;

    private final LruCache<String, Bitmap> cache;

    protected CustomLruCache() {
        // The budget is in KB: a 256 MB max heap gives 268435456 / 1024 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are in KB to match the budget, so a bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized CustomLruCache getInstance() {
        if (instance == null) {
            instance = new CustomLruCache();
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, not replaced.
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        // LruCache throws on a null key, so a null key returns null here instead.
        return key == null ? null : cache.get(key);
    }

    public void clear() {
        cache.evictAll();
    }
}
