/*
 * Keeps process-wide static state for a stitching feature and seeds a filter database when the app
 * starts. It holds two parallel pairs of lists, template and free, each pair a list of images and
 * a list of file paths, plus a 3-D plate array. The save methods give the template list the
 * caller's own list and give the free list a separate copy, so the two can later change apart. The
 * getters decode images again from the stored paths when an image list is empty but paths remain,
 * and the update methods keep the two lists in step according to mode. init must run before
 * anything reads the context, and release empties all of it.
 */
package com.galmelix.hzx.pesdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.utils.STFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StitchMemory {

    /**
     * Created fresh by init and cleared by release, so it is null until init has run.
     */
    private static SparseArray<Bitmap> mArtTempBitmap;
    /**
     * After saveBitmaps this is the same list object the caller passed in, not a copy.
     */
    private static ArrayList<Bitmap> mBitmaps = new ArrayList<>();              //模板图片集合
    private static ArrayList<String> mPaths = new ArrayList<>();                //模板列表对应的path集合
    /**
     * Starts as a copy of the paths given to saveBitmapPaths; removeTargetPath and updatePath
     * change it together with mPaths.
     */
    private static ArrayList<String> mFreePaths = new ArrayList<>();
    private static ArrayList<Bitmap> mFreeBitmaps = new ArrayList<>();          //保存一份先前输入的bitmap集合
    /**
     * Kept by reference exactly as savePlates receives it, and set to null by release.
     */
    private static float[][][] mPlates;
    /**
     * Written by init and release on the caller's thread and read on the loader thread, so it is
     * volatile; when it reads false at a check, that database insert is skipped.
     */
    private volatile static boolean needUpdateDatabase = true;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Filled by initFilterArray; entry i-1 is the name of the filter with id i.
     */
    private static String[] filterNames;

    /**
     * Returns the map init creates, or null if init has not run.
     */
    @Deprecated
    public static SparseArray<Bitmap> getArtTempBitmaps() {
        return mArtTempBitmap;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Decodes the free paths from storage when the free bitmap list is empty and free paths
     * exist. Otherwise it returns the cached free list as it is.
     */
    public static ArrayList<Bitmap> getFreeBitmaps() {
        // The decoded list replaces mFreeBitmaps, so the next call returns it without decoding; if
        // every decode failed the list stays empty and the next call decodes again.
        if(mFreeBitmaps != null && mFreeBitmaps.size() == 0 && mFreePaths != null && mFreePaths.size() != 0){
            return retrieveBitmapsFromSdcard(false);
        }
        return mFreeBitmaps;
    }

    public static ArrayList<String> getFreePaths() {
        return mFreePaths;
    }

    public static float[][][] getPlatesFromCache() {
        return mPlates;
    }

    public static ArrayList<Bitmap> getTemplateBitmaps() {
        // Same lazy path as getFreeBitmaps, but for the template lists.
        if(mBitmaps != null && mBitmaps.size() == 0 && mPaths != null && mPaths.size() != 0){
            return retrieveBitmapsFromSdcard(true);
        }
        return mBitmaps;
    }

    public static ArrayList<String> getTemplatePaths() {
        return mPaths;
    }

    /**
     * Resets the flag so that an earlier release does not block this seed, and sets mContext
     * before loadDbData because the loader thread reads assets through it.
     */
    public static void init(Context context) {
        needUpdateDatabase = true;
        mContext = context;
        loadDbData();
        mArtTempBitmap = new SparseArray<>();
    }

    /**
     * Four blocks of six names, which line up with the group ranges that loadDbData assigns by id.
     */
    private static void initFilterArray() {
        filterNames = new String[24];
        filterNames[0] = "甜美";
        filterNames[1] = "松脆";
        filterNames[2] = "清爽";
        filterNames[3] = "醇香";
        filterNames[4] = "浓郁";
        filterNames[5] = "苦涩";

        filterNames[6] = "日喧";
        filterNames[7] = "回春";
        filterNames[8] = "和畅";
        filterNames[9] = "大地";
        filterNames[10] = "夕阳";
        filterNames[11] = "丽日";

        filterNames[12] = "风华";
        filterNames[13] = "敏锐";
        filterNames[14] = "奔放";
        filterNames[15] = "懵懂";
        filterNames[16] = "无悔";
        filterNames[17] = "憧憬";

        filterNames[18] = "明媚";
        filterNames[19] = "沧桑";
        filterNames[20] = "梦莹";
        filterNames[21] = "锦瑟";
        filterNames[22] = "和煦";
        filterNames[23] = "思潮";

    }

    /**
     * Compares only the path list sizes, not the image lists.
     */
    public static boolean isTemplateAndFreeSizeSame() {
        return mFreePaths.size() == mPaths.size();
    }

    /**
     * The names are filled in before the thread starts, so the thread sees them. Each of the two
     * inserts checks the flag on its own, so a release between them skips only the second. A
     * failed group insert is caught and printed, and the filter insert still runs.
     */
    private static void loadDbData() {
        initFilterArray();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FilterGroupBean> filterGroupBeans = new ArrayList<>(5);
                FilterGroupBean bean = new FilterGroupBean();
                bean.setFilterGroupId(1);
                bean.setFilterGroupName("糖果");
                filterGroupBeans.add(bean);

                bean = new FilterGroupBean();
                bean.setFilterGroupId(2);
                bean.setFilterGroupName("温暖");
                filterGroupBeans.add(bean);

                bean = new FilterGroupBean();
                bean.setFilterGroupId(3);
                bean.setFilterGroupName("青春");
                filterGroupBeans.add(bean);

                bean = new FilterGroupBean();
                bean.setFilterGroupId(4);
                bean.setFilterGroupName("回忆");
                filterGroupBeans.add(bean);

                if (needUpdateDatabase) {
                    try {
                        AppDatabase.getInstance().FilterGroupDao().insertAll(filterGroupBeans);
                        STLog.i("插入完成，初始化完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    STLog.i("更新滤镜组失败");
                }

                int totalfilters = 24;
                List<FilterBean> filters = new ArrayList<>(totalfilters);
                FilterBean filterBean;
                // Ids run from 1 to 24, and the group is the id divided by six, rounded up: id 7
                // goes to group 2 and id 18 to group 3.
                for (int i = 1; i <= totalfilters; i++) {
                    filterBean = new FilterBean();
                    filterBean.setId(i);
                    filterBean.setName(filterNames[i - 1]);
                    filterBean.setOverlayIntension(0.5f);
                    if (i <= 6) {
                        filterBean.setGroupId(1);
                    } else if (i <= 12) {
                        filterBean.setGroupId(2);
                    } else if (i <= 18) {
                        filterBean.setGroupId(3);
                    } else if (i <= 24) {
                        filterBean.setGroupId(4);
                    } else {
                        filterBean.setGroupId(5);
                    }

                    if (i <= totalfilters) {
                        filterBean.setMixied(0.8f);
                    } else {
                        filterBean.setMixied(0.4f);
                    }

                    filterBean.setSmoothing(0.5f);
                    // Reads the asset named "filter" plus the id plus ".png", for example
                    // filter7.png for id 7; the LUT is set only when more than one byte came back,
                    // otherwise the filter is saved without one.
                    byte[] filterData = STFileUtil.getFromAssets("filter" + i + ".png", mContext);
                    if (filterData != null && filterData.length > 1) {
                        filterBean.setLut(filterData);
                    }
                    filters.add(filterBean);
                }

                if (needUpdateDatabase) {
                    try {
                        AppDatabase.getInstance().filterDao().insertAll(filters);
                        STLog.i("插入完成，初始化完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    STLog.i("插入失败，取消更新数据库");
                }
            }
        }).start();
    }

    /**
     * Only the entries of mBitmaps are recycled; free images that are the same objects, as after
     * saveBitmaps, are recycled through it, and the rest of mFreeBitmaps is just dropped. The
     * lists are emptied, not set to null, so the getters' lazy decode does not run afterwards.
     */
    public static void release() {
        if (mPaths != null) {
            mPaths.clear();
        }
        if (mArtTempBitmap != null) {
            mArtTempBitmap.clear();
        }
        if (mFreePaths != null) {
            mFreePaths.clear();
        }
        if (mFreeBitmaps != null) {
            mFreeBitmaps.clear();
        }
        if (mBitmaps != null) {
            Iterator<Bitmap> iterator = mBitmaps.iterator();
            Bitmap old = null;
            while (iterator.hasNext()) {
                old = iterator.next();
                if (old != null && !old.isRecycled()) {
                    old.recycle();
                }
            }
            mBitmaps.clear();
        }
        mPlates = null;
        // A loader thread that is still running then skips any insert it has not yet done.
        needUpdateDatabase = false;

        System.gc();
        STLog.e("stitch memory release success");
    }

    /**
     * Each non-empty entry removes its first equal match from both path lists; the image lists are
     * not touched.
     */
    public static void removeTargetPath(ArrayList<String> targetPath) {
        if (targetPath == null || targetPath.size() == 0) {
            return;
        }
        for (String s : targetPath) {
            if (!TextUtils.isEmpty(s)) {
                mPaths.remove(s);
                mFreePaths.remove(s);
            }
        }
    }

    private static ArrayList<Bitmap> retrieveBitmapsFromSdcard(boolean isTemplate) {
        ArrayList<String> temp = isTemplate ? mPaths : mFreePaths;
        int size = temp.size();
        ArrayList<Bitmap> cache = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // A path that fails to decode is skipped, so the result can be shorter and later
            // indices shift: with three paths and a failed middle one, index 1 holds the third
            // path's image.
            Bitmap temp2 = STFileUtil.getBitmap(temp.get(i), 1000);
            if (temp2 != null) {
                cache.add(temp2);
            }
        }

        // Storing the result in the field lets later getter calls return it without decoding
        // again.
        if (isTemplate)
            mBitmaps = cache;
        else
            mFreeBitmaps = cache;
        return cache;
    }

    public static void saveBitmapPaths(ArrayList<String> paths) {
        // mPaths becomes the caller's list; if paths is null, mFreePaths keeps its previous value.
        mPaths = paths;
        if (paths != null) {
            int size = paths.size();
            // A shallow copy, so removing or setting an entry in one list does not affect the
            // other.
            ArrayList<String> cache = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                cache.add(paths.get(i));
            }
            mFreePaths = cache;
        }
    }

    public static void saveBitmaps(ArrayList<Bitmap> bitmaps) {
        // The copy made below holds the same Bitmap objects, so only the list structure is
        // separate.
        mBitmaps = bitmaps;
        if (bitmaps != null) {
            int size = bitmaps.size();
            ArrayList<Bitmap> cache = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                cache.add(bitmaps.get(i));
            }
            mFreeBitmaps = cache;
        }
    }

    public static void savePlates(float[][][] accurateFloats) {
        // Stored without copying.
        mPlates = accurateFloats;
    }

    /**
     * 当用户更改自由图片时，修改模板图片（对模板导入图片无害）
     */
    public static void updateBitmap(int index, Bitmap bitmap, boolean isTemplate) {
        // With equal sizes, the same index is set in both lists. Otherwise, in template mode,
        // index 0 goes to both lists and any other index only to the template list. In free mode
        // the index is ignored: free slot 0 and every template slot get the image, so with 4
        // templates and 1 free image all five slots end up holding it. Index is checked only
        // against the template size.
        if (mBitmaps == null || mFreeBitmaps == null) {
            return;
        }
        int templateSize = mBitmaps.size();
        int freeSize = mFreeBitmaps.size();
        if (templateSize == 0 || freeSize == 0 || index >= templateSize) {
            return;
        }
        if (templateSize == freeSize) {
            mBitmaps.set(index, bitmap);
            mFreeBitmaps.set(index, bitmap);
        } else {
            if (isTemplate) {
                if (index == 0) {
                    //一定是第一张图片首先被替换了,将此图片同时应用到自由模式和模板模式中
                    mFreeBitmaps.set(index, bitmap);
                    mBitmaps.set(index, bitmap);
                } else {
                    mBitmaps.set(index, bitmap);
                }

            } else {
                //自由模式下，更改了一张图之后，需要将当前图应用到所有模板中
                mFreeBitmaps.set(0, bitmap);
                for (int i = 0; i < templateSize; i++) {
                    mBitmaps.set(i, bitmap);
                }
            }
        }
    }

    public static void updatePath(int index, String path, boolean isTemplate) {
        // Mirrors updateBitmap exactly, on the path lists instead of the image lists.
        if (mPaths == null || mFreePaths == null) {
            return;
        }
        int templateSize = mPaths.size();
        int freeSize = mFreePaths.size();
        if (templateSize == 0 || freeSize == 0 || index >= templateSize) {
            return;
        }
        if (templateSize == freeSize) {
            mPaths.set(index, path);
            mFreePaths.set(index, path);
        } else {
            if (isTemplate) {
                if (index == 0) {
                    //一定是第一张图片首先被替换了,将此图片同时应用到自由模式和模板模式中
                    mFreePaths.set(index, path);
                    mPaths.set(index, path);
                } else {
                    mPaths.set(index, path);
                }

            } else {
                //自由模式下，更改了一张图之后，需要将当前图应用到所有模板中
                mFreePaths.set(0, path);
                for (int i = 0; i < templateSize; i++) {
                    mPaths.set(i, path);
                }
            }
        }
    }
}
