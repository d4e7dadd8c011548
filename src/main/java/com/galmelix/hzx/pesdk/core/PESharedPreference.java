/*
 * Wraps one private SharedPreferences file, named at construction, plus three in-memory bitmap
 * slots for the current, original and thumbnail images. Getters return a fixed default instead of
 * throwing when the key is empty or absent, and the savers ignore empty keys. Each write uses a
 * fresh Editor and commit, so it is on disk when the method returns. Bitmaps are never written to
 * the file and last only as long as this object.
 */
package com.galmelix.hzx.pesdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galmelix.hzx.pesdk.core.exception.PEIllegalArgumentException;
import com.galmelix.hzx.pesdk.core.exception.PEInvalidParameterException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PESharedPreference {

    private Context mContext;
    private String mCacheName;
    private Bitmap mCurrentPic;
    private Bitmap mOriginPic;
    private Bitmap mThumbPic;

    PESharedPreference(Context context, String cacheName) {

        mContext = context;
        mCacheName = cacheName;
    }

    /**
     * Looked up on every call; Context hands back the same SharedPreferences object for the same
     * name.
     */
    private SharedPreferences getCache() {

        return mContext.getSharedPreferences(mCacheName, Context.MODE_PRIVATE);
    }

    private Editor getCacheEditor() {

        return getCache().edit();
    }

    /**
     * 清除所有sp缓存。
     */
    void clearCache() {

        // Removes every key in the file in one commit, not only the keys PEHelper tracks.
        SharedPreferences cache = getCache();
        Map<String, ?> allMap = cache.getAll();

        Set<String> keySet = allMap.keySet();
        Iterator<String> iterator = keySet.iterator();

        Editor editor = getCacheEditor();

        while (iterator.hasNext()) {

            editor.remove(iterator.next());
        }

        editor.commit();
    }

    /**
     * 删除指定键对应的sp缓存。
     */
    void deleteCache(String key) {

        // A null or empty key is ignored without error.
        if (!TextUtils.isEmpty(key)) {

            Editor editor = getCacheEditor();
            editor.remove(key).commit();
        }
    }

    /**
     * 删除bitmap cache
     */
    void deleteCacheBitmap() {

        // The fields are cleared, so the getters return null until new bitmaps are saved.
        if (null != mCurrentPic) {

            // The current and original bitmaps are recycled, so any other holder of those Bitmap
            // objects can no longer draw them.
            mCurrentPic.recycle();
            mCurrentPic = null;
        }

        if (null != mOriginPic) {

            mOriginPic.recycle();
            mOriginPic = null;
        }

        // The thumbnail is only dereferenced, not recycled.
        mThumbPic = null;
    }

    /**
     * 清除指定CacheList中的sp缓存。
     */
    void deleteCacheList(List<String> nameList) {

        // Callers must pass a non-empty list; PEHelper.clearAllCache checks the size before
        // calling.
        if (null == nameList || 0 == nameList.size()) {

            throw new PEIllegalArgumentException("Deleted cache list can not be empty");
        }

        Iterator<String> iterator = nameList.iterator();

        Editor editor = getCacheEditor();

        while (iterator.hasNext()) {

            editor.remove(iterator.next());
        }

        editor.commit();
    }

    /**
     * 获取boolean缓存,缺省值false。
     */
    boolean getBooleanCache(String boolKey) {

        // An empty key and an absent key both give false, so a stored false cannot be told apart
        // from no entry.
        if (!TextUtils.isEmpty(boolKey)) {

            return getCache().getBoolean(boolKey, false);
        }

        return false;
    }

    /**
     * 获取bitmap缓存。
     */
    Bitmap getCurrentBitmap() {

        return (null == mCurrentPic) ? null : mCurrentPic;
    }

    /**
     * 获取float缓存,缺省值-1。
     */
    float getFloatCache(String floatKey) {

        if (!TextUtils.isEmpty(floatKey)) {

            // A stored -1 cannot be told apart from a missing key.
            return getCache().getFloat(floatKey, -1);
        }

        return -1;
    }

    int getIntCache(String intKey) {

        if (!TextUtils.isEmpty(intKey)) {

            return getCache().getInt(intKey, -1);
        }

        return -1;
    }

    /**
     * 获取long缓存,缺省值-1。
     */
    long getLongCache(String longKey) {

        if (!TextUtils.isEmpty(longKey)) {

            return getCache().getLong(longKey, -1);
        }

        return -1;
    }

    /**
     * 获取初始bitmap
     */
    Bitmap getOriginBitmap() {

        return (null == mOriginPic) ? null : mOriginPic;
    }

    /**
     * 获取String缓存,缺少值为特殊标记的string。
     */
    String getStringCache(String stringKey) {

        if (!TextUtils.isEmpty(stringKey)) {

            // An absent key returns a fixed marker string, while an empty key returns null, so
            // callers can tell both cases apart from a real stored value.
            return getCache().getString(stringKey, "BOE-TECHNICAL");
        }

        return null;
    }

    /**
     * 获取缩略图Bitmap
     */
    Bitmap getThumbBitmap() {

        return (null == mThumbPic) ? null : mThumbPic;
    }

    /**
     * 保存Boolean到缓存，指定布尔值缺省为false。
     */
    void saveBooleanCache(String boolKey, boolean boolValue) {

        if (!TextUtils.isEmpty(boolKey)) {

            Editor editor = getCacheEditor();
            editor.putBoolean(boolKey, boolValue);
            editor.commit();
        }
    }

    /**
     * 存储当前操作的bitmap。
     */
    void saveCurrentBitmap(Bitmap bitmap) {

        // A null or recycled bitmap throws PEInvalidParameterException and keeps the previous
        // bitmap; the accepted bitmap is stored by reference.
        if (null != bitmap && !bitmap.isRecycled()) {

            mCurrentPic = bitmap;
        } else {

            throw new PEInvalidParameterException();
        }
    }

    /**
     * 保存float到缓存，指定float缺省为-1。
     */
    void saveFloatCache(String floatKey, float floatValue) {

        if (!TextUtils.isEmpty(floatKey)) {

            Editor editor = getCacheEditor();
            editor.putFloat(floatKey, floatValue);
            editor.commit();
        }
    }

    void saveIntCache(String intKey, int intValue) {

        if (!TextUtils.isEmpty(intKey)) {

            Editor editor = getCacheEditor();
            editor.putInt(intKey, intValue);
            editor.commit();
        }
    }

    /**
     * 保存long到缓存，指定long缺省为-1。
     */
    void saveLongCache(String longKey, long longValue) {

        if (!TextUtils.isEmpty(longKey)) {

            Editor editor = getCacheEditor();
            editor.putLong(longKey, longValue);
            editor.commit();
        }
    }

    void saveOriginBitmap(Bitmap bitmap) {

        if (null != bitmap && !bitmap.isRecycled()) {

            mOriginPic = bitmap;
        } else {

            throw new PEInvalidParameterException();
        }
    }

    /**
     * 保存String到缓存，指定String缺省为特殊标记的String。
     */
    void saveStringCache(String stringKey, String stringValue) {

        if (!TextUtils.isEmpty(stringKey)) {

            Editor editor = getCacheEditor();
            // A null stringValue makes putString remove the key, after which getStringCache
            // returns the marker string.
            editor.putString(stringKey, stringValue);
            editor.commit();
        }
    }

    /**
     * Same checks as the other bitmap savers; unlike those two bitmaps, deleteCacheBitmap never
     * recycles this one.
     */
    void saveThumbBitmap(Bitmap bitmap) {

        if (null != bitmap && !bitmap.isRecycled()) {

            mThumbPic = bitmap;
        } else {

            throw new PEInvalidParameterException();
        }
    }
}
