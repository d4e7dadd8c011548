/*
 * Runs the free-layout stitching screen: a FreeView canvas laid out from the StitchMemory images,
 * a horizontal strip of background options, and a bottom filter panel that edits the selected
 * image. The strip starts with two fixed entries, aspect (type 1) and blur (type 2), which back up
 * the canvas and open their own activities. Type 3 entries come in pages from BackgroundCache and
 * are fetched by an AsyncTask that checks a disk cache before downloading. A pull-to-left gesture
 * drives paging through a page counter, a busy flag and an end flag, which the BackgroundCache
 * callbacks update. Save results and the loading overlay go to the host activity, which is cast to
 * StitchComponent.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.adapter.decoration.STFreeBackgroundDecoration;
import com.galmelix.hzx.pesdk.bean.FreeBackgroundBean;
import com.galmelix.hzx.pesdk.callback.FreePageChangeCallback;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.ui.picstitch.FreeAspectActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.FreeBlurActivity;
import com.galmelix.hzx.pesdk.utils.BackgroundCache;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.pulltorefresh.PulToLeftViewGroup;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.galmelix.hzx.pesdk.view.stitchview.FreeView;
import com.galmelix.hzx.pesdk.view.stitchview.filterlayout.BottomFilterLayout;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreePlateUtil;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

/**
 * Serves as the FreeView edit listener, the activity's page-change callback and the
 * BackgroundCache free-background callback, so canvas selection, activity results and cache data
 * all arrive through the overrides below.
 */
public class STFreeFragment extends BaseStitchFragment implements FreeView.EditListener,
        FreePageChangeCallback, BackgroundCache.FreeBackgroundCallback{

    private PulToLeftViewGroup mRefreshLayout;
    private TextView mRightTv;
    private ImageView mRightIv;
    private RecyclerView mFreeRv;
    private FreeAdapter mAdapter;
    /**
     * Bound to the main looper so notifyActivityResult runs onSaveResult on the main thread,
     * whatever thread the SaveListener calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest background download, kept so onDestroyView can cancel it.
     */
    private MyNetworkBackgroundTask mTask;

    /**
     * Page number the next pull uses. A value of 1 reloads from the local cache and then becomes
     * 2. Any other value is passed to getNextPageFreeBackground. Each next-page success raises it
     * by one, and clearNetworkList sets it back to 1.
     */
    private volatile int mPageNum = 2;
    /**
     * Set false by an empty or null page. Set true by a non-empty page or by clearNetworkList.
     */
    private boolean hasNextPage = true;
    /**
     * Chooses the animated progress image over the text label as the view that follows the pull.
     * The "no more" text is only written in text mode.
     */
    private boolean useGif = true;
    /**
     * True while a next-page request is pending, so pulls made in the meantime return early.
     * Cleared on a next-page success or a FREE_DETAILS_NEXT_PAGE error.
     */
    private volatile boolean isLoadFromNetwork = false;
    /**
     * True from a type 3 click until its bitmap is applied or fails. While set, clicks on the
     * strip only show a toast. It is also cleared by onOriginItemDataSuccess and onDestroyView.
     */
    private boolean backgroundSetting = false;

    private BottomFilterLayout mFilterLayout;
    private FreeView mFreeFv;

    /**
     * Current aspect mode of the canvas. It starts at SIXTEEN_NINE in initView, changes only when
     * the aspect page reports a switch, and is passed to both launched activities.
     */
    private FreeView.Mode mMode;
    /**
     * Layout template from FreePlateUtil for the number of pictures. It is computed once in
     * initView and passed on with mMode.
     */
    private float[][] mTemplate;

    public static STFreeFragment newInstance(){
        return new STFreeFragment();
    }

    /**
     * Shows or hides the host's tab layout. It is hidden while the filter panel is open. Nothing
     * happens if the fragment is detached or the activity is finishing.
     */
    private void changeTabVisibility(boolean b){
        StitchComponent activity = (StitchComponent) getActivity();
        if(activity != null && !activity.isFinishing()){
            activity.changeTabLayoutState(b);
        }
    }

    /**
     * Switches the host's loading overlay with onShow and onHide, under the same detached or
     * finishing guard.
     */
    private void changeLoadingVisibility(boolean b){
        StitchComponent mainActivity = (StitchComponent) getActivity();
        if(mainActivity != null && !mainActivity.isFinishing()){
            if(b){
                mainActivity.onShow();
            } else {
                mainActivity.onHide();
            }
        }
    }

    public void showToast(String message) {
        STToastUtil.showMessage(StitchMemory.getContext(), message);
    }

    /**
     * The activity is captured when this is called. If the fragment is already detached, the
     * result is dropped rather than posted.
     */
    private void notifyActivityResult(boolean success, String savePath){
        if(getActivity() != null){
            final StitchComponent activity = (StitchComponent) getActivity();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onSaveResult(success, savePath);
                }
            });
        }
    }

    /**
     * Stores the flag in the isSaving field inherited from the base fragment.
     */
    @Override
    public void updateSavingState(boolean isSaving) {
        this.isSaving = isSaving;
    }

    @Override
    public String saveBitmap() {
        return null;
    }

    @Override
    public void changePictureInternal(Bitmap bitmap, String synchPath, boolean hasIndex, int position) {
        if(bitmap == null){
            return;
        }
        if(mFreeFv != null){
            mFreeFv.changeTargetContainerBitmap(position, bitmap, synchPath, hasIndex);
        }
        if(hasIndex){
            mFilterLayout.show();
        }
    }

    @Override
    public boolean dismiss() {
        if(mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE){
            mFilterLayout.hide();
            changeTabVisibility(true);
            return true;
        }
        return false;
    }

    @Override
    public void save4kResult() {
        if(mFreeFv != null){
            mFreeFv.saveOrigin4KResult(new FreeView.SaveListener() {
                @Override
                public void onSuccess(String synchPath) {
                    notifyActivityResult(true, synchPath);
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

    @Override
    public void notifyBorderAspectBackgroundResult(boolean isBackChange, FreeView.Mode mode) {
        if(isBackChange){
            //比例页面切换了
            mMode = mode;
            mFreeFv.changeAspect(mode, StitchMemory.getFreeBitmaps());
            mFreeFv.updateData(false);
        } else {
            //比例页面没有切换
            mFreeFv.updateData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle isSaveInstanceState) {
        // Views are bound first because initView and initData use them. The filter panel starts
        // hidden, and this fragment registers with BackgroundCache before initData's posted
        // request, so the first results reach it.
        View rootView = inflater.inflate(R.layout.stitch_fragment_stitch_free, container, false);
        mFreeRv = rootView.findViewById(R.id.freeRv);
        mFreeFv = rootView.findViewById(R.id.freeFv);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRightTv = rootView.findViewById(R.id.rightTv);
        mRightIv = rootView.findViewById(R.id.progressIv);
        mFilterLayout = rootView.findViewById(R.id.filterLayout);
        mFilterLayout.hide();

        mFreeFv.setEditListener(this);

        BackgroundCache.getInstance().setFreeBackgroundCallback(this);
        // The view chosen here is the one the pull layout moves with the finger. In gif mode,
        // Glide plays the progress drawable in it.
        if(useGif){
            mRightIv.setVisibility(View.VISIBLE);
            mRightTv.setVisibility(View.GONE);
            mRefreshLayout.setMoveViews(mRightIv);
            Glide.with(StitchMemory.getContext())
                    .load(R.drawable.pe_background_progress)
                    .into(mRightIv);
        } else {
            mRightIv.setVisibility(View.GONE);
            mRightTv.setVisibility(View.VISIBLE);
            mRefreshLayout.setMoveViews(mRightTv);
        }
        mRefreshLayout.setOnPullToLeftListener(new PulToLeftViewGroup.OnPullToLeftListener() {
            @Override
            public void onReleaseFingerToUpload() {
            }

            @Override
            public void onStartToUpload() {
                // Once hasNextPage is false, pulls do nothing until a later non-empty page arrives
                // or clearNetworkList resets paging.
                if(hasNextPage){
                    if(mPageNum == 1){
                        //第二页数据由本地返回
                        mPageNum++;
                        BackgroundCache.getInstance().retrieveFreeBackgroundDetailsCache();
                    } else {
                        if(isLoadFromNetwork){
                            //拉取下一页数据中不在加载更多数据
                            return;
                        }
                        // Set before the request so repeated pulls during the request hit the
                        // early return above.
                        isLoadFromNetwork = true;
                        BackgroundCache.getInstance().getNextPageFreeBackground(mPageNum);
                    }
                }
            }
        });
        initView();
        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the task means AsyncTask skips onPostExecute, so a late download cannot touch
        // the destroyed canvas. The busy flag is reset and the fragment unhooks from
        // BackgroundCache.
        mFilterLayout.releaseListener();
        if(mTask != null && !mTask.isCancelled()){
            mTask.cancel(true);
        }
        backgroundSetting = false;
        BackgroundCache.getInstance().releaseFromFree();
    }

    private void initData() {
        // Builds the two fixed entries, aspect then blur. setData appends any networkList pages
        // after them, so here they sit at positions 0 and 1.
        ArrayList<FreeBackgroundBean> beans = new ArrayList<>(2);
        FreeBackgroundBean bean = new FreeBackgroundBean();
        bean.setType(1);
        bean.setName("比例");
        beans.add(bean);

        FreeBackgroundBean blurBean = new FreeBackgroundBean(R.mipmap.background_blur_no_radius_icon);
        blurBean.setType(2);
        blurBean.setName("模糊背景");
        beans.add(blurBean);

        mAdapter.setData(beans);
        //获取，透传数据
        mFreeFv.post(new Runnable() {
            @Override
            public void run() {
                BackgroundCache.getInstance().retrieveFreeBackgroundDetailsCache();
            }
        });
    }

    /**
     * Sets up the horizontal strip, registers for page changes from the host, and lays out the
     * canvas in 16:9 with a template for the picture count. It then wires the filter panel to the
     * canvas.
     */
    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFreeRv.setLayoutManager(manager);
        if(getActivity() != null) {
            ((StitchComponent) getActivity()).setFreePageChangeCallback(this);
        }
        mAdapter = new FreeAdapter();
        STFreeBackgroundDecoration itemDecoration = new STFreeBackgroundDecoration(4);

        mFreeRv.addItemDecoration(itemDecoration);

        mFreeRv.setAdapter(mAdapter);

        // The template depends only on the number of images. For example, three free bitmaps give
        // map(3).
        int picSize = StitchMemory.getFreeBitmaps().size();
        mMode = FreeView.Mode.SIXTEEN_NINE;
        mTemplate = FreePlateUtil.getPlate().map(picSize);
        mFreeFv.init(StitchMemory.getFreeBitmaps(), FreeView.Mode.SIXTEEN_NINE, mTemplate);

        // Routes panel actions to the canvas. Dialog show and hide toggle FreeHelper's touch
        // state, which both strip clicks and checkTouchOrClickEnable read, so editing is blocked
        // while a dialog is up.
        mFilterLayout.setFilterListener(new BottomFilterLayout.FilterListener() {
            @Override
            public void onPictureMirrorLR() {
                mFreeFv.horFlipBitmap();
            }

            @Override
            public void onPictureMirrorTB() {
                mFreeFv.verFlipBitmap();
            }

            @Override
            public void onPictureRotated() {
                mFreeFv.rotateBitmap();
            }

            @Override
            public void onPictureChanged() {
                StitchComponent activity = (StitchComponent) getActivity();
                if(activity != null && !activity.isFinishing()){
                    // Asks the host to pick a replacement for the selected image's original index.
                    // The result comes back through changePictureInternal.
                    activity.changePicture(mFreeFv.getSelectContainerOriginIndex());
                }
            }

            @Override
            public void onRecover() {
                mFreeFv.recoverBitmap();
            }

            @Override
            public void onNativeFilterResult(@NonNull Bitmap bitmap, byte[] updateMatrix) {
                mFreeFv.setNativeFilterBitmap(bitmap, updateMatrix);
            }

            @Override
            public void onNetworkFilterResult(Bitmap bitmap, String synchPath) {
                mFreeFv.setNetworkFilterBitmap(bitmap, synchPath);
            }

            @Override
            public void onDialogShow() {
                FreeHelper.getInstance().setTouchState(false);
                changeLoadingVisibility(true);
            }

            @Override
            public void onDialogHide() {
                FreeHelper.getInstance().setTouchState(true);
                changeLoadingVisibility(false);
            }
        });

        // Lets the panel read the selected image, its matrix for a given ratio, and its original
        // index from the canvas, instead of keeping its own copy.
        mFilterLayout.setViewCallback(new BottomFilterLayout.ViewCallback() {
            @Override
            public Matrix getBitmapMatrix(float ratio) {
                return mFreeFv.getSelectMatrixForFilterItem(ratio);
            }

            @Override
            public Bitmap getBitmapSource() {
                return mFreeFv.getSelectBitmap();
            }

            @Override
            public int getBitmapIndex() {
                return mFreeFv.getSelectContainerOriginIndex();
            }

            @Override
            public boolean checkTouchOrClickEnable() {
                return FreeHelper.getInstance().getTouchState();
            }
        });
    }

    @Override
    public void onEditHide() {
        if(mFilterLayout != null){
            mFilterLayout.hide();
            changeTabVisibility(true);
        }
    }

    @Override
    public void onEditShow() {
        if(mFilterLayout != null){
            mFilterLayout.show();
            changeTabVisibility(false);
        }
    }

    @Override
    public void onEditUpdate() {
        mFilterLayout.updateOriginPicture();
    }

    @Override
    public void onFirstPageDetailsDataSuccess(ArrayList<FreeBackgroundBean> bgDetailList) {
        if(mAdapter != null){
            mAdapter.setData(bgDetailList);
        }
    }

    @Override
    public void onNetworkItemDataSuccess(String synchPath, Bitmap bitmap) {
        //网络下载成功
        backgroundSetting = false;
        changeLoadingVisibility(false);
        if (bitmap != null) {
            mFreeFv.setNetworkBackground(bitmap, synchPath);
        } else {
            showToast("当前网络异常，图片下载失败");
        }
    }

    @Override
    public void onOriginItemDataSuccess(String synchPath, Bitmap originParamBmp) {
        PELog.e("自由背景回调相应");
        backgroundSetting = false;
        mAdapter.clearNetworkList();
        changeLoadingVisibility(false);
        if (originParamBmp != null) {
            mFreeFv.setBlurBackground(originParamBmp);
            mFreeFv.updateBlurOriginPath(synchPath);
            mFreeFv.updateBlurProgress(50);
        }
    }

    @Override
    public void onNextPageDetailsDataSuccess(ArrayList<FreeBackgroundBean> bgDetailBeen) {
        // The busy flag is released before the counter moves. For example, when page 2 arrives,
        // mPageNum becomes 3 for the next pull.
        isLoadFromNetwork = false;
        mPageNum++;
        // A null or empty page marks the end. hasNextPage stays false until a later non-empty page
        // arrives or clearNetworkList resets paging, and with it false onStartToUpload does nothing.
        if(bgDetailBeen != null && bgDetailBeen.size() > 0){
            if(mAdapter != null){
                mAdapter.addData(bgDetailBeen);
                hasNextPage = true;
            }
        } else {
            if(mRightTv != null && !useGif){
                mRightTv.setText("没有更多");
            }
            hasNextPage = false;
        }
    }

    @Override
    public void onError(String errorMsg, BackgroundCache.Type type) {
        showToast(errorMsg);
        if(type == BackgroundCache.Type.FREE_DETAILS_NEXT_PAGE){
            isLoadFromNetwork = false;
        }
    }

    /**
     * itemList is what the strip shows. networkList keeps every page added through addData, so
     * setData can put them back after new leading entries. For example, setData with two fixed
     * items plus two kept network items gives four items.
     */
    private class FreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private ArrayList<FreeBackgroundBean> itemList = new ArrayList<>();
        private ArrayList<FreeBackgroundBean> networkList = new ArrayList<>();

        FreeAdapter(){

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionHolder(LayoutInflater.from(getActivity()).inflate(R.layout.stitch_free_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof FunctionHolder){
                final FunctionHolder functionHolder = (FunctionHolder) holder;

                // The bean and position are captured when the item is bound. notifyDataSetChanged
                // rebinds every row, so they follow list changes.
                final FreeBackgroundBean bean = itemList.get(position);
                functionHolder.setFunctionData(bean);
                functionHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View view) {

                        handleFreeBackground(bean, position);
                        BoeDataAutoTrackHelper.trackViewOnClick(view);

                    }
                });
            }
        }

        /**
         * Checks run in order: open filter panel, background download in progress, touch disabled.
         * Only then does the click change the selection and dispatch on the entry type.
         */
        private void handleFreeBackground(final FreeBackgroundBean bean, int position){
            if(mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE){
                PELog.w("点击透传，请注意操作");
                return;
            }

            if(backgroundSetting){
                showToast("当前网络环境较差，正在下载并设置背景图片,请稍后重试");
                return;
            }

            if(!FreeHelper.getInstance().getTouchState()){
                STToastUtil.showMessage(getContext(), "正在处理中，请稍后。。。");
                return;
            }

            setSelectPosition(position);

            // Types 1 and 2 back up the canvas before opening the aspect or blur page with the
            // current mode and template. Their result comes back through
            // notifyBorderAspectBackgroundResult.
            if(bean.getType() == 1){
                //不需要下载数据
                mFreeFv.backupData();
                FreeAspectActivity.launchFreeAspectActivity(getActivity(), mMode, mTemplate);

            } else if(bean.getType() == 2){
                mFreeFv.backupData();
                FreeBlurActivity.launchFreeBlurActivity(getActivity(), mMode, mTemplate);
            }
            else if(bean.getType() == 3){
                // The flag and overlay are set before the task starts, so further strip clicks are
                // refused until onPostExecute clears them.
                backgroundSetting = true;
                changeLoadingVisibility(true);
                //网络获取
                mTask = new MyNetworkBackgroundTask();
                mTask.execute(bean);
            }
        }

        /**
         * Any position below 1 or past the end clears every selection. Otherwise only that item is
         * selected. For example, position 0 selects nothing and position 2 selects only item 2.
         */
        private void setSelectPosition(int position) {
            if(position < 1 || position >= itemList.size()){
                for(int i = 0; i < itemList.size(); i++){
                    itemList.get(i).setSelect(false);
                }
            } else {
                for(int i = 0; i < itemList.size(); i++) {
                    if(i == position){
                        itemList.get(i).setSelect(true);
                    } else {
                        itemList.get(i).setSelect(false);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Appends to both lists, so the page survives a later setData.
         */
        synchronized void addData(ArrayList<FreeBackgroundBean> list) {
            itemList.addAll(list);
            networkList.addAll(list);
            notifyDataSetChanged();
        }

        public synchronized void setData(ArrayList<FreeBackgroundBean> list) {
            this.itemList.clear();
            this.itemList.addAll(list);
            this.itemList.addAll(networkList);
            notifyDataSetChanged();
        }

        /**
         * Also resets the outer paging state: more pages allowed, next pull reloads page 1 from
         * the local cache.
         */
        synchronized void clearNetworkList(){
            networkList.clear();
            hasNextPage = true;
            mPageNum = 1;
        }

        private class FunctionHolder extends RecyclerView.ViewHolder {
            View rootView;
            private CorpImageView comingIv;
            private ImageView borderView;
            private TextView aspectTv;
            private TextView backgroundTv;
            private View lineView;

            FunctionHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                comingIv = itemView.findViewById(R.id.backgroundItemIv);
                borderView = itemView.findViewById(R.id.backgroundBorderIv);
                aspectTv = itemView.findViewById(R.id.aspectName);
                backgroundTv = itemView.findViewById(R.id.backgroundNameTv);
                lineView = itemView.findViewById(R.id.lineView);

                comingIv.setDefaultRadius(0);
            }

            @SuppressLint("SetTextI18n")
            void setFunctionData(FreeBackgroundBean freeBackgroundBean) {
                if (freeBackgroundBean != null) {
                    if (freeBackgroundBean.isSelect()) {
                        borderView.setVisibility(View.VISIBLE);
                    } else {
                        borderView.setVisibility(View.INVISIBLE);
                    }

                    String nameString = freeBackgroundBean.getName();
                    if (!TextUtils.isEmpty(nameString)) {
                        backgroundTv.setText(nameString);
                    }

                    if (freeBackgroundBean.getType() == 1) {
                        comingIv.setVisibility(View.GONE);
                        // The aspect entry hides its border even when selected, matching
                        // setSelectPosition never selecting position 0.
                        borderView.setVisibility(View.GONE);
                        aspectTv.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                    } else if (freeBackgroundBean.getType() == 2) {
                        comingIv.setVisibility(View.VISIBLE);
                        aspectTv.setVisibility(View.GONE);
                        comingIv.setImageResource(freeBackgroundBean.getBitmap());
                        lineView.setVisibility(View.GONE);
                    } else {
                        comingIv.setVisibility(View.VISIBLE);
                        aspectTv.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        // A local thumbnail file is preferred when its path is set and the file
                        // exists. Otherwise the thumbnail URL is loaded.
                        if (!TextUtils.isEmpty(freeBackgroundBean.getThumbPath())
                                && new File(freeBackgroundBean.getThumbPath()).exists()) {
                            Glide.with(StitchMemory.getContext())
                                    .load(freeBackgroundBean.getThumbPath())
                                    .apply(new RequestOptions().placeholder(R.mipmap.st_default_icon)
                                            .error(R.mipmap.st_default_icon))
                                    .into(comingIv);
                        } else {
                            Glide.with(StitchMemory.getContext())
                                    .load(freeBackgroundBean.getThumbUrl())
                                    .apply(new RequestOptions().placeholder(R.mipmap.st_default_icon)
                                            .error(R.mipmap.st_default_icon))
                                    .into(comingIv);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a cached bitmap under a hash of the bean's URL. On a miss it downloads the display
     * URL and stores the result under that same key, so the next lookup for this URL hits. The
     * result is applied on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyNetworkBackgroundTask extends AsyncTask<FreeBackgroundBean, Void, Bitmap> {

        private String synchPath;

        @Override
        protected Bitmap doInBackground(FreeBackgroundBean... freeBackgroundBeen) {
            FreeBackgroundBean bean = freeBackgroundBeen[0];
            if(bean == null){
                STLog.d("save -- Bitmap doInBackground---null");
                return null;
            }
            // The bean's URL is kept so onPostExecute can hand it to the canvas with the bitmap.
            synchPath = bean.getUrl();
            STLog.d("save -- url="+synchPath);
            String path = FileUtils.getCachePath(ImageLoader.hashKeyFromUri(bean.getUrl()));
            STLog.d("save -- sd_path="+path);
            Bitmap bmp = FileUtil.getBitmap(path);
            if(bmp == null){
                STLog.d("save -- bitmap is null ="+bean.getDisplayUrl());
                bmp = ImageLoader.downloadBitmap(bean.getDisplayUrl());
                if(bmp != null){
                    FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(bean.getUrl()), bmp, false);
                }
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. It ends the busy state before applying the bitmap or
            // showing the failure toast, so a failed download does not lock the strip.
            backgroundSetting = false;
            changeLoadingVisibility(false);
            if(null != bitmap){
                mFreeFv.setNetworkBackground(bitmap, synchPath);
            } else {
                showToast("当前网络异常，图片下载失败");
            }
        }
    }

}
