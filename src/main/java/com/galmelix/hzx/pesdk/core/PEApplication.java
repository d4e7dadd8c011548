/*
 * Process-wide holder that PEHelper.attachContext creates: onCreate stores the application
 * context, initialises StitchMemory and publishes the instance through getApp and getInstance. The
 * bitmap getters, setters, clear and recycleBitmap forward to PEHelper's in-memory slots, so
 * PEHelper must be attached first. loadDbData seeds five filter groups and 27 filters into
 * AppDatabase on a background thread.
 */
package com.galmelix.hzx.pesdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class PEApplication {

    /**
     * Set only in onCreate; getApp and getInstance both return it and return null before onCreate
     * has run.
     */
    private static PEApplication application;
    /**
     * Application context taken from PEHelper, kept so the seeding thread can read asset files.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context app;

    /**
     * Filled by initFilterArray; index i - 1 holds the name of filter id i.
     */
    private String[] filterNames;

    public static PEApplication getApp() {

        return application;
    }

    public static PEApplication getInstance() {

        return application;
    }

    /**
     * Holds 27 names, one per filter id from 1 to 27; loadDbData reads them by position, so the
     * length must match its loop bound.
     */
    private void initFilterArray() {
        String[] filterName = {"甜美", "松脆", "清爽", "醇香", "浓郁", "苦涩"
                , "日喧", "回春", "和畅", "大地", "夕阳", "丽日"
                , "风华", "敏锐", "奔放", "懵懂", "无悔", "憧憬"
                , "明媚", "沧桑", "梦莹", "锦瑟", "和煦", "思潮"
                , "暗角", "漏光", "怀旧"};
        filterNames = filterName;

    }

    private void loadDbData() {
        // Runs on the calling thread before the worker starts, so filterNames is already set when
        // the loop reads it.
        initFilterArray();

        new Thread(new Runnable() {
            @Override
            public void run() {

                //添加groups
                ArrayList<FilterGroupBean> filterGlobalGroupBeans = new ArrayList<>(5);

                FilterGroupBean groupBean1 = new FilterGroupBean();
                groupBean1.setFilterGroupId(1);
                groupBean1.setFilterGroupName("糖果");
                filterGlobalGroupBeans.add(groupBean1);

                FilterGroupBean groupBean2 = new FilterGroupBean();
                groupBean2.setFilterGroupId(2);
                groupBean2.setFilterGroupName("温暖");
                filterGlobalGroupBeans.add(groupBean2);

                FilterGroupBean groupBean3 = new FilterGroupBean();
                groupBean3.setFilterGroupId(3);
                groupBean3.setFilterGroupName("青春");
                filterGlobalGroupBeans.add(groupBean3);

                FilterGroupBean groupBean4 = new FilterGroupBean();
                groupBean4.setFilterGroupId(4);
                groupBean4.setFilterGroupName("回忆");
                filterGlobalGroupBeans.add(groupBean4);

                FilterGroupBean groupBean5 = new FilterGroupBean();
                groupBean5.setFilterGroupId(5);
                groupBean5.setFilterGroupName("匠心");
                filterGlobalGroupBeans.add(groupBean5);

                // Groups are written before the filters that refer to group ids 1 to 5.
                AppDatabase.getInstance().FilterGroupDao().insertAll(filterGlobalGroupBeans);

                List<FilterBean> filterBeans = new ArrayList<>(27);


                // Example: i = 14 gets filterNames[13], group 3, mix 0.8, overlay -1 and its LUT
                // from filter14.png; i = 26 gets group 5, mix 0.4 and overlay 2.
                for (int i = 1; i <= 27; i++) {
                    FilterBean filterBean = new FilterBean();
                    filterBean.setId(i);
                    filterBean.setName(filterNames[i - 1]);
                    filterBean.setOverlayIntension(0.5f);
                    //前6个属于groupId1,7-12属于2,13-18属于3,19-24属于4
                    if (i <= 6) {
                        filterBean.setGroupId(1);
                    } else if (i <= 12){
                        filterBean.setGroupId(2);
                    }else if(i <=18){
                        filterBean.setGroupId(3);
                    }else if (i<=24){
                        filterBean.setGroupId(4);
                    } else {
                        filterBean.setGroupId(5);
                    }

                    if (i <= 24) {
                        filterBean.setMixied(0.8f);
                    } else {
                        filterBean.setMixied(0.4f);
                    }
                    //最后三个设置ID，前24个为-1
                    if (i == 25) {
                        filterBean.setOverlayId(1);
                    } else if (i == 26){
                        filterBean.setOverlayId(2);
                    } else if (i == 27){
                        filterBean.setOverlayId(3);
                    } else {
                        filterBean.setOverlayId(-1);
                    }
                    filterBean.setSmoothing(0.5f);
                    byte[] data = FileUtil.getFromAssets("filter" + i + ".png", app);
                    // A missing or one-byte asset leaves the LUT unset rather than storing it.
                    if (data != null && data.length > 1) {
                        filterBean.setLut(data);
                    }
                    filterBeans.add(filterBean);
                }

                AppDatabase.getInstance().filterDao().insertAll(filterBeans);

                PELog.i("插入完成，初始化完成");
            }
        }).start();
    }

    private void refreshSettings() {

        // staticKey is false, so this key is not tracked and clearAllCache leaves it in the
        // preferences.
        PEHelper.help().saveBoolean("not_show_next", false, false);
    }

    /**
     * Has the same effect as recycleBitmap: removes the tracked preference keys and drops the
     * cached bitmaps.
     */
    public void clear() {

        PEHelper.help().clearAllCache();
    }

    public Bitmap getModifiedBitmap() {

        return PEHelper.help().loadCurrentBitmap();
    }

    public Bitmap getOriginBitmap() {

        return PEHelper.help().loadOriginBitmap();
    }

    public Bitmap getThumbBitmap() {

        return PEHelper.help().loadThumbBitmap();
    }

    public void onCreate() {

        // getApplicationContext throws until PEHelper holds a context; attachContext stores one
        // before it calls onCreate, which is the order this line needs.
        StitchMemory.init(app = PEHelper.getApplicationContext());

        application = this;

        refreshSettings();
    }

    public void recycleBitmap() {

        // 清除缓存图片
        PEHelper.help().clearAllCache();
    }

    public void setModifiedBitmap(Bitmap bitmap) {

        PEHelper.help().saveCurrentBitmap(bitmap);
    }

    public void setOriginBitmap(Bitmap bitmap) {

        PEHelper.help().saveOriginBitmap(bitmap);
    }

    public void setThumbBitmap(Bitmap bitmap) {

        PEHelper.help().saveThumbBitmap(bitmap);
    }
}
