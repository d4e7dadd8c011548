/*
 * Runs the poster-style stitch screen. It shows a horizontal strip of poster backgrounds, fills it
 * through BackgroundCache callbacks, and when an item is tapped it reads or downloads that
 * background in an AsyncTask and re-initialises PosterView with the free bitmaps, the background's
 * slot points and the bitmap. Pulling the strip to the left pages in more backgrounds, controlled
 * by mPageNum, hasNextPage and isLoadFromNetwork. PosterView edit callbacks open and close a
 * BottomFilterLayout that edits the selected slot, and the activity's tab bar is hidden while it
 * is open. Saving goes through save4kResult, which reports back to the activity on the main
 * thread.
 */
package com.galmelix.hzx.pesdk.ui.picstitch.fragemnt;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.PosterBackgroundBean;
import com.galmelix.hzx.pesdk.bean.PosterPointBean;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.utils.BackgroundCache;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.pulltorefresh.PulToLeftViewGroup;
import com.galmelix.hzx.pesdk.view.stitchview.PosterView;
import com.galmelix.hzx.pesdk.view.stitchview.filterlayout.BottomFilterLayout;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as both the BackgroundCache poster callback and the PosterView edit listener; both are
 * registered in onCreateView, and the cache callback is released in onDestroyView.
 */
public class STPosterFragment extends BaseStitchFragment
        implements BackgroundCache.PosterBackgroundCallback, PosterView.EditListener {
    /**
     * 页面元素控件
     */
    private RecyclerView mPosterRv;
    private PosterView mPosterView;
    private RelativeLayout mDefaultLoadingRl;
    private BottomFilterLayout mFilterLayout;
    private PulToLeftViewGroup mRefreshLayout;
    private TextView mRightTv;
    private ImageView mRightIv;

    /**
     * 数据源
     */
    private PosterAdapter mAdapter;
    /**
     * Set when a strip tap starts a MyNetworkBackgroundTask and cleared in onPostExecute or
     * onDestroyView; while it is true, further taps only show a toast.
     */
    private volatile boolean isLoadBackground = false;
    /**
     * Cleared when a next page arrives empty or null; only clearNetworkList sets it back to true.
     */
    private boolean hasNextPage = true;
    /**
     * Next page number to request. It starts at 2 because initData fetches the first page. onError
     * and clearNetworkList drop it to 1 so that the next pull retries the first page instead.
     */
    private volatile int mPageNum = 2;
    /**
     * Most recent background task, kept so onDestroyView can cancel it.
     */
    private MyNetworkBackgroundTask mTask;
    /**
     * Chooses the animated ImageView or the TextView as the view that moves with the pull gesture;
     * the "no more" text is only written in TextView mode.
     */
    private boolean useGif = true;
    /**
     * Prevents overlapping next-page requests; it is cleared by a next-page success or a next-page
     * error.
     */
    private volatile boolean isLoadFromNetwork = false;
    /**
     * Slot points of the background last delivered by onNetworkItemDataSuccess; strip taps are
     * ignored until this holds at least one point.
     */
    private ArrayList<PosterPointBean> mPoints;
    /**
     * Main-looper handler, so save results and toasts run on the UI thread whatever thread calls
     * save4kResult.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 改变Tab切换栏的显示状态
     */
    private void changeTabVisibility(boolean show) {
        // The host activity must implement StitchComponent or this cast throws; calls are skipped
        // when the fragment is detached or the activity is finishing.
        StitchComponent activity = (StitchComponent) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.changeTabLayoutState(show);
        }
    }

    /**
     * init data
     */
    private void initData() {
        // 根据当前图片数量获取可用的海报背景
        ArrayList<Bitmap> list = StitchMemory.getFreeBitmaps();
        // Only 1 to 8 free images request background details. With 0 or 9 or more images nothing
        // is requested and the loading view stays visible.
        if (list != null && list.size() > 0 && list.size() < 9) {
            BackgroundCache.getInstance().retrievePosterBackgroundDetailsCache(list.size());
        }
    }

    /**
     * 改变等待对话框是否显示
     *
     * @param show 显示或影藏
     */
    private void changeLoadingVisibility(boolean show) {
        StitchComponent activity = (StitchComponent) getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (show) {
                activity.onShow();
            } else {
                activity.onHide();
            }
        }
    }

    /**
     * init view
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPosterRv.setLayoutManager(layoutManager);
        // 初始化adapter
        mAdapter = new PosterAdapter();
        mPosterRv.setAdapter(mAdapter);
        // 显示加载中view
        mDefaultLoadingRl.setVisibility(View.VISIBLE);
        // 设置默认图标
        ArrayList<PosterBackgroundBean> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            PosterBackgroundBean data = new PosterBackgroundBean();
            if (i == 0) {
                data.setSelect(true);
            }
            list.add(data);
        }
        mAdapter.setData(list);
        // 设置单张图片编辑回调
        mFilterLayout.setFilterListener(new BottomFilterLayout.FilterListener() {

            @Override
            public void onDialogHide() {
                // Showing the filter dialog turns off poster touch and shows the activity's
                // loading view; hiding it reverses both. The strip click handler and
                // checkTouchOrClickEnable read the same touch state.
                PosterHelper.getInstance().setTouchState(true);
                changeLoadingVisibility(false);
            }

            @Override
            public void onDialogShow() {
                PosterHelper.getInstance().setTouchState(false);
                changeLoadingVisibility(true);
            }

            @Override
            public void onNativeFilterResult(@NonNull Bitmap bitmap, byte[] data) {
                mPosterView.setNativeFilterBitmap(bitmap, data);
            }

            @Override
            public void onNetworkFilterResult(Bitmap bitmap, String key) {
                mPosterView.setNetworkFilterBitmap(bitmap, key);
            }

            @Override
            public void onPictureChanged() {
                StitchComponent activity = (StitchComponent) getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Asks the activity to replace the picture at the selected slot's original
                    // index; the new bitmap comes back through changePictureInternal.
                    activity.changePicture(mPosterView.getSelectReceptacleOriginIndex());
                }
            }

            @Override
            public void onRecover() {
                mPosterView.recoverBitmap();
            }

            @Override
            public void onPictureRotated() {
                mPosterView.rotateBitmap();
            }

            @Override
            public void onPictureMirrorLR() {
                mPosterView.horFlipBitmap();
            }

            @Override
            public void onPictureMirrorTB() {
                mPosterView.verFlipBitmap();
            }
        });
        // Lets the filter layout read the selected slot's bitmap, its index and a matrix scaled by
        // ratio, all taken from PosterView.
        mFilterLayout.setViewCallback(new BottomFilterLayout.ViewCallback() {
            @Override
            public boolean checkTouchOrClickEnable() {
                return PosterHelper.getInstance().getTouchState();
            }

            @Override
            public int getBitmapIndex() {
                return mPosterView.getSelectReceptacleOriginIndex();
            }

            @Override
            public Bitmap getBitmapSource() {
                return mPosterView.getSelectBitmap();
            }

            @Override
            public Matrix getBitmapMatrix(float ratio) {
                return mPosterView.getSelectMatrixForFilterItem(ratio);
            }
        });
    }

    /**
     * 单张图片更换图片事件，调用该方法只会影响单张图片
     *
     * @param fileBitmap 新的图片源
     * @param path       图片路径
     * @param origin     图片来源：是否来自滤镜点击按钮
     * @param index      索引
     */
    @Override
    public void changePictureInternal(Bitmap fileBitmap, String path, boolean origin, int index) {
        // A null bitmap is ignored, so the slot keeps its current image.
        if (fileBitmap == null) {
            return;
        }
        // 设置变换图片到ViewGroup上
        if (mPosterView != null) {
            mPosterView.changeTargetReceptacleBitmap(index, fileBitmap, path, origin);
        }
        // 如果来自滤镜点击事件，则不能退出当前编辑页面
        if (origin) {
            mFilterLayout.show();
        }
    }

    @Override
    public boolean dismiss() {
        // Returns true when it consumed the back action by closing the open filter layout; returns
        // false to let the caller handle it.
        if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
            // 隐藏滤镜页功能区
            mFilterLayout.hide();
            // 显示Tab切换功能
            changeTabVisibility(true);
            // 页面处理完成
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.stitch_fragment_stitch_poster, container, false);

        mPosterRv = root.findViewById(R.id.posterRv);
        mPosterView = root.findViewById(R.id.posterView);
        mDefaultLoadingRl = root.findViewById(R.id.defaultRl);
        mRefreshLayout = root.findViewById(R.id.refreshLayout);
        mRightTv = root.findViewById(R.id.rightTv);
        mRightIv = root.findViewById(R.id.progressIv);
        if (useGif) {
            mRightIv.setVisibility(View.VISIBLE);
            mRightTv.setVisibility(View.GONE);
            mRefreshLayout.setMoveViews(mRightIv);
            // Glide plays the progress drawable inside the ImageView that follows the pull.
            Glide.with(StitchMemory.getContext()).load(R.drawable.pe_background_progress).into(mRightIv);
        } else {
            mRightIv.setVisibility(View.GONE);
            mRightTv.setVisibility(View.VISIBLE);
            mRefreshLayout.setMoveViews(mRightTv);
        }
        mFilterLayout = root.findViewById(R.id.filterLayout);
        // The filter layout starts hidden; onEditShow opens it.
        mFilterLayout.hide();
        mPosterView.setEditListener(this);
        BackgroundCache.getInstance().setPosterBackgroundCallback(this);
        // 设置左拉加载更多的监听
        mRefreshLayout.setOnPullToLeftListener(new PulToLeftViewGroup.OnPullToLeftListener() {

            @Override
            public void onReleaseFingerToUpload() {

            }

            @Override
            public void onStartToUpload() {
                // mPageNum equal to 1 means the first page failed or was reset, so the first-page
                // cache is fetched again and the counter moves back to 2. Otherwise page mPageNum
                // is requested unless one is already in flight. Example: after the first page
                // loads, a pull requests page 2, and a success moves the counter to 3.
                if (hasNextPage) {
                    if (mPageNum == 1) {
                        mPageNum++;
                        BackgroundCache.getInstance()
                                .retrievePosterBackgroundDetailsCache(StitchMemory.getFreeBitmaps().size());
                    } else {
                        if (!isLoadFromNetwork) {
                            isLoadFromNetwork = true;
                            BackgroundCache.getInstance().getNextPagePosterForeground(mPageNum,
                                    StitchMemory.getFreeBitmaps().size());
                        }
                    }
                }
            }
        });
        // If a cache callback arrived before initView, onFirstPageDetailsDataSuccess would find
        // mAdapter null and only show the loading view, so the page would be lost.
        initView();
        // 初始化数据，放在initView之后
        initData();
        return root;
    }

    @Override
    public String saveBitmap() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops cache callbacks into this destroyed view. A task cancelled with cancel(true) skips
        // onPostExecute, so the loading flag and the loading view are reset here instead.
        BackgroundCache.getInstance().releaseFromPoster();
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
            isLoadBackground = false;
            changeLoadingVisibility(false);
        }
    }

    @Override
    public void onEditHide() {
        if (mFilterLayout != null) {
            mFilterLayout.hide();
            changeTabVisibility(true);
        }
    }

    @Override
    public void onEditShow() {
        if (mFilterLayout != null) {
            mFilterLayout.show();
            changeTabVisibility(false);
        }
    }

    @Override
    public void onError(String message, BackgroundCache.Type type) {
        STToastUtil.showMessage(getContext(), message);
        // A failed next page only clears the in-flight flag, so the next pull retries the same
        // mPageNum. Any other error, when nothing has loaded yet (page 2 and the loading view
        // still visible), sets the counter to 1 so the next pull retries the first page.
        if (type == BackgroundCache.Type.POSTER_DETAILS_NEXT_PAGE) {
            isLoadFromNetwork = false;
        } else if (mPageNum == 2 && mDefaultLoadingRl != null
                && mDefaultLoadingRl.getVisibility() == View.VISIBLE) {
            mPageNum = 1;
        }
    }

    @Override
    public void onFirstPageDetailsDataSuccess(ArrayList<PosterBackgroundBean> list) {
        // An empty result resets paging, drops the appended network items and puts the seven
        // placeholders back, and the loading view stays visible. Otherwise the first background is
        // marked selected; setData still appends any earlier network pages after it.
        if (list == null || mAdapter == null || list.size() == 0) {
            mDefaultLoadingRl.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.clearNetworkList();
                ArrayList<PosterBackgroundBean> temp = new ArrayList<>(7);
                for (int i = 0; i < 7; i++) {
                    PosterBackgroundBean data = new PosterBackgroundBean();
                    if (i == 0) {
                        data.setSelect(true);
                    }
                    temp.add(data);
                }
                mAdapter.setData(temp);
            }
        } else {
            list.get(0).setSelect(true);
            mAdapter.setData(list);
        }
    }

    @Override
    public void onNetworkItemDataSuccess(final PosterBackgroundBean data, final Bitmap bitmap) {
        if (mPosterView != null) {
            // Posted to the view's queue so the UI work runs on the main thread. Hiding the
            // loading view and storing mPoints is what enables strip taps.
            mPosterView.post(new Runnable() {
                @Override
                public void run() {
                    mDefaultLoadingRl.setVisibility(View.GONE);
                    // 设置数据中的坑信息
                    mPoints = (ArrayList<PosterPointBean>) data.getPointList();
                    // 重置画布
                    mPosterView.init(StitchMemory.getFreeBitmaps(), mPoints, bitmap);
                    PosterHelper.getInstance().setBackgroundPath(data.getPath());
                }
            });
        }
    }

    @Override
    public void onNextPageDetailsDataSuccess(ArrayList<PosterBackgroundBean> list) {
        // The page counter advances even when the page is empty. An empty or null page sets
        // hasNextPage to false, and after that pulling does nothing until clearNetworkList resets
        // paging.
        isLoadFromNetwork = false;
        mPageNum++;
        if (list == null || list.size() == 0) {
            if (mRightTv != null && !useGif) {
                // The text only changes in TextView mode; with the GIF nothing tells the user that
                // paging has ended.
                mRightTv.setText("没有更多");
            }
            hasNextPage = false;
        } else {
            if (mAdapter != null) {
                // addData records the page in networkList as well, so a later setData keeps it.
                mAdapter.addData(list);
            }
        }
    }

    @Override
    public void onReceptacleSwap() {
        // 如果交换图片后，同时又处于图片编辑状态，则需要更新单张图片的缩放移动索引值
        if (mPosterView != null && mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
            mFilterLayout.show();
        }
    }

    public static STPosterFragment newInstance() {
        return new STPosterFragment();
    }

    @Override
    public void updateSavingState(boolean isSaving) {
        // isSaving is inherited from BaseStitchFragment.
        this.isSaving = isSaving;
    }

    @SuppressLint("StaticFieldLeak")
    private class MyNetworkBackgroundTask extends AsyncTask<PosterBackgroundBean, Void, Bitmap> {
        private String url;
        private PosterBackgroundBean data;

        @Override
        protected Bitmap doInBackground(PosterBackgroundBean... weakReferences) {
            PosterBackgroundBean data = weakReferences[0];
            // A null bean makes the task return null, which onPostExecute reports as a download
            // failure.
            if (data == null) {
                return null;
            }
            this.data = data;
            this.url = data.getPath();
            Bitmap bitmap = FileUtil.getBitmap(FileUtils.getCachePath(ImageLoader.hashKeyFromUri(data.getPath())));
            if (bitmap == null) {
                bitmap = ImageLoader.downloadBitmap(data.getSizingPath());
                if (bitmap != null) {
                    FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(data.getPath()), bitmap, false);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The loading view and the busy flag are cleared before the result is checked, so they
            // are reset on failure too.
            changeLoadingVisibility(false);
            isLoadBackground = false;
            if (bitmap != null) {
                // The background path is recorded before the canvas is rebuilt, in the same order
                // as onNetworkItemDataSuccess.
                PosterHelper.getInstance().setBackgroundPath(data.getPath());
                // 重置画布
                mPosterView.init(StitchMemory.getFreeBitmaps(), (ArrayList<PosterPointBean>) data.getPointList(),
                        bitmap);
            } else {
                showToast("当前网络异常，图片下载失败");
            }
        }
    }

    /**
     * -----------------------------RecyclerView中的item-----------------------------
     */
    private class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * itemList is what the strip shows. networkList keeps only the pages added by addData, so
         * setData can append them again after replacing the leading items.
         */
        private ArrayList<PosterBackgroundBean> itemList = new ArrayList<>();
        private ArrayList<PosterBackgroundBean> networkList = new ArrayList<>();

        /**
         * 设置选中的索引项
         *
         * @param position 索引
         */
        private void setSelectPosition(int position) {
            // An out-of-range position clears every selection; a valid one selects exactly that
            // item. The whole list is then redrawn.
            if (position >= 0 && position < itemList.size()) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (i == position) {
                        itemList.get(i).setSelect(true);
                    } else {
                        itemList.get(i).setSelect(false);
                    }
                }
            } else {
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FunctionHolder) {
                FunctionHolder functionHolder = (FunctionHolder) holder;
                // The click handler captures the position from the time of binding;
                // notifyDataSetChanged rebinds every item, so positions stay current after the
                // list changes.
                final PosterBackgroundBean data = itemList.get(position);
                functionHolder.setFunctionData(data);
                functionHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    // 每个退出分支都需上报点击埋点
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        // A tap is rejected while no background has loaded, while the filter
                        // layout is open, while no slot points exist, while a background task
                        // runs, or while touch is disabled. Only when all checks pass does it
                        // start a task.
                        if (mDefaultLoadingRl.getVisibility() == View.VISIBLE) {
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
                            PELog.w("点击透传，请注意操作");
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (mPoints == null || mPoints.size() == 0) {
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (isLoadBackground) {
                            showToast("背景加载中，请稍后重试");
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (!PosterHelper.getInstance().getTouchState()) {
                            STToastUtil.showMessage(STPosterFragment.this.getContext(), "正在处理中，请稍后。。。");
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The flag is set before execute, so a second tap before onPostExecute is
                        // rejected.
                        isLoadBackground = true;
                        changeLoadingVisibility(true);
                        setSelectPosition(position);
                        mTask = new MyNetworkBackgroundTask();
                        mTask.execute(data);
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionHolder(LayoutInflater.from(STPosterFragment.this.getActivity())
                    .inflate(R.layout.stitch_poster_item, parent, false));
        }

        /**
         * 设置新数据集合，会清除原有数据
         *
         * @param list
         */
        public synchronized void setData(ArrayList<PosterBackgroundBean> list) {
            // Replaces the leading items with list and keeps the network pages after them. For
            // example, seven placeholders plus two network items gives nine strip items.
            itemList.clear();
            itemList.addAll(list);
            itemList.addAll(networkList);
            notifyDataSetChanged();
        }

        /**
         * 添加新的网络背景数据集合
         *
         * @param list
         */
        synchronized void addData(ArrayList<PosterBackgroundBean> list) {
            // A null list is ignored. Otherwise the page goes to the end of both lists and the
            // strip is redrawn.
            if (list != null) {
                itemList.addAll(list);
                networkList.addAll(list);
                notifyDataSetChanged();
            }
        }

        synchronized void clearNetworkList() {
            // Resets the fragment's paging to the first page and drops the stored network pages.
            // itemList is left untouched until the next setData.
            STPosterFragment.this.mPageNum = 1;
            STPosterFragment.this.hasNextPage = true;
            networkList.clear();
        }
    }

    /**
     * Binds one strip item, showing a selection border and a thumbnail.
     */
    private class FunctionHolder extends RecyclerView.ViewHolder {

        private View borderView;
        private ImageView comingIv;
        View rootView;

        FunctionHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            comingIv = rootView.findViewById(R.id.comingIv);
            borderView = rootView.findViewById(R.id.selectBorder);
        }

        @SuppressLint("SetTextI18n")
        void setFunctionData(PosterBackgroundBean data) {
            if (data != null) {
                if (data.isSelect()) {
                    borderView.setVisibility(View.VISIBLE);
                } else {
                    borderView.setVisibility(View.GONE);
                }
                // With no thumbnail path it shows the default background drawable. Otherwise it
                // prefers an existing local thumbnail file and falls back to the remote thumbnail,
                // with the default icon as placeholder and error image in both cases.
                if (TextUtils.isEmpty(data.getThumbnailPath())) {
                    comingIv.setImageDrawable(StitchMemory.getContext().getResources()
                            .getDrawable(R.drawable.st_poster_default__background));
                } else {
                    // 优先获取本地缓存路径
                    if (!TextUtils.isEmpty(data.getThumbNativePath())
                            && (new File(data.getThumbNativePath()).exists())) {
                        Glide.with(StitchMemory.getContext())
                                .load(data.getThumbNativePath()).apply(
                                new RequestOptions().placeholder(R.mipmap.st_default_icon)
                                        .error(R.mipmap.st_default_icon))
                                .into(comingIv);
                    } else {
                        Glide.with(StitchMemory.getContext())
                                .load(data.getThumbnailPath())
                                .apply(new RequestOptions().placeholder(R.mipmap.st_default_icon)
                                        .error(R.mipmap.st_default_icon))
                                .into(comingIv);
                    }
                }
            }
        }
    }

    /**
     * The activity is captured before posting, so the result still reaches it if the fragment
     * detaches in the meantime. A null activity means nothing is reported.
     */
    private void notifyActivityResult(final boolean isSuccess, final String path) {
        if (getActivity() != null) {
            final StitchComponent activity = (StitchComponent) getActivity();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onSaveResult(isSuccess, path);
                }
            });
        }
    }

    private void showToast(final String msg) {
        STToastUtil.showMessage(StitchMemory.getContext(), msg);
    }

    @Override
    public void save4kResult() {
        // A visible loading view means no poster background is shown yet. In that case it toasts,
        // turns touch back on and hides the activity's loading view instead of saving.
        if (mDefaultLoadingRl != null && mDefaultLoadingRl.getVisibility() == View.VISIBLE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        StitchComponent activity = (StitchComponent) getActivity();
                        showToast("当前海报没有可保存的内容");
                        PosterHelper.getInstance().setTouchState(true);
                        activity.onHide();
                    }
                }
            });
            if (getActivity() != null) {
                final StitchComponent activity = (StitchComponent) getActivity();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onHide();
                    }
                });
            }
            return;
        }
        // Otherwise PosterView saves the result and both outcomes are forwarded on the main
        // thread. Without a PosterView, failure is reported at once.
        if (mPosterView != null) {
            mPosterView.saveOrigin4KResult(new PosterView.SaveListener() {
                @Override
                public void onSuccess(final String path) {
                    notifyActivityResult(true, path);
                }

                @Override
                public void onFail() {
                    notifyActivityResult(false, null);
                }
            });
        } else {
            notifyActivityResult(false, null);
        }
    }
}
