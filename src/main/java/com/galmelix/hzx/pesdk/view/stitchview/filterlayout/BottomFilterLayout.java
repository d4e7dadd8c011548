/*
 * A bottom filter panel with four picture-action buttons and a horizontal filter list. Each show()
 * makes it visible and fills the list. Database filters are read on a background AsyncTask while
 * that list is still empty, then art filters are requested from the network. showFilterView then
 * merges an original entry, the network entries and the database entries, in that order. Clicks
 * and adapter events reach FilterListener only while a listener is set and needNotify is true.
 * ViewCallback supplies the source bitmap, its index and a busy check.
 */
package com.galmelix.hzx.pesdk.view.stitchview.filterlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.response.STArtFilterDetailsResponse;
import com.galmelix.hzx.pesdk.ui.procedure.bean.ArtFilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.utils.DimensUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.listener.FilterAdapterCallback;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 底部滤镜
 *
 * @see FilterLayoutAdapter
 * @see BottomFilterLayout.FilterListener 此接口为通知外部处理与滤镜相关的事件时需要通知的回调接口
 * @see BottomFilterLayout.ViewCallback 此接口为滤镜所需要的一些参数，比如当前操作的bitmap
 */
public class BottomFilterLayout extends LinearLayout implements View.OnClickListener, FilterAdapterCallback {

    //最终效果图
    private static final int[] mOutPics = {
            R.mipmap.pe_filter1_out, R.mipmap.pe_filter2_out, R.mipmap.pe_filter3_out,
            R.mipmap.pe_filter4_out, R.mipmap.pe_filter5_out, R.mipmap.pe_filter6_out,
            R.mipmap.pe_filter7_out, R.mipmap.pe_filter8_out, R.mipmap.pe_filter9_out,
            R.mipmap.pe_filter10_out, R.mipmap.pe_filter11_out, R.mipmap.pe_filter12_out,
            R.mipmap.pe_filter13_out, R.mipmap.pe_filter14_out, R.mipmap.pe_filter15_out,
            R.mipmap.pe_filter16_out, R.mipmap.pe_filter17_out, R.mipmap.pe_filter18_out,
            R.mipmap.pe_filter19_out, R.mipmap.pe_filter20_out, R.mipmap.pe_filter21_out,
            R.mipmap.pe_filter22_out, R.mipmap.pe_filter23_out, R.mipmap.pe_filter24_out};
    private FilterLayoutAdapter mSTFilterAdapter;
    private FilterListener mListener;
    /**
     * Database filters, appended by LoadFilterTask's background work into the list assigned just
     * before execute. Once this list is non-empty, later show() calls reuse it without reading the
     * database again.
     */
    private ArrayList<FilterBean> mDatabaseSTFilterBeans;
    private LoadFilterTask mLoadFilterTask;
    /**
     * Art filters from the latest network response, recreated empty at the start of each request
     * so that a failed request contributes none.
     */
    private ArrayList<FilterBean> mNetWorkArtSTFilterBeans;
    /**
     * The merged list handed to the adapter, whose entry 0 is always the original entry;
     * updateOriginPicture relies on that position.
     */
    private ArrayList<FilterBean> mTotalSTFilterBeans;
    private RecyclerView mFilterRv;
    private ViewCallback mCallback;
    private Context mContext;
    /**
     * When false, button clicks and all adapter events are swallowed, while getSource and
     * getOriginIndex still answer.
     */
    private boolean needNotify = true;

    public BottomFilterLayout(Context context) {
        this(context, null);
    }

    public BottomFilterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_edit_common_layout, this);
        mContext = context;
        ImageView select = view.findViewById(R.id.selectIv);
        ImageView rotate = view.findViewById(R.id.rotateIv);
        ImageView mirrorLRIv = view.findViewById(R.id.mirrorLRIv);
        ImageView mirrorTBIv = view.findViewById(R.id.mirrorTBIv);
        mFilterRv = view.findViewById(R.id.filterRecycler);

        select.setOnClickListener(this);
        rotate.setOnClickListener(this);
        mirrorTBIv.setOnClickListener(this);
        mirrorLRIv.setOnClickListener(this);
    }


    @Override
    @BoeDataInstrumented
    public void onClick(View v) {

        // The busy check comes before the needNotify check: when ViewCallback forbids clicks, a
        // wait message is shown and nothing is forwarded. Every early return still calls the
        // tracking helper, so the tap is recorded.
        if (mCallback != null && !mCallback.checkTouchOrClickEnable()) {
            STToastUtil.showMessage(getContext(), "正在处理中，请稍后。。。");
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (!needNotify) {
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();

        // Without a listener the tap is tracked and otherwise ignored.
        if (mListener != null) {
            if (id == R.id.selectIv) {
                mListener.onPictureChanged();
            } else if (id == R.id.rotateIv) {
                mListener.onPictureRotated();
            } else if (id == R.id.mirrorLRIv) {
                mListener.onPictureMirrorLR();
            } else if (id == R.id.mirrorTBIv) {
                mListener.onPictureMirrorTB();
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLoadingHide() {
        // These FilterAdapterCallback overrides pass the adapter's events on unchanged, and only
        // when a listener is set and notification is on.
        if (mListener != null && needNotify) {
            mListener.onDialogHide();
        }
    }

    @Override
    public void onLoadingShow() {
        if (mListener != null && needNotify) {
            mListener.onDialogShow();
        }
    }

    @Override
    public void onNativeFilterResult(Bitmap bitmap, byte[] result) {
        if (mListener != null && needNotify) {
            mListener.onNativeFilterResult(bitmap,result);
        }
    }

    @Override
    public void onNetworkFilterResult(Bitmap bitmap, String result) {
        if (mListener != null && needNotify) {
            mListener.onNetworkFilterResult(bitmap, result);
        }
    }

    @Override
    public void onRecover() {
        if (mListener != null && needNotify) {
            mListener.onRecover();
        }
    }

    @Override
    public int getOriginIndex() {
        // Falls back to 0 when no ViewCallback is set, for example after releaseListener.
        return mCallback != null ? mCallback.getBitmapIndex() : 0;
    }

    @Override
    public Bitmap getSource() {
        return mCallback != null ? mCallback.getBitmapSource() : null;
    }

    public void setNotityState(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public void setViewCallback(ViewCallback callback) {
        mCallback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
        // The load sequence runs on every show, so a second show requests the network list again
        // while reusing the cached database filters.
        initFilterAdapter();
    }

    public void hide() {
        setVisibility(GONE);
    }


    public void setFilterListener(FilterListener listener) {
        this.mListener = listener;
    }

    public void releaseListener() {
        // After this call, events no longer leave the panel, getSource returns null, and onClick
        // skips its busy check because mCallback is null.
        mListener = null;
        mCallback = null;
        if (mSTFilterAdapter != null) {
            mSTFilterAdapter.releaseListener();
        }
    }

    /**
     * 加载滤镜资源
     */
    private void initFilterAdapter() {
        // The adapter and its horizontal LinearLayoutManager are created on the first show only,
        // and later calls reuse them.
        if (mSTFilterAdapter == null) {
            mSTFilterAdapter = new FilterLayoutAdapter(mContext, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mFilterRv.setLayoutManager(linearLayoutManager);
            mFilterRv.setAdapter(mSTFilterAdapter);
        }

        // An empty list, including a database load that found nothing, triggers a fresh load. The
        // new list is assigned here before the task starts, so the task and showFilterView never
        // see null.
        // A database load still in progress will fetch and show the list itself when it finishes.
        if (mLoadFilterTask != null && mLoadFilterTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (mDatabaseSTFilterBeans == null || mDatabaseSTFilterBeans.size() == 0) {
            mDatabaseSTFilterBeans = new ArrayList<>();
            mLoadFilterTask = new LoadFilterTask();
            mLoadFilterTask.execute();
        } else {
            loadArtFilterFromNetwork();
        }

    }

    /*******************
     * 从数据库加载滤镜，耗时操作
     ***********************/
    @SuppressLint("StaticFieldLeak")
    private class LoadFilterTask extends AsyncTask<Void, Integer, List<FilterGroupBean>> {

        @Override
        protected List<FilterGroupBean> doInBackground(Void... voids) {
            // Runs off the UI thread and appends to the field list that the UI thread created
            // before execute.
            List<FilterGroupBean> filterGroupLists = AppDatabase.getInstance().FilterGroupDao().loadFilterGroup();

            for (FilterGroupBean filterGroup : filterGroupLists) {
                // Groups named "匠心" are skipped, so their filters never enter the list.
                if (filterGroup.getFilterGroupName().equals("匠心")){
                    continue;
                }
                List<FilterBean> filters = AppDatabase.getInstance().filterDao().findFiltersById(filterGroup.getFilterGroupId());
                mDatabaseSTFilterBeans.addAll(filters);
            }
            STLog.i("Filters loaded successfully from database");
            int beanCount = mDatabaseSTFilterBeans.size();
            int resCount = mOutPics.length;
            // Preview images are assigned by position: the first 24 beans get mOutPics[0] to
            // mOutPics[23] in order. For example, with 30 beans, beans 0 to 23 get the 24 images
            // and beans 24 to 29 get none, while all 30 are marked type 1.
            for (int i = 0; i < beanCount; i++) {
                FilterBean bean = mDatabaseSTFilterBeans.get(i);

                if (i < resCount) {
                    bean.setResId(mOutPics[i]);
                }
                bean.setType(1);
            }
            return filterGroupLists;
        }

        @Override
        protected void onPostExecute(List<FilterGroupBean> filterGroupLists) {
            // Runs on the UI thread, and the network request and list display follow only when at
            // least one group was read; a null or empty group result stops here.
            if (filterGroupLists != null && filterGroupLists.size()>0) {
                loadArtFilterFromNetwork();
            }
        }
    }

    /**
     * 用于获取艺术滤镜的列表
     */
    private void loadArtFilterFromNetwork() {
        // Cleared before the request so that only this response's entries are merged.
        mNetWorkArtSTFilterBeans = new ArrayList<>();
        String url = PESdk.BASE_URL + "ig-rs/artfilter/artFilterIcon";
        BOEHttpManager.getInstance().doOriginGetRequest(url, new HashMap<>(), new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                // On failure a toast shows the exception message, and the list is still built with
                // just the original entry and the database filters.
                STToastUtil.showMessage(mContext, e.getMessage());
                STLog.e(e.getMessage());
                showFilterView();
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    STLog.i("json 结果：" + json);
                }
                HandleArtFilterResult(json);
            }
        });
    }

    private void HandleArtFilterResult(String json) {
        // Every branch, whether the body is empty, parsing fails or the data is missing, falls
        // through to showFilterView, so a bad response only drops the network entries.
        if (!TextUtils.isEmpty(json)) {
            STArtFilterDetailsResponse response = XJson.parseObject(json, STArtFilterDetailsResponse.class);
            if (response != null) {
                STArtFilterDetailsResponse.ContentListBean data = response.getData();
                if (data != null) {
                    List<ArtFilterBean> contentArr = data.getContentList();
                    if (contentArr != null && !contentArr.isEmpty()){
                        for (ArtFilterBean contentArrBean : contentArr) {
                            // Network entries are type 2 and start unselected, and they keep the
                            // response's order because orderNo is stored but nothing here sorts by
                            // it.
                            FilterBean filterBean = new FilterBean();
                            filterBean.setNetId(contentArrBean.getId());
                            filterBean.setType(2);
                            filterBean.setOrderNo(contentArrBean.getOrderNo());
                            filterBean.setName(contentArrBean.getIconName());
                            filterBean.setPath(contentArrBean.getPath());
                            filterBean.setSelect(false);
                            mNetWorkArtSTFilterBeans.add(filterBean);
                        }
                    }else {
                        STLog.e("列表为空");
                    }
                } else {
                    STToastUtil.showMessage(getContext(), "暂时没有网络艺术滤镜");
                    STLog.e("数据类解析失败");
                }
            }else {
                STLog.e("json解析失败");
            }
        } else {
            STToastUtil.showMessage(getContext(), "暂时没有网络艺术滤镜");
        }
        showFilterView();
    }


    /**
     * 组合原图、网络艺术滤镜与数据库滤镜，并刷新列表
     */
    private void showFilterView() {
        // A new list is built on each call, so entries from earlier calls are not duplicated,
        // although the database beans are the same objects every time.
        mTotalSTFilterBeans = new ArrayList<>();
        FilterBean filterBean = new FilterBean();
        filterBean.setName("原图");
        // The original entry is type 0 and gets the source bitmap only if one exists at this
        // moment; updateOriginPicture can set it later.
        if (mCallback != null && mCallback.getBitmapSource() != null) {
            filterBean.setBitmap(mCallback.getBitmapSource());
        }
        filterBean.setType(0);
        filterBean.setNetId("12");
        filterBean.setSelect(false);
        mTotalSTFilterBeans.add(filterBean);
        if (mNetWorkArtSTFilterBeans != null && mNetWorkArtSTFilterBeans.size() != 0) {
            mTotalSTFilterBeans.addAll(mNetWorkArtSTFilterBeans);
        }

        // mDatabaseSTFilterBeans is non-null here, because initFilterAdapter assigns it before
        // either path can reach this method.
        mTotalSTFilterBeans.addAll(mDatabaseSTFilterBeans);

        if (mSTFilterAdapter != null) {
            // resetLastPosition is called before setData on both refresh paths.
            mSTFilterAdapter.resetLastPosition();
            mSTFilterAdapter.setData(mTotalSTFilterBeans);
        }
    }

    public void updateOriginPicture() {
        // Refreshes only entry 0, using the current source bitmap and a matrix computed from 70 dp
        // converted to pixels. It does nothing when there is no source bitmap or the list has not
        // yet been built.
        if (mCallback != null && mCallback.getBitmapSource() != null) {

            if (mTotalSTFilterBeans != null && mTotalSTFilterBeans.size() != 0) {
                FilterBean filterBean = mTotalSTFilterBeans.get(0);
                filterBean.setBitmap(mCallback.getBitmapSource());
                filterBean.setMatrix(mCallback.getBitmapMatrix(DimensUtil.dp2Px(getContext(), 70.0F)));
                if (mSTFilterAdapter != null) {
                    mSTFilterAdapter.resetLastPosition();
                    mSTFilterAdapter.setData(mTotalSTFilterBeans);
                }
            }
        }
    }

    /**
     * 滤镜界面布局所需要的总结性视图回调，包括View的旋转，左右翻转，上下翻转
     */
    public interface FilterListener {

        /**
         * The four picture methods map one-to-one to the select, rotate, left-right mirror and
         * top-bottom mirror buttons in onClick.
         */
        void onPictureChanged();

        void onPictureRotated();

        void onPictureMirrorLR();

        void onPictureMirrorTB();

        /**
         * 此为本地滤镜处理完毕，开发者可以拿到bitmap进行处理
         */
        void onNativeFilterResult(@NonNull Bitmap output,byte[] result);

        /**
         * 此为网络滤镜处理完毕，开发者可以拿到bitmap进行处理
         */
        void onNetworkFilterResult(Bitmap inputBitmap, String path);

        /**
         * onDialogShow and onDialogHide are fired from the adapter's onLoadingShow and
         * onLoadingHide.
         */
        void onDialogShow();

        void onDialogHide();

        /**
         * 当前操作已经还原到原图
         */
        void onRecover();
    }

    /**
     * 处理FilterLayout所需要的一些变量
     */
    public interface ViewCallback {

        /**
         * Supplies the bitmap on the original entry and the value returned by getSource.
         */
        Bitmap getBitmapSource();

        /**
         * Receives the pixel size from dp2Px(70) in updateOriginPicture.
         */
        Matrix getBitmapMatrix(float dp10);

        /**
         * Returned by getOriginIndex.
         */
        int getBitmapIndex();

        /**
         * Returning false blocks all four buttons and shows a wait message.
         */
        boolean checkTouchOrClickEnable();
    }

}
