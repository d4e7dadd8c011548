/*
 * Caches and refreshes three families of background pictures: template groups with their per-group
 * details, free-layout backgrounds, and poster backgrounds keyed by an int style. Each public
 * retrieve method runs on LocalThreadPool, hands any stored rows to the registered callback, then
 * sends a GET whose parsed result is compared item by item with the stored rows (at most the first
 * ten for free and poster data). When they differ, the stored rows are replaced, thumbnails are
 * downloaded to cache files and the new rows inserted. Every listener call is posted through a
 * Handler on the main looper and re-checks its callback field when it runs, so a callback released
 * before a delivery runs is skipped. Next-page requests skip the database and pass parsed items
 * straight to the listener.
 */
package com.galmelix.hzx.pesdk.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.FreeBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterDatabaseBean;
import com.galmelix.hzx.pesdk.bean.STBackgroundBean;
import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.db.BackgroundDatabase;
import com.galmelix.hzx.pesdk.db.PosterDatabase;
import com.galmelix.hzx.pesdk.response.STBackgroundDetailsResponse;
import com.galmelix.hzx.pesdk.response.STBackgroundResponse;
import com.galmelix.hzx.pesdk.response.STPosterBackgroundResponse;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.Container;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton holding one listener per background family; a listener must be set before
 * calling the matching retrieve method or its results are dropped.
 */
public final class BackgroundCache {

    /**
     * Kept as a String because it goes straight into the query map; the free and poster first-page
     * requests, the next-page requests and the ten-row trimming of cached lists all work in pages
     * of ten.
     */
    private static final String PAGE_SIZE = "10";

    /**
     * Lazily created by getInstance with a double null check around a lock on the class object.
     */
    private static BackgroundCache mCache;

    /**
     * Set by setFreeBackgroundCallback and cleared by releaseFromFree; posted runnables read it at
     * run time, not at post time.
     */
    private FreeBackgroundCallback mFreeBackgroundCallback;
    private TemplateBackgroundCallback mTemplateBackgroundCallback;
    private PosterBackgroundCallback mPosterBackgroundCallback;

    /**
     * Bound to the main looper, so every listener call posted here runs on the main thread
     * whatever thread produced the data.
     */
    private Handler mHandler;

    /**
     * Constant true, so every thumbnail-saving branch below runs; turning it off would store rows
     * without local thumbnail paths.
     */
    private final boolean NEED_SAVE_PICTURE = true;

    private BackgroundCache() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Tags an HTTP failure so notifyHttpError can pick the listener: the TEMPLATE_ values go to
     * the template callback, FREE_ to the free callback and POSTER_ to the poster callback.
     */
    public enum Type {
        TEMPLATE_GROUP,
        TEMPLATE_DETAILS,
        FREE_DETAILS_FIRST_PAGE,
        FREE_DETAILS_NEXT_PAGE,
        TEMPLATE_DETAILS_ITEM,
        FREE_DETAILS_ITEM,
        POSTER_DETAILS_FIRST_PAGE,
        POSTER_DETAILS_NEXT_PAGE,
        POSTER_DETAILS_ITEM
    }

    /**
     * Runs when the group response has no data or no category list. If nothing was stored it
     * returns without notifying, so the UI keeps whatever it already shows; otherwise it deletes
     * the stored groups and delivers resultBeans, which callers pass holding only the leading blur
     * entry.
     */
    private void clearBackgroundGroupDatabase(ArrayList<STBackgroundBean> beans, final ArrayList<STBackgroundBean> resultBeans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        BackgroundDatabase.getInstance().templateBackgroundGroupDao().deleteBackgroundItems(beans);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTemplateBackgroundCallback != null) {
                    mTemplateBackgroundCallback.onGroupDataSuccess(resultBeans);
                }
            }
        });
    }

    /**
     * Runs when the free response is empty. It deletes every stored free row, then
     * loadDefaultBackgroundBitmap(null) takes its fallback branch and blurs the top container, and
     * finally the listener gets just the two fixed leading entries.
     */
    private void clearFreeBackgroundDatabase() {
        List<FreeBackgroundBean> beans = BackgroundDatabase.getInstance().freeBackgroundDetailsDao().loadBackgroundItems();
        if (beans != null && beans.size() != 0) {
            BackgroundDatabase.getInstance().freeBackgroundDetailsDao().deleteBackgroundItems(beans);
        }
        loadDefaultBackgroundBitmap(null);
        notifyFreeBackgroundResult(new ArrayList<FreeBackgroundBean>());
    }

    /**
     * Deletes only the rows stored for this style, so other styles keep their cache, then delivers
     * null as the first-page list; the poster listener has to accept a null result.
     */
    private void clearPosterBackgroundDatabase(final int style) {
        List<PosterDatabaseBean> beans = PosterDatabase.getInstance().posterForegroundDao().findBackgroundItemsByType(style);
        if (beans != null && beans.size() != 0) {
            PosterDatabase.getInstance().posterForegroundDao().deleteBackgroundItems(beans);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPosterBackgroundCallback != null) {
                    mPosterBackgroundCallback.onFirstPageDetailsDataSuccess(null);
                }
            }
        });
    }

    /**
     * Deletes only this group's stored details. When nothing was stored it returns with no
     * notification, so previously shown details stay visible.
     */
    private void clearTemplateBackgroundDetailsDatabase(String groupId) {
        ArrayList<STNetworkBackgroundBean> beans = (ArrayList<STNetworkBackgroundBean>) BackgroundDatabase.getInstance()
                .templateBackgroundDetailsDao().findBackgroundItemsByGroupId(groupId);
        if (beans == null || beans.size() == 0) {
            return;
        }
        BackgroundDatabase.getInstance().templateBackgroundDetailsDao().deleteBackgroundItems(beans);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTemplateBackgroundCallback != null) {
                    mTemplateBackgroundCallback.onDetailsDataSuccess(null);
                }
            }
        });
    }

    /**
     * The point list is stored on the database bean beside the embedded poster bean, so it is
     * copied out here. A null input gives an empty list.
     */
    private ArrayList<PosterDatabaseBean> convertToDb(List<PosterBackgroundBean> posterBackgroundBeans) {
        ArrayList<PosterDatabaseBean> results = new ArrayList<>();
        if (posterBackgroundBeans != null) {
            for (PosterBackgroundBean bean : posterBackgroundBeans) {
                PosterDatabaseBean databaseBean = new PosterDatabaseBean();
                databaseBean.setPointList(bean.getPointList());
                databaseBean.setPosterBackgroundBean(bean);
                results.add(databaseBean);
            }
        }
        return results;
    }

    /**
     * Reverse of convertToDb: copies each row's point list back onto its embedded poster bean,
     * changing that bean in place. A null input gives an empty list, so callers never see null
     * from this.
     */
    private ArrayList<PosterBackgroundBean> convertToReal(List<PosterDatabaseBean> posterDatabaseBeanList) {
        ArrayList<PosterBackgroundBean> results = new ArrayList<>();
        if (posterDatabaseBeanList != null) {
            for (PosterDatabaseBean bean : posterDatabaseBeanList) {
                PosterBackgroundBean posterBackgroundBean = bean.getPosterBackgroundBean();
                posterBackgroundBean.setPointList(bean.getPointList());
                results.add(posterBackgroundBean);
            }
        }
        return results;
    }

    /**
     * Always asks for page 1; later pages come from getNextPageFreeBackground and are not stored.
     */
    private void getFreeNetworkBackground() {
        HashMap<String, String> options = new HashMap<>(2);
        options.put("pageNum", "1");
        options.put("pageSize", PAGE_SIZE);
        BOEHttpManager manager = BOEHttpManager.getInstance();
        // The JsonCallback methods call the handle methods, which download bitmaps and touch the
        // database, on whatever thread BOEHttpManager invokes them; listener delivery still goes
        // through mHandler.
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/jigsawback/jigsawbgContent", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.FREE_DETAILS_FIRST_PAGE);
                PELog.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                PELog.e(str);
                handleFreeDetailsResult(str);
            }
        });
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing first callers from each building one.
     */
    public static BackgroundCache getInstance() {
        if (mCache == null) {
            synchronized (BackgroundCache.class) {
                if (mCache == null) {
                    mCache = new BackgroundCache();
                }
            }
        }
        return mCache;
    }

    /**
     * Sends the style as the type parameter together with page 1; the captured start time is only
     * used to log elapsed milliseconds on success.
     */
    private void getPosterBackgroundFromHttp(final int style) {
        final long time = System.currentTimeMillis();
        HashMap<String, String> options = new HashMap<>(3);
        options.put("type", style + "");
        options.put("pageNum", "1");
        options.put("pageSize", PAGE_SIZE);
        BOEHttpManager manager = BOEHttpManager.getInstance();
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/artposter/artPosterContent", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.POSTER_DETAILS_FIRST_PAGE);
                PELog.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                PELog.e("网络加载耗时：" + (System.currentTimeMillis() - time) + "ms");
                PELog.i(str);
                handlePosterDetailsResult(str, style);
            }
        });
    }

    /**
     * Fetches the whole detail list for one group id; no paging parameters are sent, so the result
     * is compared with every stored row for that group.
     */
    private void getTemplateNetWorkBackgroundItem(final String groupId) {
        HashMap<String, String> options = new HashMap<>(1);
        options.put("catagoryId", groupId);
        BOEHttpManager manager = BOEHttpManager.getInstance();
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/artfilter/getBGContent", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.TEMPLATE_DETAILS);
                STLog.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                PELog.i(str);
                handleTemplateDetailsResult(str, groupId);
            }
        });
    }

    /**
     * Sends an empty query map. A failure is reported to the template listener as TEMPLATE_GROUP
     * and, unlike the other requests, is not logged.
     */
    private void getTemplateNetworkBackgroundGroup() {
        HashMap<String, String> options = new HashMap<>();
        BOEHttpManager manager = BOEHttpManager.getInstance();
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/artfilter/getBGCatagory", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.TEMPLATE_GROUP);
            }

            @Override
            public void onSuccess(String str) {
                PELog.i(str);
                handleTemplateGroupResult(str);
            }
        });
    }

    /**
     * Blank text or an unparseable body leave the cache and UI untouched, while a parsed body with
     * no data or an empty list clears the stored free backgrounds.
     */
    private void handleFreeDetailsResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        STBackgroundDetailsResponse response = XJson.parseObject(json, STBackgroundDetailsResponse.class);
        if (response == null) {
            return;
        }
        STBackgroundDetailsResponse.ContentListBean contentListBean = response.getData();
        if (contentListBean == null) {
            clearFreeBackgroundDatabase();
            return;
        }
        List<STNetworkBackgroundBean> networkBackgroundBeans = contentListBean.getContentList();
        if (networkBackgroundBeans == null || networkBackgroundBeans.size() == 0) {
            clearFreeBackgroundDatabase();
            return;
        }
        int size = networkBackgroundBeans.size();
        ArrayList<FreeBackgroundBean> backgroundBeans = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            STNetworkBackgroundBean networkBean = networkBackgroundBeans.get(i);
            FreeBackgroundBean freeBackgroundBean = new FreeBackgroundBean();
            // Type 3 marks network items, after the fixed type 1 and type 2 entries that
            // notifyFreeBackgroundResult puts at the front.
            freeBackgroundBean.setType(3);
            freeBackgroundBean.setName(networkBean.getTagName());
            freeBackgroundBean.setUrl(networkBean.getPath());
            freeBackgroundBean.setDisplayUrl(networkBean.getSizingPath());
            freeBackgroundBean.setThumbUrl(networkBean.getThumbnailPath());
            backgroundBeans.add(freeBackgroundBean);
        }
        // Only the first ten stored rows are compared, matching one page of PAGE_SIZE. For
        // example, 14 stored rows become 10, and a response of 10 equal beans in the same order
        // leads to no update.
        List<FreeBackgroundBean> caches = BackgroundDatabase.getInstance().freeBackgroundDetailsDao().loadBackgroundItems();
        if (caches != null && caches.size() > 10) {
            ArrayList<FreeBackgroundBean> tempCaches = new ArrayList<>(10);
            for (int i = 0; i < 10; i++) {
                tempCaches.add(caches.get(i));
            }
            caches = tempCaches;
        }
        // When an update is needed, the stored rows are deleted, thumbnails downloaded, rows
        // inserted, the list delivered, then the first item's display bitmap delivered, in that
        // order.
        if (needUpdateFreeBackgroundDetailsDb(backgroundBeans, caches)) {
            if (caches != null && caches.size() != 0) {
                //先删除本地的
                BackgroundDatabase.getInstance().freeBackgroundDetailsDao().deleteBackgroundItems(BackgroundDatabase.getInstance().freeBackgroundDetailsDao().loadBackgroundItems());
            }

            if (NEED_SAVE_PICTURE) {
                //更新数据库的图片
                for (FreeBackgroundBean detailsBean : backgroundBeans) {
                    // Any bean whose thumbnail is missing, fails to download or fails to save is
                    // still inserted, just without a local thumbnail path.
                    if (detailsBean == null) {
                        continue;
                    }
                    String path = detailsBean.getThumbUrl();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    Bitmap temp = ImageLoader.downloadBitmap(path);
                    if (temp == null) {
                        continue;
                    }
                    // The file name is the hash key of the remote thumbnail URL, so the same URL
                    // always maps to the same cache file.
                    String cachePath = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(path), temp, true);
                    if (TextUtils.isEmpty(cachePath)) {
                        continue;
                    }
                    detailsBean.setThumbPath(cachePath);
                }
            }

            BackgroundDatabase.getInstance().freeBackgroundDetailsDao().insertAll(backgroundBeans);
            notifyFreeBackgroundResult(backgroundBeans);
            // The list was checked non-empty above, so index 0 exists. Its display bitmap is
            // looked up under the hash of its url, not its display URL, and downloaded from the
            // display URL only when no cached file yields a bitmap.
            final FreeBackgroundBean bean = backgroundBeans.get(0);
            Bitmap display = FileUtil.getBitmap(FileUtils.getCachePath(ImageLoader.hashKeyFromUri(bean.getUrl())));
            if (display == null) {
                display = ImageLoader.downloadBitmap(bean.getDisplayUrl());
                if (display != null) {
                    FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(bean.getUrl()), display, false);
                }
            }
            // If neither cache nor download produced a bitmap the list is still shown, just
            // without a preselected background.
            if (display == null) {
                return;
            }
            final Bitmap finalBitmap = display;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFreeBackgroundCallback != null) {
                        mFreeBackgroundCallback.onNetworkItemDataSuccess(bean.getUrl(), finalBitmap);
                    }
                }
            });
        }
    }

    /**
     * Same flow as the free handler but scoped to one style: blank or unparseable input changes
     * nothing, and a missing or empty list clears that style's rows.
     */
    private void handlePosterDetailsResult(String json, final int style) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        STPosterBackgroundResponse response = XJson.parseObject(json, STPosterBackgroundResponse.class);
        if (response == null) {
            return;
        }
        STPosterBackgroundResponse.BackgroundList detailsList = response.getData();
        if (detailsList == null) {
            clearPosterBackgroundDatabase(style);
            return;
        }
        List<PosterBackgroundBean> contentList = detailsList.getContentList();
        if (contentList == null || contentList.size() == 0) {
            clearPosterBackgroundDatabase(style);
            return;
        }
        // convertToReal never returns null, so the null check only matters for the size test. Only
        // the first ten stored rows are compared, as for free backgrounds.
        List<PosterBackgroundBean> caches = convertToReal(PosterDatabase.getInstance().posterForegroundDao().findBackgroundItemsByType(style));
        if (caches != null && caches.size() > 10) {
            ArrayList<PosterBackgroundBean> tempBeans = new ArrayList<>(10);
            for (int i = 0; i < 10; i++) {
                tempBeans.add(caches.get(i));
            }
            caches = tempBeans;
        }
        if (needUpdatePosterBackground(contentList, caches)) {
            if (caches != null && caches.size() != 0) {
                //先删除本地的
                PosterDatabase.getInstance().posterForegroundDao().deleteBackgroundItems(PosterDatabase.getInstance().posterForegroundDao().findBackgroundItemsByType(style));
            }

            if (NEED_SAVE_PICTURE) {
                //更新数据库的图片
                for (PosterBackgroundBean detailsBean : contentList) {
                    if (detailsBean == null) {
                        continue;
                    }
                    String path = detailsBean.getThumbnailPath();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    Bitmap temp = ImageLoader.downloadBitmap(path);
                    if (temp == null) {
                        continue;
                    }
                    String cachePath = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(path), temp, true);
                    if (TextUtils.isEmpty(cachePath)) {
                        continue;
                    }
                    // Stored on the bean before convertToDb runs, so the inserted rows carry the
                    // local thumbnail path.
                    detailsBean.setThumbNativePath(cachePath);
                }
            }

            //更新数据库
            PosterDatabase.getInstance().posterForegroundDao().insertAll(convertToDb(contentList));
            //通知第一页更新
            notifyPosterFirstPageResult(contentList);
        }
    }

    /**
     * Blank or unparseable input is ignored, while missing or empty content clears this group's
     * stored details.
     */
    private void handleTemplateDetailsResult(String json, final String groupId) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        STBackgroundDetailsResponse response = XJson.parseObject(json, STBackgroundDetailsResponse.class);
        if (response == null) {
            return;
        }
        STBackgroundDetailsResponse.ContentListBean contentListBean = response.getData();
        if (contentListBean == null) {
            clearTemplateBackgroundDetailsDatabase(groupId);
            return;
        }
        final List<STNetworkBackgroundBean> networkBeans = contentListBean.getContentList();
        if (networkBeans == null || networkBeans.size() == 0) {
            //请求不到数据，清除缓存
            clearTemplateBackgroundDetailsDatabase(groupId);
            return;
        }
        // Compared against every stored row of the group, with no ten-row limit.
        final ArrayList<STNetworkBackgroundBean> oldStatic = (ArrayList<STNetworkBackgroundBean>) BackgroundDatabase
                .getInstance().templateBackgroundDetailsDao().findBackgroundItemsByGroupId(groupId);
        if (needUpdateBackgroundDetailsDb(networkBeans, oldStatic)) {
            if (oldStatic != null && oldStatic.size() != 0) {
                //清除原有缓存
                BackgroundDatabase.getInstance().templateBackgroundDetailsDao().deleteBackgroundItems(oldStatic);
            }
            // Passing false means a downloaded display bitmap is shown but not saved or written
            // back to the row.
            loadTemplateDisplayBackground(networkBeans.get(0), false);

            // The list is delivered before updateDetailsDatabase runs, so the listener receives
            // the same bean objects that are then given the group id and thumbnail cache paths and
            // inserted.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTemplateBackgroundCallback != null) {
                        mTemplateBackgroundCallback.onDetailsDataSuccess((ArrayList<STNetworkBackgroundBean>) networkBeans);
                    }
                }
            });

            updateDetailsDatabase(networkBeans, groupId);
        }
    }

    /**
     * Every list delivered from here starts with a locally built blur entry taken from a mipmap
     * and a string resource, followed by the server categories.
     */
    private void handleTemplateGroupResult(String json) {
        final ArrayList<STBackgroundBean> beans = new ArrayList<>();
        STBackgroundBean tempBean = new STBackgroundBean();
        tempBean.setImageRes(R.mipmap.background_blur_icon);
        tempBean.setTagName(StitchMemory.getContext().getString(R.string.background_blur_string));
        beans.add(tempBean);

        ArrayList<STBackgroundBean> oldList = (ArrayList<STBackgroundBean>) BackgroundDatabase.getInstance()
                .templateBackgroundGroupDao().loadBackgroundItems();
        boolean isEmpty = oldList == null || oldList.size() == 0;
        // With no response and no stored groups, only the blur entry is delivered. With no
        // response but stored groups, neither branch runs and the cached list stands. This call is
        // posted through mHandler.
        if (TextUtils.isEmpty(json) && isEmpty) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTemplateBackgroundCallback != null) {
                        mTemplateBackgroundCallback.onGroupDataSuccess(beans);
                    }
                }
            });
            return;
        }
        // From here on json is non-empty; the blank-with-stored-groups case skips this block
        // entirely.
        if (!TextUtils.isEmpty(json)) {
            STBackgroundResponse backgroundResponse = XJson.parseObject(json, STBackgroundResponse.class);
            // An unparseable body leaves the stored groups and the UI as they are, while a parsed
            // body with no data or no list clears them.
            if (backgroundResponse == null) {
                return;
            }
            STBackgroundResponse.CategoryListBean categoryListBean = backgroundResponse.getData();
            if (categoryListBean == null) {
                clearBackgroundGroupDatabase(oldList, beans);
                return;
            }
            final List<STBackgroundBean> backgroundBeans = categoryListBean.getCategoryList();
            if (backgroundBeans == null) {
                clearBackgroundGroupDatabase(oldList, beans);
                return;
            }
            // The comparison does not count the blur entry because it is added to beans only
            // afterwards, so identical server and stored lists lead to no callback at all.
            if (!needUpdateBackgroundGroupDb(backgroundBeans, oldList)) {
                return;
            }
            if (oldList != null && oldList.size() != 0) {
                BackgroundDatabase.getInstance().templateBackgroundGroupDao().deleteBackgroundItems(oldList);
            }
            // Delivered before thumbnails are downloaded; the beans handed over here get their
            // local image paths only in the loop below.
            beans.addAll(backgroundBeans);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTemplateBackgroundCallback != null) {
                        mTemplateBackgroundCallback.onGroupDataSuccess(beans);
                    }
                }
            });

            if (NEED_SAVE_PICTURE) {
                for (STBackgroundBean bean : backgroundBeans) {
                    if (bean == null) {
                        continue;
                    }
                    String path = bean.getBgPath();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    /* 下载图片 */
                    Bitmap temp = ImageLoader.downloadBitmap(path);
                    if (temp == null) {
                        continue;
                    }
                    final String cachePath = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(path), temp, true);
                    if (TextUtils.isEmpty(cachePath)) {
                        continue;
                    }
                    // A bean whose picture could not be downloaded or saved is still inserted,
                    // with no local image path.
                    bean.setImageUri(cachePath);
                }
            }

            BackgroundDatabase.getInstance().templateBackgroundGroupDao().insertAll(backgroundBeans);
        }
    }

    /**
     * With a listener and a bean, delivers that bean's display bitmap taken from the cache file
     * keyed by its url, or downloaded from its display URL. Otherwise, including a null bean or a
     * failed download, it falls back to blurring the top stitched container.
     */
    private void loadDefaultBackgroundBitmap(final FreeBackgroundBean backgroundBean) {
        boolean needPost = false;
        Bitmap out = null;
        if (mFreeBackgroundCallback != null && backgroundBean != null) {
            //首先去缓存拿，如果没有就现下载
            out = FileUtil.getBitmap(FileUtils.getCachePath(ImageLoader.hashKeyFromUri(backgroundBean.getUrl())));
            if (out == null) {
                out = ImageLoader.downloadBitmap(backgroundBean.getDisplayUrl());
            }

            if (out != null) {
                needPost = true;
                // Runs even when the bitmap came from the cache file, writing it again under the
                // same key.
                FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(backgroundBean.getUrl()), out, false);
            }
        }
        if (needPost) {
            final Bitmap finalDefaultBitmap = out;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mFreeBackgroundCallback != null) {
                        mFreeBackgroundCallback.onNetworkItemDataSuccess(backgroundBean.getUrl(), finalDefaultBitmap);
                    }
                }
            });
        } else {
            //通知拼图默认第0个背景
            final ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
            // Nothing is delivered when there are no containers or no free paths, so the listener
            // may get no default background at all.
            if (containers == null || containers.size() == 0 || StitchMemory.getFreePaths().size() == 0) {
                return;
            }
            // The last container in the list is taken as the top one; its position indexes
            // StitchMemory.getFreePaths, so the position has to lie within that list.
            final Container topContainer = containers.get(containers.size() - 1);
            final String path = StitchMemory.getFreePaths().get(topContainer.position());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The blur runs inside the posted runnable, so it happens on the main thread,
                    // using radius 12.5 on the container's current bitmap.
                    Bitmap blurBitmap = BitmapUtils.blur(StitchMemory.getContext(), topContainer.getCurrent(), 12.5f);

                    if (blurBitmap != null) {
                        if (mFreeBackgroundCallback != null) {
                            mFreeBackgroundCallback.onOriginItemDataSuccess(path, blurBitmap);
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows one detail item's display bitmap, preferring the cache file named by the hash of its
     * path over a download from its sizing path. With isFetch true a downloaded bitmap is also
     * saved and its row updated; both calls here pass false.
     */
    private void loadTemplateDisplayBackground(final STNetworkBackgroundBean bean, boolean isFetch) {
        if (bean == null) {
            return;
        }
        String cachePath = FileUtils.getCachePath(ImageLoader.hashKeyFromUri(bean.getPath()));
        File nativeFile = null;
        if (!TextUtils.isEmpty(cachePath)) {
            nativeFile = new File(cachePath);
        }

        // An empty cache path leaves nativeFile null, which takes the download branch.
        if (nativeFile != null && nativeFile.exists()) {
            //文件存在则直接取缓存
            final Bitmap finalBitmap = FileUtil.getBitmap(cachePath);
            notifyTemplateDisplayBitmapResult(finalBitmap, bean.getPath(), bean.getTagName());
        } else {
            final Bitmap finalBitmap = ImageLoader.downloadBitmap(bean.getSizingPath());
            // The listener is notified even when the download returned null, so
            // onDetailsItemDataSuccess can receive a null bitmap.
            notifyTemplateDisplayBitmapResult(finalBitmap, bean.getPath(), bean.getTagName());
            if (isFetch && finalBitmap != null) {
                //保存网络下载的图片
                String temp = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(bean.getPath()), finalBitmap, false);
                if (!TextUtils.isEmpty(temp)) {
                    bean.setSizingRes(temp);
                    BackgroundDatabase.getInstance().templateBackgroundDetailsDao().updateBackgroundItem(bean);
                }
            }
        }
    }

    /**
     * True when nothing is stored, the sizes differ, or any position differs by equals. The test
     * is order-sensitive: stored A,B and new B,A count as changed.
     */
    private boolean needUpdateBackgroundDetailsDb(List<STNetworkBackgroundBean> newList, ArrayList<STNetworkBackgroundBean> oldList) {
        if (oldList == null || oldList.size() == 0) {
            return true;
        }
        // Lists of different length are treated as changed without comparing items; after this
        // check both lists have the same size, so the loop can index either.
        if (newList.size() != oldList.size()) {
            return true;
        }
        int size = newList.size();
        for (int i = 0; i < size; i++) {
            STNetworkBackgroundBean localBean = oldList.get(i);
            if (localBean == null) {
                return true;
            }
            STNetworkBackgroundBean networkBean = newList.get(i);
            if (!localBean.equals(networkBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same order-sensitive test for groups. A stored null at any position counts as changed, while
     * a null in the new list is only caught by equals.
     */
    private boolean needUpdateBackgroundGroupDb(List<STBackgroundBean> newList, ArrayList<STBackgroundBean> oldList) {
        if (oldList == null || oldList.size() == 0) {
            return true;
        }
        if (newList.size() != oldList.size()) {
            return true;
        }
        int size = newList.size();
        for (int i = 0; i < size; i++) {
            STBackgroundBean localBean = oldList.get(i);
            if (localBean == null) {
                return true;
            }
            STBackgroundBean networkBean = newList.get(i);
            if (!localBean.equals(networkBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test for free backgrounds. The caller passes at most ten cached rows, so a response
     * with more than ten items always differs by size.
     */
    private boolean needUpdateFreeBackgroundDetailsDb(ArrayList<FreeBackgroundBean> tempBeans, List<FreeBackgroundBean> caches) {
        if (caches == null || caches.size() == 0) {
            return true;
        }
        if (caches.size() != tempBeans.size()) {
            return true;
        }
        int size = tempBeans.size();
        for (int i = 0; i < size; i++) {
            FreeBackgroundBean localBean = caches.get(i);
            if (localBean == null) {
                return true;
            }
            FreeBackgroundBean networkBean = tempBeans.get(i);
            if (!localBean.equals(networkBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other three tests, the null check here is on the network bean, and equals is
     * called on the network side.
     */
    private boolean needUpdatePosterBackground(List<PosterBackgroundBean> beans, List<PosterBackgroundBean> caches) {
        if (caches == null || caches.size() == 0) {
            return true;
        }
        if (caches.size() != beans.size()) {
            return true;
        }
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            PosterBackgroundBean networkBean = beans.get(i);
            if (networkBean == null) {
                return true;
            }
            PosterBackgroundBean localBean = caches.get(i);
            if (!networkBean.equals(localBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the list shown to the free listener: a type 1 entry, a type 2 entry with the blur
     * icon resource, then cacheList. Three cached items give five entries, hence the capacity of
     * size plus two.
     */
    private void notifyFreeBackgroundResult(ArrayList<FreeBackgroundBean> cacheList) {
        final ArrayList<FreeBackgroundBean> backgroundBeans = new ArrayList<>(cacheList.size() + 2);
        FreeBackgroundBean ratioBean = new FreeBackgroundBean();
        ratioBean.setType(1);
        ratioBean.setName("比例");
        backgroundBeans.add(ratioBean);

        FreeBackgroundBean blurBean = new FreeBackgroundBean(R.mipmap.background_blur_no_radius_icon);
        blurBean.setType(2);
        blurBean.setName("模糊背景");
        backgroundBeans.add(blurBean);

        // cacheList must not be null; an empty list gives just the two fixed entries.
        backgroundBeans.addAll(cacheList);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFreeBackgroundCallback != null) {
                    mFreeBackgroundCallback.onFirstPageDetailsDataSuccess(backgroundBeans);
                }
            }
        });

        PELog.d("加载完数据设置adapter");
    }


    /**
     * Delivers errors on the main thread; the type picks exactly one listener, and a released
     * listener gets nothing.
     */
    private void notifyHttpError(final String errorInfo, final Type type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case TEMPLATE_GROUP:
                    case TEMPLATE_DETAILS:
                    case TEMPLATE_DETAILS_ITEM: {
                        if (mTemplateBackgroundCallback != null) {
                            mTemplateBackgroundCallback.onError(errorInfo, type);
                        }
                        break;
                    }
                    case FREE_DETAILS_FIRST_PAGE:
                    case FREE_DETAILS_NEXT_PAGE:
                    case FREE_DETAILS_ITEM: {
                        if (mFreeBackgroundCallback != null) {
                            mFreeBackgroundCallback.onError(errorInfo, type);
                        }
                        break;
                    }
                    case POSTER_DETAILS_ITEM:
                    case POSTER_DETAILS_FIRST_PAGE:
                    case POSTER_DETAILS_NEXT_PAGE: {
                        if (mPosterBackgroundCallback != null) {
                            mPosterBackgroundCallback.onError(errorInfo, type);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Any failure to get items, whether blank text, an unparseable body, no data or an empty list,
     * still delivers an empty list, so the listener always hears back for a next-page request that
     * succeeded at the HTTP level.
     */
    private void notifyNextPageResult(String json) {
        final ArrayList<FreeBackgroundBean> freeBackgroundBeans = new ArrayList<>();

        if (!TextUtils.isEmpty(json)) {
            STBackgroundDetailsResponse response = XJson.parseObject(json, STBackgroundDetailsResponse.class);
            if (response != null) {
                STBackgroundDetailsResponse.ContentListBean contentListBean = response.getData();
                if (contentListBean != null) {
                    List<STNetworkBackgroundBean> networkBackgroundBeans = contentListBean.getContentList();
                    if (networkBackgroundBeans != null && networkBackgroundBeans.size() != 0) {
                        int size = networkBackgroundBeans.size();
                        for (int i = 0; i < size; i++) {
                            STNetworkBackgroundBean networkBean = networkBackgroundBeans.get(i);
                            FreeBackgroundBean freeBackgroundBean = new FreeBackgroundBean();
                            // Mapped exactly like first-page items in handleFreeDetailsResult, but
                            // nothing is saved to the database.
                            freeBackgroundBean.setType(3);
                            freeBackgroundBean.setName(networkBean.getTagName());
                            freeBackgroundBean.setUrl(networkBean.getPath());
                            freeBackgroundBean.setDisplayUrl(networkBean.getSizingPath());
                            freeBackgroundBean.setThumbUrl(networkBean.getThumbnailPath());

                            freeBackgroundBeans.add(freeBackgroundBean);
                        }
                    }
                }
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFreeBackgroundCallback != null) {
                    mFreeBackgroundCallback.onNextPageDetailsDataSuccess(freeBackgroundBeans);
                }
            }
        });
    }

    /**
     * Requires a non-empty list since index 0 is read unguarded. The whole method is skipped when
     * no poster listener is set at call time, so neither the bitmap nor the list is delivered.
     */
    private void notifyPosterFirstPageResult(final List<PosterBackgroundBean> beans) {

        final long time = System.currentTimeMillis();

        if (mPosterBackgroundCallback != null) {
            final PosterBackgroundBean bg = beans.get(0);
            // Looks up the cache file under the hash of the bean's path and falls back to
            // downloading its sizing path, saving the result under the same key.
            Bitmap temp = FileUtil.getBitmap(FileUtils.getCachePath(ImageLoader.hashKeyFromUri(bg.getPath())));
            if (temp == null) {
                temp = ImageLoader.downloadBitmap(bg.getSizingPath());
                if (temp != null) {
                    FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(bg.getPath()), temp, false);
                }
            }
            final Bitmap finalTemp = temp;
            // In one posted runnable the item bitmap is delivered before the list, and only if one
            // was obtained; the list itself is delivered either way.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PELog.e("通知下载保存第一张图片耗时：" + (System.currentTimeMillis() - time) + "ms");
                    if (finalTemp != null) {
                        if (mPosterBackgroundCallback != null) {
                            mPosterBackgroundCallback.onNetworkItemDataSuccess(bg, finalTemp);
                        }
                    }

                    if (mPosterBackgroundCallback != null) {
                        mPosterBackgroundCallback.onFirstPageDetailsDataSuccess((ArrayList<PosterBackgroundBean>) beans);
                    }
                }
            });
        }
    }

    /**
     * Returns before parsing when no poster listener is set; otherwise any parse failure or empty
     * content delivers an empty list.
     */
    private void notifyPosterNextPage(String json) {
        if (mPosterBackgroundCallback == null) {
            return;
        }
        ArrayList<PosterBackgroundBean> tempContent = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {

            STPosterBackgroundResponse backgroundResponse = XJson.parseObject(json, STPosterBackgroundResponse.class);
            if (backgroundResponse != null) {
                STPosterBackgroundResponse.BackgroundList detailsList = backgroundResponse.getData();
                if (detailsList != null) {
                    List<PosterBackgroundBean> contentList = detailsList.getContentList();
                    if (contentList != null && contentList.size() != 0) {
                        tempContent = (ArrayList<PosterBackgroundBean>) contentList;
                    }
                }
            }
        }
        final ArrayList<PosterBackgroundBean> finalTemp = tempContent;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPosterBackgroundCallback != null) {
                    mPosterBackgroundCallback.onNextPageDetailsDataSuccess(finalTemp);
                }
            }
        });
    }

    /**
     * Posts the result as is; the bitmap may be null when loadTemplateDisplayBackground's download
     * failed.
     */
    private void notifyTemplateDisplayBitmapResult(final Bitmap bitmap, final String path, final String name) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTemplateBackgroundCallback != null) {
                    mTemplateBackgroundCallback.onDetailsItemDataSuccess(bitmap, path, name);
                }
            }
        });
    }

    /**
     * Stamps each bean with its group id so findBackgroundItemsByGroupId can find it later, saves
     * thumbnails where possible, then inserts the whole list, null entries included.
     */
    private void updateDetailsDatabase(List<STNetworkBackgroundBean> networkBeans, String groupId) {
        /* 下载图片 */
        for (STNetworkBackgroundBean bean : networkBeans) {
            if (bean == null) {
                continue;
            }
            bean.setGroupId(groupId);
            String path = bean.getThumbnailPath();
            if (NEED_SAVE_PICTURE && !TextUtils.isEmpty(path)) {
                Bitmap temp = ImageLoader.downloadBitmap(path);
                if (temp != null) {
                    String cachePath = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(path), temp, true);
                    if (!TextUtils.isEmpty(cachePath)) {
                        bean.setThumbNailRes(cachePath);
                    }
                }
            }
        }

        BackgroundDatabase.getInstance().templateBackgroundDetailsDao().insertAll(networkBeans);
    }

    /**
     * next is the page number sent to the server; page 1 is the one handleFreeDetailsResult
     * stores, so callers pass 2 or higher for further pages. Results are never written to the
     * database.
     */
    public void getNextPageFreeBackground(int next) {
        HashMap<String, String> options = new HashMap<>(2);
        options.put("pageNum", next + "");
        options.put("pageSize", PAGE_SIZE);
        BOEHttpManager manager = BOEHttpManager.getInstance();
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/jigsawback/jigsawbgContent", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.FREE_DETAILS_NEXT_PAGE);
                PELog.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                PELog.e(str);
                notifyNextPageResult(str);
            }
        });
    }

    /**
     * type selects the poster style, as in getPosterBackgroundFromHttp; failures are reported as
     * POSTER_DETAILS_NEXT_PAGE.
     */
    public void getNextPagePosterForeground(int page, int type) {
        HashMap<String, String> options = new HashMap<>(3);
        options.put("type", "" + type);
        options.put("pageNum", page + "");
        options.put("pageSize", PAGE_SIZE);
        BOEHttpManager manager = BOEHttpManager.getInstance();
        manager.doNoMainOriginGetRequest(PESdk.BASE_URL + "ig-rs/artposter/artPosterContent", options, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                notifyHttpError(e.getMessage(), Type.POSTER_DETAILS_NEXT_PAGE);
                PELog.e(e.getMessage());
            }

            @Override
            public void onSuccess(String str) {
                PELog.i(str);
                notifyPosterNextPage(str);
            }
        });
    }

    /**
     * Clearing the field makes already-posted free deliveries skip when they run; network work
     * still in flight keeps running.
     */
    public void releaseFromFree() {
        mFreeBackgroundCallback = null;
    }

    public void releaseFromPoster() {
        mPosterBackgroundCallback = null;
    }

    public void releaseFromTemplate() {
        mTemplateBackgroundCallback = null;
    }

    /**
     * Shows the stored free backgrounds (at most ten) and the first one's display bitmap, or the
     * blur fallback when nothing is stored, then always starts the page-1 request, whose result
     * may replace what was just shown.
     */
    public void retrieveFreeBackgroundDetailsCache() {
        LocalThreadPool.retrievePool().execute(new Runnable() {
            @Override
            public void run() {
                List<FreeBackgroundBean> caches = BackgroundDatabase.getInstance().freeBackgroundDetailsDao().loadBackgroundItems();
                if (caches != null && caches.size() != 0) {
                    if (caches.size() > 10) {
                        ArrayList<FreeBackgroundBean> tempCache = new ArrayList<>(10);
                        for (int i = 0; i < 10; i++) {
                            tempCache.add(caches.get(i));
                        }
                        caches = tempCache;
                    }
                    FreeBackgroundBean bean = caches.get(0);
                    // Called before the list is delivered; its work on this pool thread (cache
                    // read or download) finishes before notifyFreeBackgroundResult posts.
                    loadDefaultBackgroundBitmap(bean);
                    notifyFreeBackgroundResult((ArrayList<FreeBackgroundBean>) caches);
                } else {
                    loadDefaultBackgroundBitmap(null);
                }

                getFreeNetworkBackground();
            }
        });
    }

    /**
     * Shows up to ten stored rows for the style if a listener is set, then always fetches page 1
     * of that style from the server.
     */
    public void retrievePosterBackgroundDetailsCache(final int style) {
        LocalThreadPool.retrievePool().execute(new Runnable() {
            @Override
            public void run() {
                List<PosterBackgroundBean> caches = convertToReal(PosterDatabase.getInstance()
                        .posterForegroundDao().findBackgroundItemsByType(style));
                if (caches != null && caches.size() != 0) {
                    if (caches.size() > 10) {
                        ArrayList<PosterBackgroundBean> tempBeans = new ArrayList<>(10);
                        for (int i = 0; i < 10; i++) {
                            tempBeans.add(caches.get(i));
                        }
                        caches = tempBeans;
                    }
                    notifyPosterFirstPageResult(caches);
                }
                getPosterBackgroundFromHttp(style);
            }
        });
    }

    /**
     * Cached details for the group are shown first, with the first item's display bitmap; then the
     * network request runs whether or not anything was cached.
     */
    public void retrieveTemplateBackgroundDetailsCache(@NonNull final String groupId) {
        LocalThreadPool.retrievePool().execute(new Runnable() {
            @Override
            public void run() {
                //进入页面的时候先加载缓存，再加载网络
                final List<STNetworkBackgroundBean> beans = BackgroundDatabase.getInstance()
                        .templateBackgroundDetailsDao().findBackgroundItemsByGroupId(groupId);
                if (beans != null && beans.size() != 0) {
                    //加载缓存default第0个
                    STNetworkBackgroundBean backgroundBean = beans.get(0);
                    // Runs on the pool thread and may download before posting, so the item bitmap
                    // is posted ahead of the detail list that follows.
                    loadTemplateDisplayBackground(backgroundBean, false);
                    STLog.d("加载完数据库设置adapter");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTemplateBackgroundCallback != null) {
                                mTemplateBackgroundCallback.onDetailsDataSuccess((ArrayList<STNetworkBackgroundBean>) beans);
                            }
                        }
                    });
                }
                getTemplateNetWorkBackgroundItem(groupId);
            }
        });
    }

    /**
     * Shows stored groups behind the blur entry, then always requests the groups from the server.
     * When nothing is stored nothing is posted here, and the network handler decides what to show.
     */
    public void retrieveTemplateBackgroundGroupCache() {
        LocalThreadPool.retrievePool().execute(new Runnable() {
            @Override
            public void run() {
                //进入页面的时候先加载缓存，再加载网络
                final List<STBackgroundBean> backgroundBeans = BackgroundDatabase.getInstance()
                        .templateBackgroundGroupDao().loadBackgroundItems();
                if (backgroundBeans != null && backgroundBeans.size() != 0) {
                    /* 拿到缓存 */
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTemplateBackgroundCallback != null) {
                                // The blur entry is built on the main thread inside the runnable,
                                // only if a listener is present when it runs.
                                ArrayList<STBackgroundBean> beans = new ArrayList<>();
                                STBackgroundBean tempBean = new STBackgroundBean();
                                tempBean.setImageRes(R.mipmap.background_blur_icon);
                                tempBean.setTagName(StitchMemory.getContext().getString(R.string.background_blur_string));
                                beans.add(tempBean);
                                beans.addAll(backgroundBeans);
                                mTemplateBackgroundCallback.onGroupDataSuccess(beans);
                            }
                        }
                    });
                }
                getTemplateNetworkBackgroundGroup();
            }
        });
    }

    /**
     * Replaces any earlier free listener; there is one per family, so the last caller wins.
     */
    public void setFreeBackgroundCallback(@NonNull FreeBackgroundCallback freeBackgroundCallback) {
        mFreeBackgroundCallback = freeBackgroundCallback;
    }

    public void setPosterBackgroundCallback(@NonNull PosterBackgroundCallback callback) {
        mPosterBackgroundCallback = callback;
    }

    public void setTemplateBackgroundCallback(@NonNull TemplateBackgroundCallback callback) {
        mTemplateBackgroundCallback = callback;
    }

    /**
     * Receives free-layout results on the main thread: the first-page list with two fixed leading
     * entries, next-page lists, a blurred bitmap keyed by a free path, a network bitmap keyed by
     * its url, and errors tagged with a Type.
     */
    public interface FreeBackgroundCallback {
        void onFirstPageDetailsDataSuccess(ArrayList<FreeBackgroundBean> result);

        void onNextPageDetailsDataSuccess(ArrayList<FreeBackgroundBean> backgroundBeans);

        void onOriginItemDataSuccess(String id, Bitmap originBitmap);

        void onNetworkItemDataSuccess(String path, Bitmap sourceBitmap);

        void onError(String errorInfo, Type type);
    }

    /**
     * Receives poster results on the main thread; onFirstPageDetailsDataSuccess can get null when
     * a style's cache is cleared.
     */
    public interface PosterBackgroundCallback {
        void onFirstPageDetailsDataSuccess(ArrayList<PosterBackgroundBean> result);

        void onNextPageDetailsDataSuccess(ArrayList<PosterBackgroundBean> backgroundBeans);

        void onNetworkItemDataSuccess(PosterBackgroundBean bean, Bitmap bitmap);

        void onError(String errorInfo, Type type);
    }

    /**
     * Receives template results on the main thread; onDetailsDataSuccess can get null after a
     * group's details are cleared, and onDetailsItemDataSuccess can get a null bitmap.
     */
    public interface TemplateBackgroundCallback {
        void onGroupDataSuccess(ArrayList<STBackgroundBean> result);

        void onDetailsDataSuccess(ArrayList<STNetworkBackgroundBean> result);

        void onDetailsItemDataSuccess(Bitmap result, String path, String tagName);

        void onError(String errorInfo, Type type);
    }


}
