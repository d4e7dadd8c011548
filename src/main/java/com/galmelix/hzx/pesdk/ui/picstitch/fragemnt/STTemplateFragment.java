/*
 * Shows a stitched-picture template editor: a horizontal strip of text entries and template
 * thumbnails sits above a TemplateView, which lays the cached bitmaps into the selected template.
 * The template arrays and bitmaps come from StitchMemory in onCreate. onCreateView wires the
 * views, then initView and initData fill the strip and post the first layout. Editing one picture
 * opens a filter layout whose list merges an original-picture entry, network art filters and
 * filters read from the database by an AsyncTask, and that task then starts the network request.
 * The host activity drives saving and page changes through the callback interface, and save
 * results are posted back on the main looper.
 */
package com.galmelix.hzx.pesdk.ui.picstitch.fragemnt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.adapter.STFilterAdapter;
import com.galmelix.hzx.pesdk.callback.TemplatePageChangeCallback;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.network.callback.JsonCallback;
import com.galmelix.hzx.pesdk.core.network.manager.BOEHttpManager;
import com.galmelix.hzx.pesdk.core.network.utils.XJson;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.response.STArtFilterDetailsResponse;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateAspectActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateBackgroundActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateBorderActivity;
import com.galmelix.hzx.pesdk.ui.procedure.bean.ArtFilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterGroupBean;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class STTemplateFragment extends BaseStitchFragment implements View.OnClickListener, TemplateView.EditPicListener, TemplateView.SwapListener, TemplatePageChangeCallback {

    /**
     * Argument keys for the two icon arrays; newInstance writes them and onCreate reads them back.
     */
    private static final String ICONS_OFF = "icons_off";
    private static final String ICONS_ON = "icons_on";

    /**
     * The off and on icon arrays are read in parallel by the same index in initData, so the on
     * array must be at least as long as the off array.
     */
    private int[] templateOffIcons;
    private int[] templateOnIcons;
    /**
     * Template layouts taken from StitchMemory; the entry at mCurrentTemplateIndex is what
     * TemplateView draws and what the border, aspect and background screens receive.
     */
    private float[][][] templates;
    /**
     * View type of the label and divider items in the strip; template items use 0, and
     * onCreateViewHolder picks the layout by comparing against this value.
     */
    private final int TEXT_TYPE = 1;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private TemplateAdapter mAdapter;
    private RecyclerView mTemplateRv;
    private TemplateView mTemplateView;
    /**
     * Aspect mode passed to every TemplateView call; it changes only when
     * notifyBorderAspectBackgroundResult adopts the mode returned by the aspect screen.
     */
    private TemplateView.Mode mMode = TemplateView.Mode.SIXTEEN_NINE;
    /**
     * Index into templates, equal to the tapped adapter position minus 4 because the first four
     * strip items are not templates; tapping position 6 selects template 2.
     */
    private int mCurrentTemplateIndex = 0;
    /**
     * Bound to the main looper so that save results reach the activity on the UI thread, whichever
     * thread the save listener calls back on.
     */
    private Handler mHandler;

    // 图片滤镜
    private ArrayList<FilterBean> mTotalSTFilterBeans, mDatabaseSTFilterBeans, mNetWorkArtSTFilterBeans;
    private STFilterAdapter mSTFilterAdapter;
    /**
     * Kept so that initFilterWindow does not start a second database load while one is running,
     * and so that onDestroyView can cancel it.
     */
    private LoadFilterTask mLoadedFilterTask;
    private RecyclerView mFilterRv;
    private ViewGroup mFilterLayout;
    private PopupWindow mEditWindow;

    public STTemplateFragment() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Turns each ArtFilterBean into an unselected FilterBean of type 2 and replaces the cached
     * network list only if the new list differs from it. isDataChanged stays true on every failure
     * path (empty response, unparsable JSON, missing data, empty list), so the adapter is still
     * rebuilt from the cached lists. It becomes false only when the fetched list matches the
     * cache, and then showFilterView just refreshes the first item's bitmap.
     */
    private void HandleArtFilterResult(String response) {
        boolean isDataChanged = true;
        if (!TextUtils.isEmpty(response)) {
            STArtFilterDetailsResponse details = XJson.parseObject(response, STArtFilterDetailsResponse.class);
            if (details != null) {
                STArtFilterDetailsResponse.ContentListBean data = details.getData();
                if (data != null) {
                    List<ArtFilterBean> contentList = data.getContentList();
                    if (contentList != null && !contentList.isEmpty()) {
                        ArrayList<FilterBean> tempFilterBeans = new ArrayList<>(contentList.size());
                        FilterBean filterBean;
                        for (ArtFilterBean artFilterBean : contentList) {
                            filterBean = new FilterBean();
                            filterBean.setNetId(artFilterBean.getId());
                            filterBean.setType(2);
                            filterBean.setOrderNo(artFilterBean.getOrderNo());
                            filterBean.setName(artFilterBean.getIconName());
                            filterBean.setPath(artFilterBean.getPath());
                            filterBean.setSelect(false);
                            tempFilterBeans.add(filterBean);
                        }
                        // Compared position by position, so the same filters in a different order
                        // count as a change and trigger a full rebuild.
                        if (isDifferentFilters(tempFilterBeans, mNetWorkArtSTFilterBeans)) {
                            mNetWorkArtSTFilterBeans.clear();
                            mNetWorkArtSTFilterBeans.addAll(tempFilterBeans);
                        } else {
                            isDataChanged = false;
                        }
                    } else {
                        // The previous network list is kept, but isDataChanged is still true, so
                        // the adapter is rebuilt from what is cached.
                        STLog.e("列表为空");
                    }
                } else {
                    showToast("暂时没有网络艺术滤镜");
                    STLog.e("数据类解析失败");
                }
            } else {
                STLog.e("json解析失败");
            }
        } else {
            showToast("暂时没有网络艺术滤镜");
        }
        showFilterView(isDataChanged);
    }

    /**
     * Builds the strip in a fixed order: three labelled text items, one divider (isEnd true, no
     * name), then one template item per off icon. setSelect relies on this order, treating
     * positions 0 to 3 as function entries; startFunction maps 0, 1 and 2 to border, aspect and
     * background, and the divider at 3 falls to the default case.
     */
    private void initData() {
        ArrayList<TemplateBean> begins = new ArrayList<>(9);
        TemplateBean templateBean = new TemplateBean();
        templateBean.setName(getString(R.string.border_string));
        templateBean.setType(TEXT_TYPE);
        templateBean.setEnd(false);
        begins.add(templateBean);

        templateBean = new TemplateBean();
        templateBean.setName(getString(R.string.aspect_string));
        templateBean.setType(TEXT_TYPE);
        templateBean.setEnd(false);
        begins.add(templateBean);

        templateBean = new TemplateBean();
        templateBean.setName(getString(R.string.background_string));
        templateBean.setType(TEXT_TYPE);
        templateBean.setEnd(false);
        begins.add(templateBean);

        templateBean = new TemplateBean();
        templateBean.setType(TEXT_TYPE);
        templateBean.setEnd(true);
        begins.add(templateBean);

        TemplateBean bean;
        //模板
        for (int i = 0, size = templateOffIcons.length; i < size; i++) {
            bean = new TemplateBean(templateOffIcons[i], templateOnIcons[i]);
            // Only the first template starts selected, matching the initial mCurrentTemplateIndex
            // of 0.
            if (i == 0) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            bean.setEnd(false);
            // Type 0 makes onCreateViewHolder inflate the template layout with a FunctionHolder.
            bean.setType(0);
            begins.add(bean);
        }
        mAdapter.setData(begins);
    }

    /**
     * Returns early once the activity is gone. The filter adapter is created once and reused on
     * later openings, while the layout manager and adapter are set on the list each time.
     */
    @TargetApi(17)
    private void initFilterWindow(RecyclerView filterRv) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
        if (mSTFilterAdapter == null) {
            // The host activity must implement StitchComponent; otherwise this cast throws
            // ClassCastException.
            StitchComponent component = getActivity() != null ? (StitchComponent) getActivity() : null;
            mSTFilterAdapter = new STFilterAdapter(getActivity(), component);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        filterRv.setLayoutManager(manager);
        filterRv.setAdapter(mSTFilterAdapter);
        // The database is read only while the cached list is empty. On later openings the network
        // list is requested again directly, so each opening of the edit layout issues one request.
        // A database load still in progress fetches and shows the list itself when it finishes.
        if (mLoadedFilterTask != null && mLoadedFilterTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // A new list is assigned before the task starts, so onPostExecute appends into it and
        // showFilterView reads a non-null list after the load. If the database yields no filters,
        // the list stays empty and the next opening starts another load.
        if (mDatabaseSTFilterBeans == null || mDatabaseSTFilterBeans.size() == 0) {
            mDatabaseSTFilterBeans = new ArrayList<>();
            mLoadedFilterTask = new LoadFilterTask();
            mLoadedFilterTask.execute();
        } else {
            loadArtFilterFromNetwork();
        }
    }

    /**
     * Sets up the strip adapter, registers this fragment for page-change callbacks and posts the
     * first template layout.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTemplateRv.setLayoutManager(linearLayoutManager);
        mAdapter = new TemplateAdapter();
        mTemplateRv.setAdapter(mAdapter);

        //获取更换页面的回调
        StitchComponent stActivity = (StitchComponent) getActivity();
        if (stActivity != null && !stActivity.isFinishing()) {
            stActivity.setTemplatePageChangeCallback(this);
        }

        // Posting defers init until after view creation has finished. The guard skips it when the
        // cache has no templates or the index is out of range.
        mTemplateView.post(new Runnable() {
            @Override
            public void run() {
                if (templates != null && bitmaps != null && mCurrentTemplateIndex >= 0 && mCurrentTemplateIndex < templates.length) {
                    mTemplateView.setDefaultInitResetEnable(true);
                    mTemplateView.init(mMode, templates[mCurrentTemplateIndex], bitmaps);
                }
            }
        });
    }

    /**
     * Returns true when the sizes differ, when any dest element is null, or when any pair at the
     * same position is unequal by FilterBean.equals. Source must not be null. For example, source
     * [a, b] against dest [a, c] mismatches at position 1 and returns true.
     */
    private boolean isDifferentFilters(ArrayList<FilterBean> source, ArrayList<FilterBean> dest) {
        if (source.size() != dest.size()) return true;
        int size = source.size();
        for (int position = 0; position < size; position++) {
            FilterBean filterBean = dest.get(position);
            if (filterBean == null) {
                return true;
            } else if (!filterBean.equals(source.get(position))) {
                return true;
            }
        }
        return false;
    }

    private void loadArtFilterFromNetwork() {
        // Created lazily so that HandleArtFilterResult always has a list to compare against and to
        // replace.
        if (mNetWorkArtSTFilterBeans == null) mNetWorkArtSTFilterBeans = new ArrayList<>();
        // GET request with no parameters; the response body arrives as a JSON string.
        BOEHttpManager.getInstance().doOriginGetRequest(PESdk.BASE_URL + "ig-rs/artfilter/artFilterIcon", new HashMap<>(), new JsonCallback() {
            @Override
            public void onFail(Exception e) {
                showToast(e.getMessage());
                STLog.e(e.getMessage());
                // On failure the list is still rebuilt with whatever network filters were cached
                // earlier, so the database filters remain visible.
                showFilterView(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    STLog.i("json 结果：" + response);
                }
                // An empty response is also passed on; HandleArtFilterResult shows a toast for it
                // and keeps isDataChanged true.
                HandleArtFilterResult(response);
            }
        });
    }

    /**
     * Relays the current mode, template and bitmaps to TemplateView after a template change; it
     * requires templates to be non-null and the index to be in range.
     */
    public void updateStitchViewByAspectOrLayout() {
        mTemplateView.changeLayoutOrAspect(mMode, templates[mCurrentTemplateIndex], bitmaps);
    }

    /**
     * The icon arrays travel in the arguments bundle, and onCreate reads them back.
     */
    public static STTemplateFragment newInstance(int[] icons_off, int[] icons_on) {
        STTemplateFragment fragment = new STTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray(ICONS_OFF, icons_off);
        bundle.putIntArray(ICONS_ON, icons_on);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The activity is captured at call time, and the callback is posted to the main handler so
     * that onSaveResult runs on the UI thread. If the fragment is detached at call time, nothing
     * is reported.
     */
    private void notifyActivityResult(final boolean saveResult, final String savePath) {
        if (getActivity() != null) {
            final StitchComponent activity = ((StitchComponent) getActivity());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onSaveResult(saveResult, savePath);
                }
            });
        }
    }

    /**
     * Shows the filter layout, disables the activity's tab layout while editing, then lets
     * initFilterWindow load or reload the filter list.
     */
    private void showEditLayout() {
        if (mFilterLayout != null) {
            mFilterLayout.setVisibility(View.VISIBLE);
            StitchComponent stitchComponent = ((StitchComponent) getActivity());
            if (stitchComponent != null) {
                stitchComponent.changeTabLayoutState(false);
            }
            initFilterWindow(mFilterRv);
        }
    }

    /**
     * When true, rebuilds the whole list: an original-picture entry of type 0 with net id "12"
     * that carries the selected vessel's backup bitmap, then the network filters (type 2), then
     * the database filters (type 1). resetLastPosition clears the adapter's previous selection
     * before the new data is set. When false, the existing list is kept and only its first entry's
     * bitmap is refreshed.
     */
    private void showFilterView(boolean isDataChanged) {
        if (isDataChanged) {
            mTotalSTFilterBeans = new ArrayList<>();
            FilterBean bean = new FilterBean();
            bean.setName("原图");
            bean.setType(0);
            bean.setNetId("12");
            bean.setSelect(false);
            if (TemplateHelper.getInstance().getSelectVessel() != null) {
                bean.setBitmap(TemplateHelper.getInstance().getSelectVessel().getBackupBitmap());
            }
            mTotalSTFilterBeans.add(bean);
            if (mNetWorkArtSTFilterBeans != null && mNetWorkArtSTFilterBeans.size() != 0)
                mTotalSTFilterBeans.addAll(mNetWorkArtSTFilterBeans);
            // This relies on initFilterWindow having already assigned mDatabaseSTFilterBeans.
            mTotalSTFilterBeans.addAll(mDatabaseSTFilterBeans);
            if (mSTFilterAdapter != null) {
                mSTFilterAdapter.resetLastPosition();
                mSTFilterAdapter.setData(mTotalSTFilterBeans);
            }
        } else {
            if (mSTFilterAdapter != null) {
                // The first item is the original-picture entry added in the true branch, so only
                // its thumbnail needs to follow the current picture.
                List<FilterBean> resultList = mSTFilterAdapter.getData();
                if (resultList != null && resultList.size() != 0) {
                    FilterBean filterBean = resultList.get(0);
                    if (TemplateHelper.getInstance().getSelectVessel() != null) {
                        filterBean.setBitmap(TemplateHelper.getInstance().getSelectVessel().getBackupBitmap());
                        mSTFilterAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void showToast(String content) {
        STToastUtil.showMessage(getActivity(), content);
    }

    /**
     * Each case saves TemplateHelper's state with backupData before the child screen opens, so
     * that notifyBorderAspectBackgroundResult can restore it with recoverData. Type 3, the
     * divider, does nothing.
     */
    private void startFunction(int type) {
        switch (type) {
            case 0:
                TemplateHelper.getInstance().backupData();
                TemplateBorderActivity.startBorderActivity(getActivity(), mMode, templates[mCurrentTemplateIndex]);
                break;
            case 1:
                TemplateHelper.getInstance().backupData();
                TemplateAspectActivity.startAspectActivity(getActivity(), mMode, templates[mCurrentTemplateIndex]);
                break;
            case 2:
                TemplateHelper.getInstance().backupData();
                TemplateBackgroundActivity.startBackgroundActivity(getActivity(), mMode, templates[mCurrentTemplateIndex]);
                break;
            default:
                break;
        }
    }

    /**
     * With backToOrigin, or when the template and free sizes match, only the picture at the given
     * position is replaced. Otherwise the same bitmap and path go into every vessel: with three
     * vessels, indices 0, 1 and 2 are all replaced. The view is redrawn, and after backToOrigin
     * the filter list is rebuilt so that the original entry shows the new backup bitmap.
     */
    @Override
    public void changePictureInternal(Bitmap bitmap, String path, boolean backToOrigin, int position) {
        if (backToOrigin) {
            TemplateHelper.getInstance().changeTargetIndexPic(bitmap, path, position);
        } else {
            if (StitchMemory.isTemplateAndFreeSizeSame()) {
                TemplateHelper.getInstance().changeTargetIndexPic(bitmap, path, position);
            } else {
                int vesselsSize = TemplateHelper.getInstance().getVessels().size();
                for (int index = 0; index < vesselsSize; index++) {
                    TemplateHelper.getInstance().changeTargetIndexPic(bitmap, path, index);
                }
            }
        }
        if (mTemplateView != null) mTemplateView.invalidate();
        if (backToOrigin) {
            showFilterView(true);
        }
    }

    /**
     * Consumes back presses in order: the edit window first, then the visible filter layout. It
     * returns true when either was handled. In the first branch, a selected picture is cleared (-1
     * means none) and the tab layout is re-enabled; the method returns true even when no picture
     * was selected.
     */
    @Override
    public boolean dismiss() {
        if (mEditWindow != null && mEditWindow.isShowing()) {
            if (mTemplateView.getEditPicPosition() != -1) {
                mTemplateView.onUpdateClickPosition(-1);
                TemplateHelper.getInstance().clearSingleClickVessel();
                mTemplateView.invalidate();
                StitchComponent stitchComponent = (StitchComponent) getActivity();
                if (stitchComponent != null) {
                    stitchComponent.changeTabLayoutState(true);
                }
            }
            return true;
        } else if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
            mFilterLayout.setVisibility(View.GONE);
            StitchComponent stitchComponent = (StitchComponent) getActivity();
            if (stitchComponent != null) {
                stitchComponent.changeTabLayoutState(true);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing before the view exists. When the flag is true, the temporary deep clone and the
     * selection are cleared and the returned aspect mode is adopted. When it is false, recoverData
     * restores the state saved in startFunction and mMode is left unchanged. Both branches reset
     * the view's listeners and redraw the current template.
     */
    @Override
    public void notifyBorderAspectBackgroundResult(boolean isNotChanged, TemplateView.Mode aspectMode) {
        if (mTemplateView == null) return;
        if (isNotChanged) {
            TemplateHelper.getInstance().clearDeepCloneTemp();
            mTemplateView.resetListener();
            TemplateHelper.getInstance().clearSelectState();
            mMode = aspectMode;
            mTemplateView.refresh(mMode, templates[mCurrentTemplateIndex], bitmaps, false, false, false);
        } else {
            TemplateHelper.getInstance().recoverData();
            mTemplateView.resetListener();
            mTemplateView.refresh(mMode, templates[mCurrentTemplateIndex], bitmaps, false, false, false);
        }
    }

    /**
     * Closes the filter layout without touching the picture selection, and hands the tab layout
     * back to the activity.
     */
    @Override
    public void onCancelEdit() {
        if (mFilterLayout != null) {
            mFilterLayout.setVisibility(View.GONE);
            StitchComponent stitchComponent = (StitchComponent) getActivity();
            if (stitchComponent != null) {
                stitchComponent.changeTabLayoutState(true);
            }
        }
    }

    /**
     * Taps are ignored until TemplateView reports its data as loaded, and while TemplateHelper's
     * touch state is false, in which case a toast is shown. Every path calls trackViewOnClick once
     * before leaving.
     */
    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (mTemplateView == null || !mTemplateView.isDataLoadedReady()) {
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!TemplateHelper.getInstance().getTouchState()) {
            showToast("正在处理中，请稍后。。。");
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Asks the activity to replace the picture at the selected vessel's origin index, which
        // requires a vessel to be selected.
        if (id == R.id.selectIv) {
            if (getActivity() != null) {
                ((StitchComponent) getActivity()).changePicture(TemplateHelper.getInstance().getSelectVessel().transformer.originIndex);
            }
        } else if (id == R.id.rotateIv) {
            // After rotating or flipping, the filter list is rebuilt so the original-picture
            // thumbnail shows the transformed picture.
            TemplateHelper.getInstance().rotateSelectPic();
            showFilterView(true);
        } else if (id == R.id.mirrorLRIv) {
            TemplateHelper.getInstance().flipHorizontalSelectPic();
            showFilterView(true);
        } else if (id == R.id.mirrorTBIv) {
            TemplateHelper.getInstance().flipVerticalSelectPic();
            showFilterView(true);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads templateOffIcons.length, so the fragment needs the arguments written by
        // newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            templateOffIcons = bundle.getIntArray(ICONS_OFF);
            templateOnIcons = bundle.getIntArray(ICONS_ON);
        }
        // The bitmaps and templates are read from the shared StitchMemory cache, which must
        // already be filled when the fragment is created.
        bitmaps = StitchMemory.getTemplateBitmaps();
        templates = StitchMemory.getPlatesFromCache();
    }

    /**
     * Finds the views and registers this fragment as picture-edit, swap and button listener, then
     * builds the strip.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stitch_fragment_stitch_template, container, false);
        mTemplateRv = view.findViewById(R.id.templateRv);
        mTemplateView = view.findViewById(R.id.stitchView);
        mFilterLayout = view.findViewById(R.id.filterLayout);
        ImageView selectIv = view.findViewById(R.id.selectIv);
        ImageView rotateIv = view.findViewById(R.id.rotateIv);
        ImageView mirrorLRIv = view.findViewById(R.id.mirrorLRIv);
        ImageView mirrorTBIv = view.findViewById(R.id.mirrorTBIv);
        mFilterRv = view.findViewById(R.id.filterRecycler);
        mTemplateView.setEditPicListener(this);
        mTemplateView.setSwapListener(this);
        selectIv.setOnClickListener(this);
        rotateIv.setOnClickListener(this);
        mirrorTBIv.setOnClickListener(this);
        mirrorLRIv.setOnClickListener(this);
        // initView must run before initData, because initData hands its items to the mAdapter
        // created in initView.
        initView();
        initData();
        return view;
    }

    /**
     * Releases the TemplateView's listeners and context when the fragment itself is destroyed, not
     * just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTemplateView != null) {
            mTemplateView.releaseListenersAndContext();
        }
    }

    /**
     * Cancelling the database task stops onPostExecute from appending to the list after the view
     * is gone. Nulling the reference lets the next initFilterWindow start a fresh load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mEditWindow != null && mEditWindow.isShowing()) {
            mEditWindow.dismiss();
        }
        mEditWindow = null;
        if (mLoadedFilterTask != null && !mLoadedFilterTask.isCancelled()) {
            mLoadedFilterTask.cancel(true);
            mLoadedFilterTask = null;
        }
    }

    /**
     * Called by TemplateView when a picture is chosen for editing; it opens the filter layout.
     */
    @Override
    public void onEditPicture() {
        if (mFilterLayout != null) {
            showEditLayout();
        }
    }

    /**
     * Only when the filter layout is already open does it re-run showEditLayout, so the filter
     * list is fetched again for the swapped picture.
     */
    @Override
    public void onSwap() {
        if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
            showEditLayout();
        }
    }

    /**
     * Reports the outcome through notifyActivityResult; without a TemplateView the failure is
     * reported at once.
     */
    @Override
    public void save4kResult() {
        if (mTemplateView != null) {
            mTemplateView.saveOrigin4KResult(new TemplateView.SaveListener() {
                @Override
                public void onFail() {
                    notifyActivityResult(false, null);
                }

                @Override
                public void onSuccess(String path) {
                    notifyActivityResult(true, path);
                }
            });
        } else {
            notifyActivityResult(false, null);
        }
    }

    /**
     * Saves synchronously and returns the path, or null when there is no view. It also clears the
     * inherited isSaving flag, so strip taps are accepted again.
     */
    @Override
    public String saveBitmap() {
        String savePath = null;
        if (mTemplateView != null) {
            savePath = mTemplateView.saveStitchResult();
        }
        isSaving = false;
        return savePath;
    }

    /**
     * Set by the host around saving; strip item clicks are ignored while it is true.
     */
    @Override
    public void updateSavingState(boolean savingState) {
        isSaving = savingState;
    }

    /**
     * Holds the strip items, and each item's type decides which holder binds it.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<TemplateBean> itemList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemList.get(position).getType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The click listener is replaced on every bind and captures the bound position.
            if (holder instanceof FunctionHolder) {
                ((FunctionHolder) holder).setFunctionData(itemList.get(position));
            } else if (holder instanceof TextHolder) {
                ((TextHolder) holder).setFunctionData(itemList.get(position));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    if (mTemplateView == null || !mTemplateView.isDataLoadedReady()) {
                        BoeDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Template changes are blocked during a save so the layout does not change
                    // under it.
                    if (isSaving) {
                        BoeDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    setSelect(position);
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Text and divider items share one layout, and TextHolder toggles which part is
            // visible.
            if (viewType == TEXT_TYPE) {
                return new TextHolder(LayoutInflater.from(getActivity()).inflate(R.layout.stitch_text_item, parent, false));
            } else {
                return new FunctionHolder(LayoutInflater.from(getActivity()).inflate(R.layout.stitch_template_item, parent, false));
            }
        }

        /**
         * Copies the given items into its own list, so later changes to the caller's list do not
         * affect the strip.
         */
        public void setData(ArrayList<TemplateBean> photoBeans) {
            itemList.clear();
            itemList.addAll(photoBeans);
            notifyDataSetChanged();
        }

        /**
         * Ignored while the filter layout is open. Positions 0 to 3 go to startFunction. A higher
         * position becomes the only selected item, sets the template index and re-lays the view;
         * tapping position 4 selects template 0.
         */
        void setSelect(int position) {
            if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            //前四项为功能入口和分隔线
            if (position <= 3) {
                startFunction(position);
            } else {
                //设置每个item的状态
                for (int i = 0, size = itemList.size(); i < size; i++) {
                    TemplateBean data = itemList.get(i);
                    if (i == position) {
                        data.setSelect(true);
                    } else {
                        data.setSelect(false);
                    }
                }
                mCurrentTemplateIndex = position - 4;
                notifyDataSetChanged();
                updateStitchViewByAspectOrLayout();
            }
        }
    }

    /**
     * Shows a template item's on icon when it is selected and its off icon otherwise, as the
     * background of comingIv.
     */
    private class FunctionHolder extends RecyclerView.ViewHolder {

        View rootView;
        private ImageView comingIv;

        FunctionHolder(View view) {
            super(view);
            rootView = view;
            comingIv = view.findViewById(R.id.comingIv);
        }

        @SuppressLint("SetTextI18n")
        void setFunctionData(TemplateBean data) {
            if (data != null) {
                if (data.isSelect()) {
                    comingIv.setBackgroundResource(data.getBitmapOnRes());
                } else {
                    comingIv.setBackgroundResource(data.getBitmapOffRes());
                }
            }
        }
    }

    /**
     * Shows either the divider line (isEnd) or the item's name, never both.
     */
    private class TextHolder extends RecyclerView.ViewHolder {

        private TextView functionTv;
        View rootView;
        private View lineView;

        TextHolder(View view) {
            super(view);
            rootView = view;
            functionTv = view.findViewById(R.id.functionTv);
            lineView = view.findViewById(R.id.lineView);
        }

        @SuppressLint("SetTextI18n")
        void setFunctionData(TemplateBean data) {
            if (data != null) {
                if (data.isEnd()) {
                    lineView.setVisibility(View.VISIBLE);
                    functionTv.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.GONE);
                    functionTv.setVisibility(View.VISIBLE);
                    functionTv.setText(data.getName());
                }
            }
        }
    }

    /**
     * Reads filter groups from AppDatabase in the background, skips the group with the literal
     * name, and gathers each remaining group's filters. It gives them the mOutPics icons by
     * position and type 1. onPostExecute runs on the UI thread, appends them to
     * mDatabaseSTFilterBeans and then starts the network request.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadFilterTask extends AsyncTask<Void, Integer, List<FilterGroupBean>> {

        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask publishes the background
         * writes to the UI thread.
         */
        private final ArrayList<FilterBean> mLoadedBeans = new ArrayList<>();

        @Override
        protected List<FilterGroupBean> doInBackground(Void... voids) {
            List<FilterGroupBean> filterGroupBeans = AppDatabase.getInstance().FilterGroupDao().loadFilterGroup();
            for (FilterGroupBean filterGroupBean : filterGroupBeans) {
                if (filterGroupBean.getFilterGroupName().equals("匠心")) {
                    continue;
                }
                int groupId = filterGroupBean.getFilterGroupId();
                List<FilterBean> filterList = AppDatabase.getInstance().filterDao().findFiltersById(groupId);
                mLoadedBeans.addAll(filterList);
            }
            STLog.i("Filters loaded successfully from database");
            FilterBean filterBean;
            int size = mLoadedBeans.size();
            int outSize = mOutPics.length;
            for (int position = 0; position < size; position++) {
                filterBean = mLoadedBeans.get(position);
                // Only the first mOutPics.length filters get an icon; with 30 filters, positions 0
                // to 23 receive icons and 24 to 29 keep their own resId.
                if (position < outSize) {
                    filterBean.setResId(mOutPics[position]);
                }
                filterBean.setType(1);
            }
            return filterGroupBeans;
        }

        @Override
        protected void onPostExecute(List<FilterGroupBean> filterGroupBeans) {
            mDatabaseSTFilterBeans.addAll(mLoadedBeans);
            // With no groups, neither the network request nor showFilterView is started from here.
            if (filterGroupBeans != null && filterGroupBeans.size() > 0) {
                loadArtFilterFromNetwork();
            }
        }
    }

    /**
     * One strip item: type 1 with a name or the isEnd divider flag, or type 0 with on and off icon
     * resources. The select flag picks the icon.
     */
    private class TemplateBean {
        private String name;
        private int bitmapOffRes;
        private int bitmapOnRes;
        private boolean isSelect;
        private int type;
        private boolean isEnd;

        TemplateBean() {
        }

        /**
         * Used for template items, whose icons come from the argument arrays.
         */
        TemplateBean(int bitmapOffRes, int bitmapOnRes) {
            this.bitmapOffRes = bitmapOffRes;
            this.bitmapOnRes = bitmapOnRes;
        }

        int getBitmapOffRes() {
            return bitmapOffRes;
        }

        int getBitmapOnRes() {
            return bitmapOnRes;
        }

        String getName() {
            return name;
        }

        int getType() {
            return type;
        }

        boolean isEnd() {
            return isEnd;
        }

        boolean isSelect() {
            return isSelect;
        }

        void setBitmapOffRes(int bitmapOffRes) {
            this.bitmapOffRes = bitmapOffRes;
        }

        void setBitmapOnRes(int bitmapOnRes) {
            this.bitmapOnRes = bitmapOnRes;
        }

        void setEnd(boolean end) {
            isEnd = end;
        }

        void setName(String name) {
            this.name = name;
        }

        void setSelect(boolean select) {
            isSelect = select;
        }

        void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Icons assigned by position to the database filters in LoadFilterTask; there are 24, so any
     * later filters keep their own resId.
     */
    private static final int[] mOutPics = {R.mipmap.pe_filter1_out, R.mipmap.pe_filter2_out, R.mipmap.pe_filter3_out,
            R.mipmap.pe_filter4_out, R.mipmap.pe_filter5_out, R.mipmap.pe_filter6_out, R.mipmap.pe_filter7_out,
            R.mipmap.pe_filter8_out, R.mipmap.pe_filter9_out, R.mipmap.pe_filter10_out, R.mipmap.pe_filter11_out,
            R.mipmap.pe_filter12_out, R.mipmap.pe_filter13_out, R.mipmap.pe_filter14_out, R.mipmap.pe_filter15_out,
            R.mipmap.pe_filter16_out, R.mipmap.pe_filter17_out, R.mipmap.pe_filter18_out, R.mipmap.pe_filter19_out,
            R.mipmap.pe_filter20_out, R.mipmap.pe_filter21_out, R.mipmap.pe_filter22_out, R.mipmap.pe_filter23_out,
            R.mipmap.pe_filter24_out};
}
