/*
 * Shows a source picture, read from the file path in the launching Intent's "srcPath" extra, lets
 * the user try filters on it, and on confirm saves the shown picture and returns its path with the
 * filter type, id and strength. The first tab, "艺术", fetches a filter list from a network
 * endpoint; tapping one uploads the picture and shows the processed image the server returns. The
 * other tabs come from local database groups and apply LUT filters on a thread pool, and results
 * reach the UI through FilterHandler messages. Pool threads and the UI thread share mOriginBitmap,
 * mCurBitmap and the mResultBitmap buffer, which also serves as the lock. isHandling blocks clicks
 * and tab changes while an upload runs. Setup runs in order: views first, then the executor, then
 * data loading, and tabs appear only after the database task finishes.
 */
package com.galmelix.hzx.pesdk.ui.procedure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.core.PEHelper;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.response.STArtFilterDetailsResponse;
import com.galmelix.hzx.pesdk.ui.procedure.bean.ArtFilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.OverLayLut;
import com.galmelix.hzx.pesdk.ui.procedure.response.ArtFilterResultResponse;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.CustomLruCache;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.Utils;
import com.galmelix.hzx.pesdk.view.CutImageView;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PEFilterActivity extends PEBaseActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener {

    private static SparseArray<FilterCallback> mBacks;
    private CutImageView mContentIv;
    private LinearLayout mSetBackgroundLl;
    private LinearLayout mSetLl1;
    private SeekBar mIntensionSb;
    private LinearLayout mSetLl2;
    private SeekBar mSmoothSb;
    private LinearLayout mSetLl3;
    private SeekBar mOverlaySb;
    private ImageView mOverlay1Iv;
    private ImageView mOverlay2Iv;
    private ImageView mOverlay3Iv;
    private TextView mProgressTv;
    private TabLayout mFilterTabLayout;
    private RecyclerView mFilterContentRv;
    private ImageView mCancelIv;
    private ImageView mConfirmIv;
    private LinearLayout mProgressLl;
    private TextView mFilterNameTv;
    private TextView mCurrentFilterNameTv;
    private FilterAdapter mAdapter;
    private FilterHandler mHandler;
    /**
     * Decoded source picture. setMode replaces it with mCurBitmap for modes 1 and 2, so later
     * blends start from the filtered picture, and askNetworkHandleArtFilter decodes it again from
     * "srcPath". It is volatile because pool threads write it and the UI thread reads it.
     */
    private volatile Bitmap mOriginBitmap;
    /**
     * Scratch bitmap the size of the source, created once in initData and handed to the blend
     * helpers as their output buffer. FilterRunnable and OverlayRunnable both synchronize on this
     * object, so only one filter computation runs at a time.
     */
    private volatile Bitmap mResultBitmap;
    private volatile Bitmap mThumbNailBitmap;
    /**
     * Picture currently on screen and the one confirm saves. Pool threads, loadImage and
     * setContentBitmap all replace it.
     */
    private volatile Bitmap mCurBitmap;
    /**
     * Database groups without "匠心", in tab order after the art tab, so tab position p maps to
     * mGroupList.get(p - 1).
     */
    private ArrayList<FilterGroupBean> mGroupList;

    /**
     * Overlay LUTs from the database, indexed by a filter's overlayId minus one.
     */
    private ArrayList<OverLayLut> mOverlayList;
    /**
     * Tab titles, with "艺术" always first. The AsyncTask fills this on its background thread before
     * onPostExecute reads it.
     */
    private ArrayList<String> mGroupNames = new ArrayList<>();

    /**
     * Shared LRU cache of decoded LUTs and blend inputs, cleared in onDestroy.
     */
    private CustomLruCache mCache;

    private LoadFilterTask mTask;

    /**
     * Source dimensions, used to size mResultBitmap and to scale overlay images in setOverlay.
     */
    private int mWidth;
    private int mHeight;

    private final String TAG = PEFilterActivity.class.getSimpleName();

    /**
     * Cache-key suffixes appended to a filter name. For a filter named "A", the decoded LUT is
     * stored under "A_filter" and the LUT applied to the source under "A_filter_lut".
     */
    private final String ORIGIN_END = "_origin";
    private final String NAIL_END = "_nail";
    private final String FILTER_END = "_filter";
    private final String INTENSION_END = "_intension";
    private final String LUT_END = "_lut";
    private final String OVERLAY_END = "_overlay";

    /**
     * Pool threads come out named "ThreadFactory-Filter1", "ThreadFactory-Filter2", and so on.
     */
    private final static String THREAD_PREFIX = "Filter";
    /**
     * Idle seconds before a pool thread ends; because allowCoreThreadTimeOut is set, this also
     * applies to core threads.
     */
    private final static int DEFAULT_IDLE_SECOND = 5;

    private boolean isOverlayOpen = false;
    /**
     * Filter mode read by startTransformInner: 0 runs the intensity filter, 2 runs the overlay
     * blend, and 1 or 3 dispatch nothing.
     */
    private int mMode = 0;
    /**
     * Mode from the last setMode call. setMode(0) and setMode(1) return early when it already
     * matches, and 3 marks that an overlay base was taken.
     */
    private int mLastMode = 0;
    private String mOverlayName = "叠加";
    /**
     * Cleared in onDestroy so that queued runnables skip their work and no result message is
     * posted after the activity is gone.
     */
    private volatile boolean isNeedSendMessage = true;

    /**
     * Selected tab position; 0 is the art tab.
     */
    private int mCurrentTabIndex = 0;
    /**
     * True while an art-filter upload or decode is in flight. onClick, onTabSelected and art item
     * clicks only show a toast while it is set.
     */
    private volatile boolean isHandling = false;

    /**
     * Thumbnail resources, 28 entries, read as blocks of seven per local tab by
     * getThumbResourceId. Each block starts with a pe_src image for the unfiltered item at list
     * position 0.
     */
    public final static int[] mOutPics = {
            R.mipmap.pe_src_1, R.mipmap.pe_filter1_out, R.mipmap.pe_filter2_out,
            R.mipmap.pe_filter3_out, R.mipmap.pe_filter4_out, R.mipmap.pe_filter5_out,
            R.mipmap.pe_filter6_out, R.mipmap.pe_src_2, R.mipmap.pe_filter7_out,
            R.mipmap.pe_filter8_out, R.mipmap.pe_filter9_out, R.mipmap.pe_filter10_out,
            R.mipmap.pe_filter11_out, R.mipmap.pe_filter12_out, R.mipmap.pe_src_3,
            R.mipmap.pe_filter13_out, R.mipmap.pe_filter14_out, R.mipmap.pe_filter15_out,
            R.mipmap.pe_filter16_out, R.mipmap.pe_filter17_out, R.mipmap.pe_filter18_out,
            R.mipmap.pe_src_4, R.mipmap.pe_filter19_out, R.mipmap.pe_filter20_out,
            R.mipmap.pe_filter21_out, R.mipmap.pe_filter22_out, R.mipmap.pe_filter23_out,
            R.mipmap.pe_filter24_out
    };

    /**
     * Pool for decoding, filtering and upload preparation, built in initExecutor.
     */
    private ThreadPoolExecutor mThreadPool;

    private ArtFilterAdapter mFilterAdapter;
    /**
     * Art list rebuilt for each load. Index 0 is a "原图" entry with no net id, and the network
     * items follow it.
     */
    private ArrayList<FilterBean> mNetWorkArtSTFilterBeans;
    /**
     * These three values are returned on confirm. filterType is 1 after a local filter and 2 after
     * an art filter; filterProgress is the seek bar value for local filters and 0 for art filters.
     */
    private int filterId = 0;
    private int filterType = 2;
    private int filterProgress = 100;


    @Override
    protected void initConfigBeforeLayout() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_filter;
    }

    /**
     * Views must exist before initData, because its UI-thread step writes to mContentIv. The
     * executor must exist too, since initData runs on it.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.pe_activity_filter);
        //init flag
        isNeedSendMessage = true;
        //init view
        intiView();
        //init thread executor
        initExecutor();
        //init data
        initData();
    }

    /**
     * The core size is the processor count minus one, clamped to the range 2 to 4. With 8
     * processors that gives core 4 and maximum 17; with 2 processors, core 2 and maximum 5.
     * Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue once the core
     * threads are busy, rather than adding threads.
     */
    private void initExecutor() {
        int procNum = Runtime.getRuntime().availableProcessors();
        int coreSize = Math.max(2, Math.min(procNum - 1, 4));
        mThreadPool = new ThreadPoolExecutor(coreSize, procNum * 2 + 1, DEFAULT_IDLE_SECOND,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new FilterThreadFactory(THREAD_PREFIX));
        mThreadPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Decodes the source on a pool thread. On success it records the size, creates the scratch
     * buffer, starts the database task, and then, on the UI thread, applies the crop, flip and
     * rotation from the PIC_EDIT_BEAN extra before showing the picture. If decoding fails, the
     * activity finishes.
     */
    private void initData() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mOriginBitmap = FileUtil.getBitmap(getIntent().getStringExtra("srcPath"));
                // Starting with the same object as the source means that confirming before any
                // filter saves the unfiltered picture.
                mCurBitmap = mOriginBitmap;
                // init parameter
                if (mOriginBitmap != null && !mOriginBitmap.isRecycled()) {
                    mWidth = mOriginBitmap.getWidth();
                    mHeight = mOriginBitmap.getHeight();
                    // Buffer must exist before any FilterRunnable or OverlayRunnable runs, since
                    // they lock on it.
                    mResultBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
                    mCache = CustomLruCache.getInstance();
                    mTask = new LoadFilterTask();
                    mTask.execute();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Carries the crop rectangle and flip and rotation state produced by
                            // an earlier editing step.
                            PicEditBean bean = getIntent().getParcelableExtra("PIC_EDIT_BEAN");
                            mContentIv.setFlipX(bean.getFlipX());
                            mContentIv.setFlipY(bean.getFlipY());
                            mContentIv.setRotate(bean.getRotate());
                            mContentIv.updateRect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom());
                            mContentIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            mContentIv.setBitmap(mOriginBitmap);
                            mContentIv.resetMatrix();
                        }
                    });

                } else {
                    PELog.e("Filter Error : source bitmap is null!programme auto exit!");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }


            }
        });
    }

    /**
     * Binds views and listeners; only the intensity seek bar gets a change listener. The list
     * starts on the local FilterAdapter, and onTabSelected swaps adapters later.
     */
    private void intiView() {
        mContentIv = findViewById(R.id.image);
        mSetBackgroundLl = findViewById(R.id.setBackgroundLl);
        mSetLl1 = findViewById(R.id.setLayout1);
        mIntensionSb = findViewById(R.id.intensionSeekBar);
        mSetLl2 = findViewById(R.id.setLayout2);
        mSmoothSb = findViewById(R.id.smoothSeekBar);
        mSetLl3 = findViewById(R.id.setLayout3);
        mOverlaySb = findViewById(R.id.overlaySeekBar);
        mOverlay1Iv = findViewById(R.id.overlayIcon1);
        mOverlay2Iv = findViewById(R.id.overlayIcon2);
        mOverlay3Iv = findViewById(R.id.overlayIcon3);
        mProgressTv = findViewById(R.id.progressTv1);
        mFilterTabLayout = findViewById(R.id.filterTabLayout);
        mFilterContentRv = findViewById(R.id.filterContentRv);
        mCancelIv = findViewById(R.id.cancelIv);
        mConfirmIv = findViewById(R.id.confirmIv);
        mProgressLl = findViewById(R.id.progressLayout);
        mFilterNameTv = findViewById(R.id.filterName);
        mCurrentFilterNameTv = findViewById(R.id.filterNameTv);
        mCancelIv.setOnClickListener(this);
        mConfirmIv.setOnClickListener(this);
        mOverlay1Iv.setOnClickListener(this);
        mOverlay2Iv.setOnClickListener(this);
        mOverlay3Iv.setOnClickListener(this);
        mFilterTabLayout.addOnTabSelectedListener(this);
        mIntensionSb.setOnSeekBarChangeListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(PEFilterActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterContentRv.setLayoutManager(manager);
        mAdapter = new FilterAdapter();
        mFilterContentRv.setAdapter(mAdapter);
        // The no-argument Handler binds to the looper of the thread running intiView, which is
        // where pool threads' messages get handled.
        mHandler = new FilterHandler();

        mFilterNameTv.setText("滤镜强度");
    }

    /**
     * Every click goes to the analytics helper, including ignored ones.
     */
    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // While an art upload runs, every button here is ignored.
        if (isHandling) {
            Toast.makeText(this, "正在处理中，请稍后。。。", Toast.LENGTH_SHORT).show();
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.cancelIv) {
            this.finish();
        } else if (id == R.id.confirmIv) {
            mProgressLl.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            long start = System.currentTimeMillis();
            // A mutable ARGB_8888 copy is saved. Bitmap.copy returns null on failure, and then
            // mCurBitmap itself is saved.
            Bitmap outBitmap = mCurBitmap.copy(Bitmap.Config.ARGB_8888, true);
            PELog.e("跳转Activity,保存图片，耗时：" + (System.currentTimeMillis() - start));
            if (outBitmap != null) {
                intent.putExtra("bitmap_path", FileUtil.saveBitmap(this, outBitmap, true));
            } else {
                intent.putExtra("bitmap_path", FileUtil.saveBitmap(this, mCurBitmap, true));
            }
            intent.putExtra("FILTER_TYPE", filterType);
            intent.putExtra("FILTER_ID", filterId);
            intent.putExtra("FILTER_PROGRESS", filterProgress);
            // Result code 4097 carries "bitmap_path", "FILTER_TYPE", "FILTER_ID" and
            // "FILTER_PROGRESS" back to the caller.
            setResult(4097, intent);
            finish();
            mProgressLl.setVisibility(View.GONE);
        } else if (id == R.id.overlayIcon1) {
            // The first overlay icon switches to overlay blending; the other two icons only get
            // tracked.
            setMode(2);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tears down in a fixed order: stop posting results, cancel the database task, detach the tab
     * listener, drop cached bitmaps, and remove pending result messages of what 1, 2 and 3.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.build(this).clearMemory();
        isNeedSendMessage = false;
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        if (null != mFilterTabLayout) {
            mFilterTabLayout.removeOnTabSelectedListener(this);
        }
        if (null != mCache) {
            mCache.clear();
        }
        if (null != mHandler) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
        }
    }

    /**
     * Loads filter groups and overlay LUTs from the local database off the UI thread.
     * onPostExecute builds the tabs.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFilterTask extends AsyncTask<Void, Integer, List<FilterGroupBean>> {

        @Override
        protected List<FilterGroupBean> doInBackground(Void... params) {
            List<FilterGroupBean> result = AppDatabase.getInstance().FilterGroupDao().loadFilterGroup();
            // "艺术" goes in first so that it becomes tab 0 and local groups start at tab 1.
            mGroupNames.add("艺术");
            List<FilterGroupBean> groups = new ArrayList<>();
            for (FilterGroupBean bean : result) {
                // Groups named "匠心" get neither a tab nor an entry in the group list.
                if ("匠心".equals(bean.getFilterGroupName())) {
                    continue;
                }
                mGroupNames.add(bean.getFilterGroupName());
                int groupId = bean.getFilterGroupId();
                List<FilterBean> list = AppDatabase.getInstance().filterDao().findFiltersById(groupId);
                // Each group needs at least one filter, since get(0) on an empty list throws. The
                // first filter is marked selected to match FilterAdapter.setData, which selects
                // the first real item.
                list.get(0).setSelect(true);
                bean.setFilters((ArrayList<FilterBean>) list);
                groups.add(bean);
            }
            List<OverLayLut> overLayLuts = AppDatabase.getInstance().overlayDao().findOverlays();
            // The cast needs the DAO to return an ArrayList.
            mOverlayList = (ArrayList<OverLayLut>) overLayLuts;
            PELog.i("Filters loaded successfully from database");
            return groups;
        }

        /**
         * With no groups, neither the list nor the tabs are set, so no tab ever appears.
         */
        @Override
        protected void onPostExecute(List<FilterGroupBean> result) {
            if (result != null && result.size() > 0) {
                mGroupList = (ArrayList<FilterGroupBean>) result;
                reFreshUi();
            }
        }

    }


    /**
     * Adds one tab per name. Adding the first tab as selected fires onTabSelected for "艺术" at
     * once, which starts the network load.
     */
    private void reFreshUi() {
        int size = mGroupNames.size();
        for (int i = 0; i < size; i++) {
            if (0 == i) {
                mFilterTabLayout.addTab(mFilterTabLayout.newTab().setText(mGroupNames.get(i)), true);
            } else {
                mFilterTabLayout.addTab(mFilterTabLayout.newTab().setText(mGroupNames.get(i)), false);
            }
        }
    }

    /**
     * Picking a tab resets the list scroll and mode. The art tab hides the strength controls and
     * loads from the network; any other tab loads its local group and applies its first filter.
     */
    @Override
    @BoeDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        if (isHandling) {
            Toast.makeText(this, "正在处理中，请稍后。。。", Toast.LENGTH_SHORT).show();
            BoeDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            return;
        }
        if (mFilterContentRv != null) {
            mFilterContentRv.scrollToPosition(0);
        }
        mCurrentTabIndex = tab.getPosition();
        PELog.i("mPosition:" + mCurrentTabIndex);
        // Mode and overlay flag reset here, so that a new group starts in intensity mode.
        mMode = 0;
        isOverlayOpen = false;
        CharSequence current = tab.getText();
        if ("艺术".equals(current)) {
            mFilterNameTv.setVisibility(View.GONE);
            mSetBackgroundLl.setVisibility(View.GONE);
            loadArtFilterFromNetwork();
            BoeDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            return;
        }
        // Minus one skips the art tab. For example, tab 2 reads mGroupList.get(1).
        reFreshData(mCurrentTabIndex - 1);
        current = tab.getText();
        if ("匠心".equals(current)) {
            setMode(2);
        } else {
            setMode(0);
        }
        mSetBackgroundLl.setVisibility(View.VISIBLE);
        BoeDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    /**
     * A fresh list and an empty art adapter are installed before the GET request, so old items
     * disappear while it runs. The request carries no parameters.
     */
    private void loadArtFilterFromNetwork() {
        mNetWorkArtSTFilterBeans = new ArrayList<>();
        if (mFilterAdapter == null) {
            mFilterAdapter = new ArtFilterAdapter();
        }
        mFilterAdapter.setData(new ArrayList<FilterBean>());
        mFilterContentRv.setAdapter(mFilterAdapter);
        BOEHttpManager.getInstance().doOriginGetRequest(PESdk.BASE_URL + "ig-rs/artfilter/artFilterIcon",
                new HashMap<String, String>(), new JsonCallback() {
                    @Override
                    public void onFail(Exception e) {
                        // On failure only the "原图" entry is offered and the unfiltered source is
                        // shown.
                        showToast(e.getMessage());
                        mProgressLl.setVisibility(View.GONE);
                        mCurrentFilterNameTv.setText("原图");
                        showOnlyOriginPicture();
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            PELog.i("json 结果：" + json);
                        }
                        HandleArtFilterResult(json);
                    }
                });
    }

    /**
     * Parses the icon list. With items present, it builds "原图" followed by the network filters and
     * applies the first network filter at once. A null payload, a failed parse or an empty reply
     * leaves only "原图", selected. A non-null payload with an empty list leaves the adapter as
     * loadArtFilterFromNetwork set it.
     */
    private void HandleArtFilterResult(final String json) {
        if (!TextUtils.isEmpty(json)) {
            STArtFilterDetailsResponse response = XJson.parseObject(json,
                    STArtFilterDetailsResponse.class);
            if (response != null) {
                STArtFilterDetailsResponse.ContentListBean data = response.getData();
                if (data != null) {
                    List<ArtFilterBean> contentItems = data.getContentList();
                    if (contentItems != null && !contentItems.isEmpty()) {
                        //提前放一张原图进去。
                        FilterBean origin = new FilterBean();
                        origin.setName("原图");
                        mNetWorkArtSTFilterBeans.add(origin);

                        //返回值不为空，正常显示内容。
                        for (ArtFilterBean configItemBean : contentItems) {
                            //构建数据
                            FilterBean filterBean = new FilterBean();
                            filterBean.setNetId(configItemBean.getId());
                            filterBean.setName(configItemBean.getIconName());
                            filterBean.setPath(configItemBean.getPath());
                            filterBean.setSelect(false);
                            mNetWorkArtSTFilterBeans.add(filterBean);
                        }
                        // Clearing the last position lets the first tap on any item trigger an
                        // upload.
                        mFilterAdapter.resetLastPosition();
                        mFilterContentRv.setAdapter(mFilterAdapter);
                        mFilterAdapter.setData(mNetWorkArtSTFilterBeans);
                        // With a non-empty content list there are at least two entries here, so
                        // the path through doFirstArtFilter is the one taken.
                        if (mNetWorkArtSTFilterBeans.size() == 1) {
                            mCurrentFilterNameTv.setText("原图");
                            mProgressLl.setVisibility(View.GONE);
                            mContentIv.setBitmap(mOriginBitmap);
                        } else {
                            doFirstArtFilter();
                        }
                    }

                } else {
                    // setData selects index 1, which does not exist with a single entry, so
                    // resetSelect(0) afterwards marks "原图".
                    mCurrentFilterNameTv.setText("原图");
                    mProgressLl.setVisibility(View.GONE);
                    FilterBean origin = new FilterBean();
                    origin.setName("原图");
                    mNetWorkArtSTFilterBeans.add(origin);
                    mFilterAdapter.resetLastPosition();
                    mFilterContentRv.setAdapter(mFilterAdapter);
                    mFilterAdapter.setData(mNetWorkArtSTFilterBeans);
                    mFilterAdapter.resetSelect(0);
                }
            } else {
                showToast("暂时没有网络艺术滤镜");
                mCurrentFilterNameTv.setText("原图");
                mProgressLl.setVisibility(View.GONE);
                FilterBean origin = new FilterBean();
                origin.setName("原图");
                mNetWorkArtSTFilterBeans.add(origin);
                mFilterAdapter.resetLastPosition();
                mFilterContentRv.setAdapter(mFilterAdapter);
                mFilterAdapter.setData(mNetWorkArtSTFilterBeans);
                mFilterAdapter.resetSelect(0);
            }
        } else {
            showToast("暂时没有网络艺术滤镜");
            mCurrentFilterNameTv.setText("滤镜");
            mProgressLl.setVisibility(View.GONE);
            FilterBean origin = new FilterBean();
            origin.setName("原图");
            mNetWorkArtSTFilterBeans.add(origin);
            mFilterAdapter.resetLastPosition();
            mFilterContentRv.setAdapter(mFilterAdapter);
            mFilterAdapter.setData(mNetWorkArtSTFilterBeans);
            mFilterAdapter.resetSelect(0);
        }
    }

    /**
     * Fallback after a failed list request: shows only "原图", selected, and restores the source
     * picture.
     */
    private void showOnlyOriginPicture() {
        FilterBean origin = new FilterBean();
        origin.setName("原图");
        mNetWorkArtSTFilterBeans.add(origin);
        mFilterAdapter.resetLastPosition();
        mFilterAdapter.setData(mNetWorkArtSTFilterBeans);
        mFilterAdapter.resetSelect(0);
        if (mContentIv != null && mOriginBitmap != null) {
            mContentIv.setBitmap(mOriginBitmap);
        }
    }

    /**
     * Locks the UI and uploads the first network filter. Entry 1 must exist, as
     * HandleArtFilterResult guarantees before calling this.
     */
    private void doFirstArtFilter() {
        isHandling = true;
        setTabLayoutEnable(false);
        mProgressLl.setVisibility(View.VISIBLE);
        mFilterAdapter.resetSelect(1);
        mCurrentFilterNameTv.setText(mNetWorkArtSTFilterBeans.get(1).getName());
        askNetworkHandleArtFilter(mNetWorkArtSTFilterBeans.get(1));
    }

    /**
     * Toggles clicks on each tab view found under the TabLayout's first child, its tab strip.
     * Selection through code is not blocked by this.
     */
    private void setTabLayoutEnable(boolean enable) {
        LinearLayout mContainer = (LinearLayout) mFilterTabLayout.getChildAt(0);
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View tabView = mContainer.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(enable);
            }
        }
    }

    /**
     * Records the art result values, then on a pool thread decodes the source again, writes it as
     * a quality-50 JPEG named "temp", and uploads it with the net id as "label". For example, net
     * id "12" gives filterId 12. parseInt runs before the try block, so a non-numeric id throws to
     * the caller.
     */
    private void askNetworkHandleArtFilter(final FilterBean filterBean) {
        filterType = 2;
        filterId = Integer.parseInt(filterBean.getNetId());
        filterProgress = 0;
        try {
            final String label = filterBean.getNetId();
            final HashMap<String, String> params = new HashMap<>();
            params.put("label", label);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mOriginBitmap = FileUtil.getBitmap(getIntent().getStringExtra("srcPath"));
                    if (mOriginBitmap != null && !mOriginBitmap.isRecycled()) {
                        String path = FileUtil.saveBitmapWithJPEG(mOriginBitmap, 50, "temp");
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            realCallNet(params, file, label);
                        }
                    }
                }
            };
            if (mThreadPool != null) {
                mThreadPool.execute(runnable);
            }
        } catch (Exception e) {
            // Restores tab clicks if building or scheduling the upload fails.
            e.printStackTrace();
            setTabLayoutEnable(true);
        }
    }

    /**
     * Multipart upload: the file goes in the "image" part and "label" is sent as a parameter. Only
     * a reply whose data is present goes on to loadImage; every other outcome clears isHandling,
     * hides progress and re-enables tabs here.
     */
    private void realCallNet(HashMap<String, String> params, File file, String label) {
        BOEHttpManager.getInstance().doOriginFileUpload(PESdk.BASE_URL + "ig-rs/artfilter/uploadImage", params, "image", file, new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                Toast.makeText(PEFilterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                isHandling = false;
                mProgressLl.setVisibility(View.GONE);
                setTabLayoutEnable(true);
            }

            @Override
            public void onSuccess(String json) {
                PELog.i("result : " + json);
                if (!TextUtils.isEmpty(json)) {
                    ArtFilterResultResponse response = XJson.parseObject(json,
                            ArtFilterResultResponse.class);
                    if (response != null) {
                        ArtFilterResultResponse.ArtFilterResultBean artFilterBean = response.getData();
                        if (artFilterBean != null) {
                            // loadImage clears the busy state itself once decoding ends.
                            loadImage(artFilterBean.getPath());
                        } else {
                            isHandling = false;
                            mProgressLl.setVisibility(View.GONE);
                            setTabLayoutEnable(true);
                        }
                    } else {
                        isHandling = false;
                        mProgressLl.setVisibility(View.GONE);
                        setTabLayoutEnable(true);
                    }
                } else {
                    isHandling = false;
                    mProgressLl.setVisibility(View.GONE);
                    setTabLayoutEnable(true);
                }
            }
        });
    }

    // Decodes the returned Base64 image off the UI thread, then shows it.
    private void loadImage(final String path) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.decodeBase64bitmap(path);
                if (bitmap != null) {
                    // Posting through mHandler runs the view updates on its looper. Replacing
                    // mCurBitmap means confirm saves the art result.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurBitmap = bitmap;
                            mContentIv.setBitmap(bitmap);
                            isHandling = false;
                            mProgressLl.setVisibility(View.GONE);
                            setTabLayoutEnable(true);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isHandling = false;
                            mProgressLl.setVisibility(View.GONE);
                            setTabLayoutEnable(true);
                        }
                    });
                }
            }
        };
        mThreadPool.execute(runnable);
    }

    /**
     * Shows the local group at the given index. setData puts the unfiltered item at 0 and selects
     * index 1, which is list.get(0) of the group. The progress bar and label then follow that
     * first filter, and its strength is applied.
     */
    private void reFreshData(int position) {

        if (mGroupList == null) {
            return;
        }
        // get throws when the index is past the end; tab positions line up with mGroupList only
        // because both skip "匠心".
        FilterGroupBean group = mGroupList.get(position);
        if (group != null) {
            ArrayList<FilterBean> list = group.getFilters();
            mFilterContentRv.setAdapter(mAdapter);
            mAdapter.setData(list);
            // Clearing the last click position lets the first tap in the new group apply a filter.
            mAdapter.reSetLastPosition();
            if (list != null) {
                FilterBean filterBean = list.get(0);
                if (filterBean != null) {
                    setProgressBar(filterBean);
                    mCurrentFilterNameTv.setText(filterBean.getName());
                }
            }
        }
    }

    /**
     * Shows the filter a local item stands for. The unnamed placeholder at position 0 restores the
     * source; a real filter sets intensity mode and applies its stored strength. For example, a
     * getMixied of 0.75 gives 75.
     */
    private void setContentBitmap(FilterBean filter) {

        if (filter == null) {
            return;
        }
        if (TextUtils.isEmpty(filter.getName())) {
            mContentIv.setBitmap(mOriginBitmap);
            // confirm saves the shown picture, so the original is what it saves now (no filter)
            mCurBitmap = mOriginBitmap;
            filterId = filter.getId();
            return;
        }
        // Leaving overlay mode here makes startTransformInner run the intensity filter.
        mMode = 0;
        isOverlayOpen = false;

        mIntensionSb.setEnabled(true);
        mFilterNameTv.setText("滤镜强度");
        int progress = (int) (filter.getMixied() * 100);
        mIntensionSb.setProgress(progress);
        startTransform(progress);
    }

    /**
     * Sets the bar and the percent label from the filter's stored strength, then applies it. For
     * example, 0.4 shows "40%".
     */
    @SuppressLint("SetTextI18n")
    private void setProgressBar(FilterBean filter) {
        int progress = (int) (filter.getMixied() * 100);
        mIntensionSb.setProgress(progress);
        mProgressTv.setText(String.valueOf(progress) + "%");
        startTransform(progress);
    }

    /**
     * Nothing happens while dragging; the filter runs once, in onStopTrackingTouch.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Highlights the settings strip while the thumb is held.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSetBackgroundLl.setBackgroundResource(R.color.pe_seekBar_background);
    }

    /**
     * One transform per drag, at the released value, after which the strip returns to translucent.
     */
    @Override
    @BoeDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        mProgressTv.setText(String.valueOf(seekBar.getProgress()) + "%");
        startTransform(seekBar.getProgress());
        mSetBackgroundLl.setBackgroundResource(R.color.pe_translucent);
        BoeDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {


    }

    /**
     * Runs on the looper bound in intiView and shows pool-thread results. what 1 (intensity) shows
     * the bitmap and hides progress; what 3 (overlay) only shows it. Other codes are ignored.
     */
    private class FilterHandler extends Handler {

        @Override
        public synchronized void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //set intension.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        mContentIv.setBitmap(bitmap);
                    }
                    mProgressLl.setVisibility(View.GONE);
                    break;
                case 3: //set overlay.
                    Bitmap bitmap2 = (Bitmap) msg.obj;
                    if (bitmap2 != null) {
                        mContentIv.setBitmap(bitmap2);
                    }
                    break;
            }
        }
    }

    interface FilterCallback {
        void onLoad(Bitmap bitmap);
    }

    /**
     * Builds pool threads in the creating thread's group, named from the prefix and a per-factory
     * counter, and forces them to be non-daemon with normal priority.
     */
    static class FilterThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        FilterThreadFactory(String id) {
            group = Thread.currentThread().getThreadGroup();
            namePrefix = "ThreadFactory-" + id;
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the size to the VM.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    /**
     * Applies the intensity filter on a pool thread. It returns at once after onDestroy.
     */
    class FilterRunnable implements Runnable {
        private FilterCallback callback;
        private FilterBean filterBean;
        private int progress;

        FilterRunnable(FilterCallback callback, FilterBean filterBean, int progress) {
            this.callback = callback;
            this.filterBean = filterBean;
            this.progress = progress;
        }

        @Override
        public void run() {
            if (!isNeedSendMessage) {
                return;
            }
            // Locking the shared buffer keeps this from running alongside an OverlayRunnable,
            // since both write into mResultBitmap. The buffer must already exist, which means
            // initData has succeeded.
            synchronized (mResultBitmap) {
                setIntension(progress, filterBean, callback);
            }
        }
    }

    /**
     * Applies the overlay blend on a pool thread, under the same rules as FilterRunnable.
     */
    class OverlayRunnable implements Runnable {
        private FilterCallback callback;
        private FilterBean filterBean;
        private int progress;

        OverlayRunnable(FilterCallback callback, FilterBean filterBean, int progress) {
            this.callback = callback;
            this.filterBean = filterBean;
            this.progress = progress;
        }

        @Override
        public void run() {
            if (!isNeedSendMessage) {
                return;
            }
            synchronized (mResultBitmap) {
                setOverlay(progress, filterBean, callback);
            }

        }
    }

    /**
     * Shows progress, then hands the dispatch to mContentIv's message queue on the UI thread, so
     * it runs after the current callback returns.
     */
    private void startTransform(final int progress) {
        mProgressLl.setVisibility(View.VISIBLE);
        mContentIv.post(new Runnable() {
            @Override
            public void run() {
                startTransformInner(progress);
            }
        });
    }

    /**
     * Records type 1, the current filter id and the strength for the confirm result, then queues
     * work for the current mode. The adapter must have a current filter, because getId is called
     * on it before any check.
     */
    private void startTransformInner(final int progress) {
        filterType = 1;
        filterId = mAdapter.getCurrent().getId();
        filterProgress = progress;
        if (mAdapter != null) {
            switch (mMode) {
                case 0:
                    PELog.d("执行一次线程调用");
                    FilterRunnable runnable = new FilterRunnable(new FilterCallback() {
                        @Override
                        public void onLoad(Bitmap bitmap) {

                        }
                    }, mAdapter.getCurrent(), progress);
                    mThreadPool.execute(runnable);
                    break;
                // Modes 1 and 3 only record the values above and queue nothing.
                case 1:
                    break;
                case 2:
                    OverlayRunnable runnable2 = new OverlayRunnable(new FilterCallback() {
                        @Override
                        public void onLoad(Bitmap bitmap) {

                        }
                    }, mAdapter.getCurrent(), progress);
                    mThreadPool.execute(runnable2);
                    break;
                case 3:
                    break;
            }
        }
    }

    /**
     * Switches modes. Mode 0 re-applies the current filter unless mode 0 is already set. Mode 1
     * relabels the bar and treats the current picture as the new base. Mode 2 looks up the current
     * filter's overlay and blends at its stored overlay strength.
     */
    @SuppressLint("SetTextI18n")
    private void setMode(int position) {
        switch (position) {
            case 0:
                // mLastMode starts at 0, so setMode(0) does nothing until another mode has been
                // set.
                if (mLastMode == 0) {
                    return;
                }
                mLastMode = 0;
                mMode = 0;
                mFilterNameTv.setText("滤镜强度");
                isOverlayOpen = false;
                mIntensionSb.setEnabled(true);
                setContentBitmap(mAdapter.getCurrent());
                break;
            case 1:
                if (1 == mLastMode) {
                    return;
                }
                mLastMode = 1;
                mMode = 1;
                mFilterNameTv.setText("美颜强度");
                // The shown result becomes the base that later filters start from.
                mOriginBitmap = mCurBitmap;
                isOverlayOpen = false;
                mIntensionSb.setEnabled(true);
                break;
            case 2:
                mMode = 2;
                isOverlayOpen = true;
                // overlayId is one-based. For example, overlayId 1 reads mOverlayList.get(0); an
                // out-of-range id throws.
                int id = mAdapter.getCurrent().getOverlayId() - 1;
                OverLayLut lut = mOverlayList.get(id);
                if (lut == null) {
                    return;
                }
                mOverlayName = lut.getName();
                if (isOverlayOpen) {
                    // The base is taken from the shown picture only on the first switch into
                    // overlay mode, so that repeated overlay changes blend onto the same base and
                    // do not pile up.
                    if (mCurBitmap != null && mLastMode != 3) {
                        mOriginBitmap = mCurBitmap;
                    }
                    mLastMode = 3;
                    mIntensionSb.setEnabled(true);
                    // For example, an overlay strength of 0.4 gives progress 40, which
                    // adjustOverlayMethod turns into 102.
                    int progress2 = (int) (mAdapter.getCurrent().getOverlayIntension() * 100);
                    mIntensionSb.setProgress(progress2);
                    startTransform(progress2);
                } else {
                    mLastMode = 3;
                    mIntensionSb.setEnabled(false);
                    mOriginBitmap = FileUtil.getBitmap(getIntent().getStringExtra("srcPath"));
                }
                break;
        }
    }

    /**
     * Maps a 0–100 seek value onto 0–255 with integer division. For example, 50 gives 12750 / 100
     * = 127, and 100 gives 255.
     */
    private int adjustOverlayMethod(int progress) {
        return progress * 255 / 100;
    }

    /**
     * Returns null for missing or empty LUT bytes. Otherwise it decodes the LUT image once per
     * key, applies it as a 3D LUT to the source, caches that under key plus "_lut", and blends
     * source and result at the 0–255 strength. The non-overlay branch does the same from
     * mThumbNailBitmap without an output buffer.
     */
    private Bitmap getFilterAndOverlay(byte[] lutSrc, String key, int progress, boolean isOverlay) {
        if (lutSrc == null || lutSrc.length == 0) {
            return null;
        }
        // A cache hit skips decoding the LUT bytes again for this filter.
        Bitmap bitmap = mCache.getBitmapFromMemoryCache(key);
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeImage(lutSrc);
            mCache.addBitmapToMemoryCache(key, bitmap);
        }
        if (bitmap != null) {
            if (isOverlay) {
                long start = System.currentTimeMillis();
                // This cache key depends only on the filter name, so the LUT-applied image is
                // computed against whatever mOriginBitmap was when the key was first filled.
                Bitmap lut3D = mCache.getBitmapFromMemoryCache(key + LUT_END);
                if (lut3D == null) {
                    lut3D = BitmapUtils.apply3Dluts(mOriginBitmap, bitmap);
                    mCache.addBitmapToMemoryCache(key + LUT_END, lut3D);
                }
                long start2 = System.currentTimeMillis();
                // mResultBitmap is passed as the output buffer, which is why callers hold its
                // lock.
                Bitmap resultBitmap = BitmapUtils.filterOverlay(mOriginBitmap, mResultBitmap, lut3D, progress);
                PELog.i("叠加强度耗时：" + (System.currentTimeMillis() - start2) + ",当前进度：" + progress);
                return resultBitmap;
            } else {
                Bitmap lut3D = mCache.getBitmapFromMemoryCache(key + LUT_END + NAIL_END);
                if (lut3D == null) {
                    lut3D = BitmapUtils.apply3Dluts(mThumbNailBitmap, bitmap);
                    mCache.addBitmapToMemoryCache(key + LUT_END + NAIL_END, lut3D);
                }
                return BitmapUtils.filterOverlay(mThumbNailBitmap, null, lut3D, progress);
            }
        }
        return null;
    }


    /**
     * Runs under the mResultBitmap lock on a pool thread. It first looks for a bitmap cached for
     * this name and strength, for example "A75_intension"; otherwise it computes the blend. It
     * stores the result in mCurBitmap and posts what 1.
     */
    private void setIntension(int progress, FilterBean filter, FilterCallback callback) {
        long startAll = System.currentTimeMillis();
        if (filter != null && mCache != null) {
            Bitmap cacheBitmap = mCache.getBitmapFromMemoryCache(filter.getName() + progress + INTENSION_END);
            if (cacheBitmap != null) {
                mCurBitmap = cacheBitmap;
                if (isNeedSendMessage) {
                    Message message = Message.obtain();
                    message.obj = cacheBitmap;
                    message.what = 1;//set intension.
                    mHandler.sendMessage(message);
                }
                return;
            }
            // The 0–100 progress becomes 0–255 here; the LUT is cached under the filter name plus
            // "_filter".
            Bitmap newBitmap = getFilterAndOverlay(filter.getLut(), filter.getName() + FILTER_END,
                    adjustOverlayMethod(progress), true);
            if (newBitmap != null) {
                PELog.i("原图进度变换的size：" + BitmapUtils.getBitmapSize(newBitmap));
                mCurBitmap = newBitmap;
                if (isNeedSendMessage) {
                    Message message = Message.obtain();
                    message.what = 1;//set intension.
                    message.obj = newBitmap;
                    mHandler.sendMessage(message);
                }
            }
        }
        PELog.e("一次滤镜耗时：" + (System.currentTimeMillis() - startAll) + "当前线程：" + Thread.currentThread().getName());
    }

    /**
     * Runs under the mResultBitmap lock on a pool thread. It loads the filter's overlay image,
     * scaled to the source size and cached under the name plus "_overlay", blends it over the base
     * at 0–255 strength, and posts what 3.
     */
    private void setOverlay(int progress, FilterBean filter, FilterCallback callback) {
        if (filter != null && mCache != null) {
            Bitmap cacheBitmap = mCache.getBitmapFromMemoryCache(filter.getName() +
                    Utils.generateString(10) + OVERLAY_END);
            if (cacheBitmap != null) {
                mCurBitmap = cacheBitmap;
                if (isNeedSendMessage) {
                    Message message = Message.obtain();
                    message.obj = cacheBitmap;
                    message.what = 3;//set overlay.
                    mHandler.sendMessage(message);
                }
                return;
            }
            // Same one-based lookup as setMode; a missing entry ends the call without posting
            // anything.
            int id = filter.getOverlayId() - 1;
            OverLayLut lut = mOverlayList.get(id);
            if (lut == null) {
                return;
            }
            Bitmap lutBitmap = mCache.getBitmapFromMemoryCache(filter.getName() + OVERLAY_END);
            if (lutBitmap == null) {
                // Scaling to mWidth by mHeight makes the overlay match the base picture for the
                // blend.
                lutBitmap = BitmapUtils.compress(mWidth, mHeight, BitmapUtils.decodeImage(lut.getLut()));
                mCache.addBitmapToMemoryCache(filter.getName() + OVERLAY_END, lutBitmap);
            }
            Bitmap resultBitmap = BitmapUtils.overlayBlend(mOriginBitmap, mResultBitmap, lutBitmap,
                    adjustOverlayMethod(progress));
            if (resultBitmap != null) {
                PELog.i("原图进度变换的size：" + BitmapUtils.getBitmapSize(resultBitmap));
                mCurBitmap = resultBitmap;
                if (isNeedSendMessage) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = resultBitmap;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Each local tab owns a block of seven thumbnails. For example, tab 2 with index 3 reads
     * mOutPics[10], which is pe_filter9_out; index 0 reads the block's pe_src image. Only
     * FilterAdapter items call this, and they appear only on tabs 1 and later.
     */
    public int getThumbResourceId(int index) {
        return mOutPics[(mCurrentTabIndex - 1) * 7 + index];
    }


    /**
     * Row view for local filters: name, thumbnail and selection border.
     */
    private class FilterHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView iconIv;
        private ImageView borderIv;
        private Bitmap bitmap;
        View rootView;

        FilterHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameTv = itemView.findViewById(R.id.name);
            iconIv = itemView.findViewById(R.id.icon);
            borderIv = itemView.findViewById(R.id.border);
        }

        /**
         * Binds one local item. The unnamed placeholder shows the pe_origin_text string; a
         * selected, named filter also updates the current-filter label; the thumbnail comes from
         * mOutPics by position.
         */
        void setFilterData(FilterBean filter, int position) {
            if (filter != null) {
                if (TextUtils.isEmpty(filter.getName())) {
                    nameTv.setText(getResources().getString(R.string.pe_origin_text));
                } else {
                    nameTv.setText(filter.getName());
                }

                if (filter.isSelect()) {
                    borderIv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(filter.getName())) {
                        mCurrentFilterNameTv.setText(filter.getName());
                    }
                } else {
                    borderIv.setVisibility(View.INVISIBLE);
                }
                iconIv.setBackgroundResource(getThumbResourceId(position));
            }
        }

    }

    /**
     * Row view for art filters; the icon comes from a URL path, not from mOutPics.
     */
    private class ArtFilterHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView iconIv;
        private ImageView borderIv;
        public View rootView;

        public ArtFilterHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameTv = itemView.findViewById(R.id.name);
            iconIv = itemView.findViewById(R.id.icon);
            borderIv = itemView.findViewById(R.id.border);
        }

        /**
         * Binds one art item. Entries without a path, such as "原图", show the source decoded again
         * from "srcPath" on every bind.
         */
        public void setFilterData(FilterBean filter) {
            if (filter != null) {
                nameTv.setText(filter.getName());
                if (!TextUtils.isEmpty(filter.getPath())) {
                    ImageLoader.build(PEHelper.getApplicationContext())
                            .bindBitmap(filter.getPath(), iconIv);
                } else {
                    iconIv.setImageBitmap(FileUtil.getBitmap(getIntent().getStringExtra("srcPath")));
                }
                if (filter.isSelect()) {
                    borderIv.setVisibility(View.VISIBLE);
                } else {
                    borderIv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adapter for a local group. After setData the list always begins with the unnamed
     * placeholder, mCurrentBean is the filter that startTransformInner and setMode act on, and
     * mLastPosition keeps a repeated tap on the same row from running the filter again.
     */
    private class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FilterBean> itemList = new ArrayList<>();
        /**
         * A FilterBean with no name; setContentBitmap and FilterHolder treat an empty name as
         * "show the source".
         */
        private FilterBean nullFilter = new FilterBean();
        private FilterBean mCurrentBean;

        FilterAdapter() {
            itemList = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(PEFilterActivity.this)
                    .inflate(R.layout.pe_filter_item, parent, false));
        }

        /**
         * -1 means no row tapped yet, so any first tap counts as new.
         */
        private int mLastPosition = -1;

        public void reSetLastPosition() {
            mLastPosition = -1;
        }

        /**
         * position is captured at bind time, and its click handler uses that value.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof FilterHolder) {
                FilterHolder filterHolder = (FilterHolder) holder;
                final FilterBean filterBean = itemList.get(position);
                filterHolder.setFilterData(filterBean, position);
                filterHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        // A tap on the already-chosen row does nothing.
                        if (mLastPosition != position) {
                            mLastPosition = position;
                            mCurrentBean = filterBean;
                            resetSelect(position);
                            // Row 0 hides the strength controls because the unfiltered picture has
                            // no strength.
                            if (position == 0) {
                                mSetBackgroundLl.setVisibility(View.INVISIBLE);
                                mCurrentFilterNameTv.setText("原图");
                            } else {
                                mSetBackgroundLl.setVisibility(View.VISIBLE);
                            }
                            setContentBitmap(filterBean);
                            // Filters in group id 5 also switch to overlay blending.
                            if (filterBean.getGroupId() == 5) {
                                setMode(2);
                            }
                        }
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Rebuilds the list as placeholder plus the given filters and selects index 1. An empty or
         * null list leaves only the placeholder and keeps the previous mCurrentBean.
         */
        public void setData(ArrayList<FilterBean> arrayList) {
            if (itemList != null) {
                itemList.clear();
                itemList.add(nullFilter);
            }
            if (arrayList != null && arrayList.size() > 0) {
                itemList.addAll(arrayList);
                mCurrentBean = itemList.get(1);
                resetSelect(1);
            }
        }

        /**
         * Marks exactly the given index as selected; an out-of-range index clears every mark.
         * Every row is then redrawn.
         */
        private void resetSelect(int position) {
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    itemList.get(i).setSelect(true);
                } else {
                    itemList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Null until setData has received a non-empty list.
         */
        FilterBean getCurrent() {
            return mCurrentBean;
        }
    }


    /**
     * Adapter for the art tab. Callers supply the "原图" entry at index 0 themselves, and tapping a
     * new row starts an upload.
     */
    private class ArtFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FilterBean> itemList = new ArrayList<>();

        public ArtFilterAdapter() {
            itemList = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArtFilterHolder(LayoutInflater.from(PEFilterActivity.this)
                    .inflate(R.layout.pe_filter_item, parent, false));
        }

        /**
         * volatile, though it is read and written in click handlers.
         */
        private volatile int mLastPosition = -1;

        public void resetLastPosition() {
            mLastPosition = -1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof ArtFilterHolder) {
                ArtFilterHolder filterHolder = (ArtFilterHolder) holder;
                final FilterBean filterBean = itemList.get(position);
                filterHolder.setFilterData(filterBean);
                filterHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        // Taps are refused while an upload runs, which keeps a single request in
                        // flight.
                        if (isHandling) {
                            Toast.makeText(PEFilterActivity.this, "正在处理中，请稍后。。。", Toast.LENGTH_SHORT).show();
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Row 0 shows the source again without changing the selection,
                        // mLastPosition or the result values.
                        if (position == 0) {
                            mContentIv.setBitmap(mOriginBitmap);
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // For a new row: lock, mark it, label it, upload it, and make tabs
                        // unclickable until the reply is handled.
                        if (mLastPosition != position) {
                            isHandling = true;
                            mProgressLl.setVisibility(View.VISIBLE);
                            mLastPosition = position;
                            resetSelect(position);
                            mCurrentFilterNameTv.setText(filterBean.getName());
                            askNetworkHandleArtFilter(filterBean);
                            setTabLayoutEnable(false);
                        }
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Replaces the items and selects index 1. With a single item nothing is marked until the
         * caller calls resetSelect(0).
         */
        public void setData(ArrayList<FilterBean> arrayList) {
            if (itemList != null) {
                itemList.clear();
            }
            if (arrayList != null && arrayList.size() > 0) {
                itemList.addAll(arrayList);
                resetSelect(1);
            }
        }

        /**
         * Marks exactly the given index as selected; an out-of-range index clears every mark.
         * Every row is then redrawn.
         */
        public void resetSelect(int current) {
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                if (i == current) {
                    itemList.get(i).setSelect(true);
                } else {
                    itemList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

    }

}
