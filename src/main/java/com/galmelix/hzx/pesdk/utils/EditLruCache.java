package com.galmelix.hzx.pesdk.utils;

/**
 * Bitmap memory cache of the multi-image editor pages: a cache of its own, sized as the filter
 * screen's.
 */
public class EditLruCache extends CustomLruCache {

    private static EditLruCache instance;

    private EditLruCache() {
    }

    public static synchronized EditLruCache getInstance() {
        if (instance == null) {
            instance = new EditLruCache();
        }
        return instance;
    }
}
