/*
 * Applies the filter of one template picture, at the same strength, to every other picture in a
 * batch. For each other slot a task on a two-thread pool first creates a bean from the source
 * image if the slot is empty. It then looks up the template's filter in the database, blends the
 * LUT result with the picture and saves it as the new result path. The handler thread waits on
 * each future in order with progress broadcasts under ALL_FILTER, then broadcasts the finished
 * array.
 */
package com.galmelix.hzx.pesdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 将当前滤镜应用到所有照片
 */
public class AllFilterService extends IntentService {
    public static final String ALL_FILTER = "ALL_FILTER";
    /**
     * Only two workers, since each task holds full-size bitmaps in memory.
     */
    private ExecutorService fixedThreadExecutor = Executors.newFixedThreadPool(2);

    public AllFilterService() {
        super("AllFilterService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fixedThreadExecutor.shutdown();
    }

    /**
     * Maps a 0-100 strength to 0-255 with integer division, for example 50 gives 12750/100 = 127
     * and 100 gives 255.
     */
    private int adjustOverlayMethod(int value) {
        return value * 255 / 100;
    }

    private Bitmap setIntension(PicEditBean mPicEditBean, FilterBean filterBean, Bitmap bitmap) {
        // With no bitmap passed in, the filter works on the enhanced image from disk.
        if (bitmap == null) bitmap = FileUtil.getBitmap(mPicEditBean.getEnhancePath());
        // Returns null when the filter has no LUT data.
        if (filterBean.getLut() == null || filterBean.getLut().length == 0) return null;
        Bitmap lutBitmap = BitmapUtils.decodeImage(filterBean.getLut());
        if (lutBitmap != null) {
            // apply3Dluts produces the fully filtered image; filterOverlay then blends it with the
            // unfiltered bitmap at the picture's strength.
            Bitmap applyBitmap = BitmapUtils.apply3Dluts(bitmap, lutBitmap);
            lutBitmap = BitmapUtils.filterOverlay(bitmap, null, applyBitmap, adjustOverlayMethod(mPicEditBean.getFilterProgress()));
            // Both inputs are recycled and only the blended bitmap is returned, which the caller
            // must recycle.
            bitmap.recycle();
            applyBitmap.recycle();
        }
        return lutBitmap;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int cropId = intent.getIntExtra("pos", 0);
        final Parcelable[] picEditBeans = intent.getParcelableArrayExtra("picEditBeans");
        final List<String> srcImages = (List<String>) intent.getSerializableExtra("srcImages");
        final PicEditBean cropBean = (PicEditBean) picEditBeans[cropId];
        List<Future> futures = new ArrayList<>();
        for (int i = 0; i < picEditBeans.length; i++) {
            if (picEditBeans[i] == cropBean) {
                continue;
            }
            final int index = i;
            Future future = fixedThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Any exception in the task is swallowed, so a failed picture keeps whatever
                    // its bean held at that point and its future finishes normally.
                    try {
                        PicEditBean picEditBean = (PicEditBean) picEditBeans[index];
                        // Stays null for an existing bean, so setIntension loads the enhanced
                        // image; a newly created bean passes its freshly decoded bitmap instead.
                        Bitmap bitmap = null;
                        if (picEditBean == null) {
                            int maxSize = BitmapUtils.getMaxSize(AllFilterService.this);
                            bitmap = BitmapUtils.getBitmapWithMaxSize(srcImages.get(index), maxSize, AllFilterService.this);
                            String path = FileUtil.saveBitmap(getApplicationContext(), bitmap, true);
                            picEditBean = new PicEditBean();
                            picEditBean.setOriginalPath(path);
                            picEditBean.setEnhancePath(path);
                            picEditBean.setResultPath(path);
                            picEditBean.setOriginWidth(bitmap.getWidth());
                            picEditBeans[index] = picEditBean;
                        }

                        // The lookup uses the template's filter id; if no filter is found, the
                        // picture is left without a filter change.
                        FilterBean filterBean = AppDatabase.getInstance().filterDao().findFilterById(cropBean.getFilterId());
                        if (filterBean != null) {
                            // every picture takes the template's filter at the template's strength
                            picEditBean.setFilterId(cropBean.getFilterId());
                            picEditBean.setFilterProgress(cropBean.getFilterProgress());
                            Bitmap bitmap1 = setIntension(picEditBean, filterBean, bitmap);
                            String path = FileUtil.saveBitmap(AllFilterService.this, bitmap1, true);
                            // Only the result path is replaced; the original and enhance paths are
                            // kept, so later filtering still starts from the enhanced image.
                            picEditBean.setResultPath(path);
                            bitmap1.recycle();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            futures.add(future);
        }

        int finish = 0;
        for (Future future : futures) {
            finish++;

            try {
                Intent intent1 = new Intent(ALL_FILTER);
                intent1.putExtra("all", futures.size());
                intent1.putExtra("progress", finish);
                // Sent before the wait, so progress n marks the task being waited on rather than a
                // finished one.
                sendBroadcast(intent1);
                future.get();
                // Requests garbage collection after each picture, since every task leaves large
                // recycled bitmaps behind.
                System.gc();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent1 = new Intent(ALL_FILTER);

        intent1.putExtra("finish", 1);
        // The broadcast array includes beans that tasks created for empty slots.
        intent1.putExtra("picEditBeans", picEditBeans);
        sendBroadcast(intent1);
    }
}
