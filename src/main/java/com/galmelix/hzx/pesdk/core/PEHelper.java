/*
 * Singleton facade over PESharedPreference. attachContext stores the application context, opens
 * the preference file and starts PEApplication; every other method forwards to that wrapper, so
 * attachContext must run first (PESdk.init does this). Keys saved with staticKey true are
 * remembered in mNameList, so clearAllCache can remove them in one batch along with the cached
 * bitmaps.
 */
package com.galmelix.hzx.pesdk.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PEHelper {

    private static PEHelper mPEHelper;

    private static Context mContext; // 全局application context

    /**
     * Keys saved with staticKey true, each recorded once; emptied by clearAllCache.
     */
    private ArrayList<String> mNameList = new ArrayList<>();
    /**
     * Null until attachContext runs, so any forwarding call made before that throws
     * NullPointerException.
     */
    private PESharedPreference mSharedPreference;

    private PEHelper() {
    }

    public static Context getApplicationContext() {

        if (null != mContext) {

            return mContext;
        }

        throw new NullPointerException("You haven't attach application context!");
    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * racing threads from each creating one.
     */
    public static PEHelper help() {

        if (null == mPEHelper) {

            synchronized (PEHelper.class) {

                if (null == mPEHelper) {

                    mPEHelper = new PEHelper();
                }
            }
        }

        return mPEHelper;
    }

    /**
     * 附加全局的application context
     */
    void attachContext(Context context) {

        // Keeps the application context rather than the one passed in, so an activity context is
        // not held in the static field.
        mContext = context.getApplicationContext();
        // Each call builds a new wrapper, so bitmaps held by an earlier wrapper can no longer be
        // reached through this helper.
        mSharedPreference = new PESharedPreference(mContext, "boe.shared.name");

        // 执行PEApplication的逻辑
        new PEApplication().onCreate();
    }

    /**
     * 清除记录的sp缓存以及bitmap缓存
     */
    public void clearAllCache() {

        // Skipped when nothing is tracked, because deleteCacheList throws on an empty list; keys
        // saved with staticKey false are not touched.
        if (mNameList.size() > 0) {

            // 清除指定的缓存
            clearListCache(mNameList);
            // Starts the next batch empty, so only keys saved after this clear are tracked.
            mNameList.clear();
        }

        // 清除bitmap缓存
        mSharedPreference.deleteCacheBitmap();
    }

    public void clearListCache(List<String> keyList) {

        mSharedPreference.deleteCacheList(keyList);
    }

    /**
     * 删除sp缓存
     */
    public void delete(String key) {

        mSharedPreference.deleteCache(key);
    }

    /**
     * 获取bool
     */
    public boolean getBoolean(String key) {

        return mSharedPreference.getBooleanCache(key);
    }

    public float getFloat(String key) {

        return mSharedPreference.getFloatCache(key);
    }

    public int getInt(String key) {

        return mSharedPreference.getIntCache(key);
    }

    public long getLong(String key) {

        return mSharedPreference.getLongCache(key);
    }

    public String getString(String key) {

        return mSharedPreference.getStringCache(key);
    }

    public Bitmap loadCurrentBitmap() {

        return mSharedPreference.getCurrentBitmap();
    }

    public Bitmap loadOriginBitmap() {

        return mSharedPreference.getOriginBitmap();
    }

    public Bitmap loadThumbBitmap() {

        return mSharedPreference.getThumbBitmap();
    }

    /**
     * The contains check keeps a key from being listed twice, while the value is written every
     * time. For example, savaFloat("k", 1f, true) called twice lists "k" once and stores 1f.
     */
    public void savaFloat(String key, float value, boolean staticKey) {

        if (!mNameList.contains(key) && staticKey) {

            mNameList.add(key);
        }

        mSharedPreference.saveFloatCache(key, value);
    }

    public void savaLong(String key, long value, boolean staticKey) {

        if (!mNameList.contains(key) && staticKey) {

            mNameList.add(key);
        }

        mSharedPreference.saveLongCache(key, value);
    }

    public void saveBoolean(String key, boolean value, boolean staticKey) {

        if (!mNameList.contains(key) && staticKey) {

            mNameList.add(key);
        }

        mSharedPreference.saveBooleanCache(key, value);
    }

    public void saveCurrentBitmap(Bitmap bitmap) {

        mSharedPreference.saveCurrentBitmap(bitmap);
    }

    public void saveInt(String key, int value, boolean staticKey) {

        if (!mNameList.contains(key) && staticKey) {

            mNameList.add(key);
        }

        mSharedPreference.saveIntCache(key, value);
    }

    public void saveOriginBitmap(Bitmap bitmap) {

        mSharedPreference.saveOriginBitmap(bitmap);
    }

    public void saveString(String key, String value, boolean staticKey) {

        if (!mNameList.contains(key) && staticKey) {

            mNameList.add(key);
        }

        mSharedPreference.saveStringCache(key, value);
    }

    public void saveThumbBitmap(Bitmap bitmap) {

        mSharedPreference.saveThumbBitmap(bitmap);
    }
}
