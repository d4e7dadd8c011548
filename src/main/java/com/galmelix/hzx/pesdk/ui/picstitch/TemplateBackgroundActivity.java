/*
 * Hosts the screen where the user picks the background of a photo template: either a blurred copy
 * of one of the template's source photos, or an image from a downloaded background group. A
 * singleton BackgroundCache delivers the group list, one group's detail items and single images
 * back through the callback methods this activity implements. The TemplateHelper singleton holds
 * the background state (blur value, source path, type) that the TemplateView draws. The group
 * strip, the blur panel and the details panel are swapped by visibility and tracked in mDialog (0,
 * 1, 2), which back, close and confirm handling read. Blurring and network loading run in
 * AsyncTasks that hand their bitmap to the view on the main thread, and leaving returns RESULT_OK
 * or RESULT_CANCELED with the mode to the caller.
 */
package com.galmelix.hzx.pesdk.ui.picstitch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.adapter.decoration.STBackgroundDecoration;
import com.galmelix.hzx.pesdk.adapter.decoration.STBlurDecoration;
import com.galmelix.hzx.pesdk.adapter.holder.STBackgroundHolder;
import com.galmelix.hzx.pesdk.adapter.holder.STNetworkBackgroundHolder;
import com.galmelix.hzx.pesdk.bean.STBackgroundBean;
import com.galmelix.hzx.pesdk.bean.STNetworkBackgroundBean;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.image.ImageLoader;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.db.BackgroundDatabase;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.utils.BackgroundCache;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.galmelix.hzx.pesdk.view.stitchview.DiscreteTextSeekBar;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the seek bar, template view and background cache listener interfaces, so all three
 * call straight back into this activity. The shown callbacks update views, which Android allows
 * only on the main thread.
 */
public class TemplateBackgroundActivity extends FragmentActivity implements View.OnClickListener,
        DiscreteTextSeekBar.ProgressChangeListener,
        TemplateView.EditPicListener,
        TemplateView.SwapListener,
        BackgroundCache.TemplateBackgroundCallback {
    /**
     * Panel selectors passed to showBackgroundLayout; they only choose a branch and are not
     * adapter positions, although dispatchTargetClick maps group position 0 to BACKGROUND_BLUR.
     */
    private static final int BACKGROUND_BLUR = 5;
    private static final int BACKGROUND_DETAILS = 6;
    /**
     * Always true, so every detail image that has to be downloaded is also saved locally and
     * written back to its database row.
     */
    private final boolean NEED_SAVE_PICTURE = true;

    /**
     * The three bottom panels. showBackgroundLayout and showBottomGroup switch between them, and
     * mDialog records the open one: 0 for mBackgroundLayout, 1 for the blur panel, 2 for the
     * details panel.
     */
    private ViewGroup mBlurLayout;
    private ViewGroup mDetailsLayout;
    private ViewGroup mBackgroundLayout;
    private TemplateView mStitchView;

    private RecyclerView networkBackgroundItemRv;
    private BackgroundAdapter mBackgroundAdapter;
    private BackgroundDetailsAdapter mBackgroundDetailsAdapter;

    /**
     * Main-thread handler that MyNetworkBackgroundTask uses to hand its bitmap from the worker
     * thread back to the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DiscreteTextSeekBar blurSb;
    /**
     * Holds only the most recently started blur task; earlier, still running ones remain reachable
     * through mBlurTasks.
     */
    private BlurBackgroundTask mBackgroundTask;
    //未完成的高斯模糊异步任务
    private final ArrayList<BlurBackgroundTask> mBlurTasks = new ArrayList<>();
    /**
     * Unblurred source photo for the blur background. onChange re-blurs this bitmap at each new
     * slider value, so the slider has no effect until it has been set.
     */
    private Bitmap mBackgroundSource;

    private BlurAdapter mBlurAdapter;
    private LinearLayout mProgressLl;

    private TemplateView.Mode mMode;
    private float[][] template;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * 0 means the group strip is showing, 1 the blur panel, 2 the details panel. onBackPressed and
     * goBack read it to decide whether a panel must be closed first.
     */
    private int mDialog = 0;
    private PopupWindow mWindow;
    private RecyclerView blurRecyclerView;
    private TextView mNetworkTitleTv;
    /**
     * Built once from bitmaps the first time the blur panel opens and handed to every later
     * BlurAdapter, so the beans and their selection flags carry over between openings.
     */
    private ArrayList<PreviewBean> previewBeans;

    private MyNetworkBackgroundTask myNetworkBackgroundTask;
    /**
     * Position of the detail item last requested. -1 means none, so any tap loads. It is shared by
     * BackgroundDetailsAdapter and MyNetworkBackgroundTask, which sets it back to -1 after a
     * failed download so the same item can be retried.
     */
    private int mLastPosition;
    /**
     * True while a detail image is being fetched. Detail taps are refused until showBitmap or
     * onDetailsItemDataSuccess clears it.
     */
    private volatile boolean backgroundSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stitch_activity_background);
        mStitchView = findViewById(R.id.stitchView_background);
        mBlurLayout = findViewById(R.id.layout_background_blur);
        mDetailsLayout = findViewById(R.id.layout_background_details);
        mBackgroundLayout = findViewById(R.id.bottom_layout);
        ImageView backgroundCloseIv = findViewById(R.id.backgroundCloseIv);
        ImageView backgroundConformIv = findViewById(R.id.backgroundConformIv);

        RecyclerView backgroundItemRv = findViewById(R.id.backgroundItemRv);
        mProgressLl = findViewById(R.id.progressLl);

        // Registered before initBackgroundItem requests the group list, so the cache already has
        // this activity as receiver when it calls onGroupDataSuccess.
        BackgroundCache.getInstance().setTemplateBackgroundCallback(this);
        initBackgroundItem(backgroundItemRv);

        backgroundCloseIv.setOnClickListener(this);
        backgroundConformIv.setOnClickListener(this);
        mStitchView.setEditPicListener(this);
        mStitchView.setSwapListener(this);

        initData();
    }

    private void initBackgroundItem(RecyclerView rv) {
        mBackgroundAdapter = new BackgroundAdapter(getApplicationContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new STBackgroundDecoration(20));
        rv.setAdapter(mBackgroundAdapter);

        getBackgroundGroup();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            //模式
            mMode = (TemplateView.Mode) intent.getSerializableExtra("mode");
            //功能作用域
            template = (float[][]) intent.getSerializableExtra("template");
        }
        // The photos come from StitchMemory rather than the intent and replace the empty list the
        // field starts with. initPreviewRv and BlurAdapter size and fill themselves from this
        // list, so they depend on this assignment having run.
        bitmaps = StitchMemory.getTemplateBitmaps();
        // Queued on the view, so the refresh runs only after onCreate has returned and the view is
        // attached. resetListener is called before every refresh, and refresh gets the mode and
        // template read from the intent above.
        mStitchView.post(new Runnable() {
            @Override
            public void run() {
                mStitchView.resetListener();
                mStitchView.refresh(mMode, template, bitmaps, false, false, false);
            }
        });
    }

    private void getBackgroundGroup() {
        //加载背景组图
        BackgroundCache.getInstance().retrieveTemplateBackgroundGroupCache();
    }

    /**
     * Group position 0 always opens the blur panel, with group id "-1", whatever bean sits there.
     * Any other position opens the details panel for the bean at that index. An out-of-range index
     * does nothing, because getTargetBean returns null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void dispatchTargetClick(int index) {
        if (index == 0) {
            showBackgroundLayout(BACKGROUND_BLUR, "-1", "模糊背景");
        } else {
            STBackgroundBean targetBean = mBackgroundAdapter.getTargetBean(index);
            if (targetBean != null) {
                showBackgroundLayout(BACKGROUND_DETAILS, targetBean.getId(),targetBean.getTagName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the template view reports its data loaded. Inside a panel it
        // closes the panel, restores the last bitmap through TemplateHelper and redraws. From the
        // group strip it leaves with RESULT_CANCELED.
        if (mStitchView != null && mStitchView.isDataLoadedReady()) {
            if (mDialog == 1 || mDialog == 2) {
                showBottomGroup();
                TemplateHelper.getInstance().recoverLastBitmap();
                mStitchView.invalidate();
            } else {
                goBack(false);
            }
        }
    }

    /**
     * The switch sets mDialog and which panel is visible. The following branch binds that panel's
     * views only the first time it opens, and reloads its content on every opening. A position
     * other than the two constants changes nothing.
     */
    private void showBackgroundLayout(int position, String bgGroupChildId, String networkTitle) {
        switch (position) {
            case BACKGROUND_BLUR:
                mDialog = 1;
                mBackgroundLayout.setVisibility(View.GONE);
                mBlurLayout.setVisibility(View.VISIBLE);
                break;

            case BACKGROUND_DETAILS:
                mDialog = 2;
                mBackgroundLayout.setVisibility(View.GONE);
                mDetailsLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The blur panel opens with a blur of the current photo already applied at the default
        // value 50, before the thumbnail strip is built.
        if (position == BACKGROUND_BLUR) {
            changeBackground();
            // blurRecyclerView being non-null marks that the blur panel's buttons and slider are
            // already wired up, so listeners and slider rules are set only once.
            if (blurRecyclerView == null) {
                blurRecyclerView = findViewById(R.id.blurItemRv);
                blurSb = findViewById(R.id.blurSb);
                ImageView backgroundCloseIv = findViewById(R.id.blurCloseIv);
                ImageView backgroundConformIv = findViewById(R.id.blurConformIv);
                backgroundCloseIv.setOnClickListener(this);
                backgroundConformIv.setOnClickListener(this);

                blurSb.setProgressChangeListener(this);
                blurSb.setProgressScaleFactor(0.01f);
                // 设置范围，连续滑动的长度
                blurSb.setDiscreteStepAndLength(100, 4);
                // 该属性可不设置，该属性表示关闭进度显示提示
                blurSb.setTextSeekingVisible(false);
                // 添加滑动特殊效果数值设置
                blurSb.addRules(0f, "0");
                blurSb.addRules(0.25f, "0.25");
                blurSb.addRules(0.5f, "0.5");
                blurSb.addRules(0.75f, "0.75");
                blurSb.addRules(1f, "1");
                // Starts at 50, matching the blur value that changeBackground stores.
                blurSb.setProgress(50);
            }
            // A new BlurAdapter is built on every opening; the shared previewBeans keep the data.
            initPreviewRv(blurRecyclerView);
        } else if (position == BACKGROUND_DETAILS) {
            // mNetworkTitleTv being non-null marks that the details panel views are bound. The
            // title is changed only when a non-empty one is passed.
            if (mNetworkTitleTv == null) {
                mNetworkTitleTv = findViewById(R.id.networkBorderTitleTv);
                ImageView backgroundCloseIv = findViewById(R.id.networkBackgroundCloseIv);
                ImageView backgroundConformIv = findViewById(R.id.networkBackgroundConformIv);
                networkBackgroundItemRv = findViewById(R.id.networkBackgroundItemRv);
                backgroundCloseIv.setOnClickListener(this);
                backgroundConformIv.setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(networkTitle)) {
                mNetworkTitleTv.setText(networkTitle);
            }
            initNetWorkBackground(networkBackgroundItemRv, bgGroupChildId);
        }
    }

    /**
     * Resets the blur value and slider to 50. It then takes the photo behind the selected vessel
     * or, with no selection, the vessel returned by getOriginIndexVessel(0). That photo's path
     * becomes the background origin path, and its bitmap, when the index lies inside the bitmap
     * list, is blurred. When neither vessel exists, only the blur value and slider change.
     */
    private void changeBackground() {
        Vessel vessel = TemplateHelper.getInstance().getSelectVessel();
        TemplateHelper.getInstance().updateBackgroundBlur(50);
        if (blurSb != null) {
            blurSb.setProgress(50);
        }
        if (vessel != null) {
            int index = vessel.transformer.originIndex;
            String path = StitchMemory.getTemplatePaths().get(index);
            TemplateHelper.getInstance().updateBackgroundOriginPath(path);
            Bitmap bm = null;
            if (vessel.transformer.originIndex < StitchMemory.getTemplateBitmaps().size()) {
                bm = StitchMemory.getTemplateBitmaps().get(vessel.transformer.originIndex);
            }

            // Remembered so later slider moves re-blur this same photo.
            if (bm != null) {
                mBackgroundSource = bm;
                // Radius 50 * 25 / 100 = 12.5, the same mapping onChange uses for a slider value
                // of 50.
                mBackgroundTask = new BlurBackgroundTask(50 * 25f / 100f);
                mBackgroundTask.execute(bm);
                mProgressLl.setVisibility(View.VISIBLE);
            }
        } else {
            Vessel vessel1 = TemplateHelper.getInstance().getOriginIndexVessel(0);
            if (vessel1 != null) {
                int index = vessel1.transformer.originIndex;
                String path = StitchMemory.getTemplatePaths().get(index);
                TemplateHelper.getInstance().updateBackgroundOriginPath(path);

                Bitmap bm = null;
                if (vessel1.transformer.originIndex < StitchMemory.getTemplateBitmaps().size()) {
                    bm = StitchMemory.getTemplateBitmaps().get(vessel1.transformer.originIndex);
                }
                if (bm != null) {
                    mBackgroundSource = bm;
                    mBackgroundTask = new BlurBackgroundTask(50 * 25f / 100f);
                    mBackgroundTask.execute(bm);
                    mProgressLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The item decoration is added only once, because the RecyclerView lives on between openings
     * while the adapter does not. The selected thumbnail follows the original photo of the vessel
     * being edited, or else the first photo. setSelect ignores out-of-range indices, so with an
     * empty list nothing is marked.
     */
    private void initPreviewRv(RecyclerView rv) {
        mBlurAdapter = new BlurAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new STBlurDecoration(14));
        }
        rv.setAdapter(mBlurAdapter);

        if (previewBeans == null) {
            previewBeans = new ArrayList<>(bitmaps.size());
            for (Bitmap bitmap : bitmaps) {
                PreviewBean previewBean = new PreviewBean(bitmap);
                previewBeans.add(previewBean);
            }
        }
        // setData does not notify. The newly set adapter is laid out anyway, and setSelect below
        // redraws whenever its index is in range.
        mBlurAdapter.setData(previewBeans);
        if (mStitchView != null && mStitchView.getEditPicPosition() != -1) {
            int position = mStitchView.getEditPicPosition();
            Vessel vessel = TemplateHelper.getInstance().getTargetVessel(position);
            if (vessel != null) {
                mBlurAdapter.setSelect(vessel.transformer.originIndex);
            } else {
                mBlurAdapter.setSelect(0);
            }
        } else {
            mBlurAdapter.setSelect(0);
        }
    }

    /**
     * The adapter and layout manager are created on first use only; later groups reuse them.
     * mLastPosition is set to -1 and the list emptied before the request, so the previous group's
     * items disappear at once and the first tap in the new group always loads. The cache answers
     * later through onDetailsDataSuccess or onError.
     */
    private void initNetWorkBackground(RecyclerView rv, String bgGroupId) {
        PELog.e("1、加载新的背景详情布局");
        if (mBackgroundDetailsAdapter == null) {
            mBackgroundDetailsAdapter = new BackgroundDetailsAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.addItemDecoration(new STBackgroundDecoration(20));
            rv.setAdapter(mBackgroundDetailsAdapter);
        }

        mBackgroundDetailsAdapter.resetLastPosition();

        //重置位置并开始加载
        mBackgroundDetailsAdapter.setData(new ArrayList<>());
        mBackgroundDetailsAdapter.notifyDataSetChanged();

        //开始加载详情页
        BackgroundCache.getInstance().retrieveTemplateBackgroundDetailsCache(bgGroupId);
    }

    /**
     * Only changes visibility and mDialog. The drawn background is left as it is, so callers
     * restore or commit it themselves.
     */
    private void showBottomGroup() {
        mBlurLayout.setVisibility(View.GONE);
        mDetailsLayout.setVisibility(View.GONE);
        mBackgroundLayout.setVisibility(View.VISIBLE);
        mDialog = 0;
    }

    /**
     * Request code TEMPLATE_BACKGROUND_REQUEST. The "mode" and "template" extras are the ones
     * initData reads back.
     */
    public static void startBackgroundActivity(Activity activity, TemplateView.Mode mode, float[][] template) {
        Intent intent = new Intent(activity, TemplateBackgroundActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("template", template);
        activity.startActivityForResult(intent, StitchComponent.TEMPLATE_BACKGROUND_REQUEST);
    }

    /**
     * Stops the cache from calling back into this activity and cancels every unfinished blur task
     * plus the latest network task. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so cancelled blurs are never applied to the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        BackgroundCache.getInstance().releaseFromTemplate();

        mWindow = null;
        if (mBackgroundTask != null && !mBackgroundTask.isCancelled()) {
            mBackgroundTask.cancel(true);
            mBackgroundTask = null;
        }
        // Cancelled tasks never reach onPostExecute, which is where they would remove themselves,
        // so the list is cleared here.
        for (BlurBackgroundTask task : mBlurTasks) {
            task.cancel(true);
        }
        mBlurTasks.clear();
        if (myNetworkBackgroundTask != null && !myNetworkBackgroundTask.isCancelled()) {
            myNetworkBackgroundTask.cancel(true);
            myNetworkBackgroundTask = null;
        }

        if (mProgressLl != null) {
            mProgressLl.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored until the template view has its data, but the analytics call still runs
     * for every click. Both group strip buttons leave with RESULT_OK. In each panel, close calls
     * recoverLastBitmap and confirm calls updateTempBitmap on the view, and both then return to
     * the group strip.
     */
    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (mStitchView != null && mStitchView.isDataLoadedReady()) {
            int viewId = v.getId();
            if (viewId == R.id.backgroundCloseIv) {
                goBack(true);
            } else if (viewId == R.id.backgroundConformIv) {
                goBack(true);
            } else if (viewId == R.id.blurCloseIv) {
                showBottomGroup();
                if (mStitchView != null) {
                    mStitchView.recoverLastBitmap();
                }
            } else if (viewId == R.id.blurConformIv) {
                if (mStitchView != null) {
                    mStitchView.updateTempBitmap();
                }
                showBottomGroup();
            } else if (viewId == R.id.networkBackgroundCloseIv) {
                showBottomGroup();
                if (mStitchView != null) {
                    mStitchView.recoverLastBitmap();
                }
            } else if (viewId == R.id.networkBackgroundConformIv) {
                if (mStitchView != null) {
                    mStitchView.updateTempBitmap();
                }
                showBottomGroup();
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Closes any open panel first. It then writes the mode back into the launching intent and
     * returns that intent with RESULT_OK when needSave is true, RESULT_CANCELED otherwise.
     */
    private void goBack(boolean needSave) {
        if (mDialog == 1 || mDialog == 2) {
            showBottomGroup();
        }
        Intent intent = getIntent();
        intent.putExtra("mode", mMode);
        if (needSave) {
            // 保存背景板改动
            setResult(RESULT_OK, intent);
        } else {
            // 不保存背景板改动
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * A zero value is replaced by 0.1. The stored blur value is that number, and the radius is a
     * quarter of it: 50 gives 50 * 25 / 100 = 12.5, 100 gives 25, 0 gives 0.1 * 25 / 100 = 0.025.
     * Nothing happens until both a background bitmap and a blur source exist.
     */
    @Override
    public void onChange(int curVal) {
        float percent;
        percent = curVal == 0 ? 0.1f : curVal;

        if (mStitchView.getBackgroundBitmap() != null && mBackgroundSource != null) {
            TemplateHelper.getInstance().updateBackgroundBlur(percent);
            // Each slider change starts a new task without cancelling the previous one, and
            // results are applied in the order they finish. Only the newest task is kept in
            // mBackgroundTask; onDestroy cancels every unfinished one.
            mBackgroundTask = new BlurBackgroundTask(percent * 25f / 100f);
            mBackgroundTask.execute(mBackgroundSource);
            mProgressLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the blur panel is open. The thumbnail is marked first at the edit position,
     * then moved to that vessel's original photo index, which also decides the blurred photo. The
     * slider and blur value return to 50 and a new blur starts at radius 12.5.
     */
    @Override
    public void onEditPicture() {
        if (mBlurAdapter != null && (mDialog == 1)) {
            int pos = mStitchView.getEditPicPosition();
            mBlurAdapter.setSelect(pos);

            // pos indexes the vessel list directly, so the template view must report a valid
            // vessel position when it calls this.
            ArrayList<Vessel> list = TemplateHelper.getInstance().getVessels();
            Vessel vessel = list.get(pos);
            if (vessel != null) {
                //找到原始图片位置并加载模糊
                int originPicPos = vessel.transformer.originIndex;
                mBlurAdapter.setSelect(originPicPos);

                String path = StitchMemory.getTemplatePaths().get(originPicPos);
                TemplateHelper.getInstance().updateBackgroundOriginPath(path);
                Bitmap bm = null;
                if (vessel.transformer.originIndex < StitchMemory.getTemplateBitmaps().size()) {
                    bm = StitchMemory.getTemplateBitmaps().get(vessel.transformer.originIndex);
                }

                if (bm != null) {
                    TemplateHelper.getInstance().updateBackgroundBlur(50);
                    if (blurSb != null) {
                        blurSb.setProgress(50);
                    }
                    mBackgroundSource = bm;
                    mBackgroundTask = new BlurBackgroundTask(50 * 25f / 100f);
                    mBackgroundTask.execute(bm);
                    mProgressLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCancelEdit() {
    }

    /**
     * After two pictures swap places, the blur panel takes its source from the selected vessel's
     * original photo again. The slider goes back to 50 even when no vessel is selected; the stored
     * blur value is reset only when a bitmap is found.
     */
    @Override
    public void onSwap() {
        if (mDialog == 1) {
            Vessel vessel = TemplateHelper.getInstance().getSelectVessel();
            if (blurSb != null) {
                blurSb.setProgress(50);
            }
            if (vessel != null) {
                //找到原始图片位置并加载模糊
                int originPicPos = vessel.transformer.originIndex;
                if (mBlurAdapter != null) {
                    mBlurAdapter.setSelect(originPicPos);
                }
                String path = StitchMemory.getTemplatePaths().get(originPicPos);
                TemplateHelper.getInstance().updateBackgroundOriginPath(path);
                Bitmap bm = null;
                if (vessel.transformer.originIndex < StitchMemory.getTemplateBitmaps().size()) {
                    bm = StitchMemory.getTemplateBitmaps().get(vessel.transformer.originIndex);
                }
                if (bm != null) {
                    TemplateHelper.getInstance().updateBackgroundBlur(50);
                    mBackgroundSource = bm;
                    mBackgroundTask = new BlurBackgroundTask(50 * 25f / 100f);
                    mBackgroundTask.execute(bm);
                    mProgressLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A non-null list replaces the strip and selects its first item. A null list clears the strip
     * and calls recoverData and then backupData on TemplateHelper, in that order.
     */
    @Override
    public void onDetailsDataSuccess(ArrayList<STNetworkBackgroundBean> list) {
        if (mBackgroundDetailsAdapter != null && list != null) {
            mBackgroundDetailsAdapter.setData(list);
        } else {
            if (mBackgroundDetailsAdapter != null) {
                mBackgroundDetailsAdapter.clearData();
            }
            TemplateHelper.getInstance().recoverData();
            TemplateHelper.getInstance().backupData();
        }
    }

    /**
     * Cache-delivered counterpart of MyNetworkBackgroundTask.showBitmap. It clears
     * backgroundSetting and hides the progress overlay, and a non-null bitmap becomes the
     * background with type true and the given path. A null bitmap leaves the background and
     * mLastPosition unchanged.
     */
    @Override
    public void onDetailsItemDataSuccess(Bitmap bitmap, String path, String hashKey) {
        mProgressLl.setVisibility(View.GONE);
        backgroundSetting = false;
        mProgressLl.setVisibility(View.GONE);
        if (bitmap != null) {
            mStitchView.setBitmapBackground(bitmap);
            TemplateHelper.getInstance().changeBackgroundDrawColor(false);
            TemplateHelper.getInstance().updateBackgroundType(true);
            TemplateHelper.getInstance().updateBackgroundOriginPath(path);
            mStitchView.invalidate();
        }
    }

    /**
     * Fills the group strip; dispatchTargetClick later looks beans up by the same positions.
     */
    @Override
    public void onGroupDataSuccess(ArrayList<STBackgroundBean> list) {
        if (mBackgroundAdapter != null) {
            mBackgroundAdapter.setData(list);
        }
    }

    /**
     * Every error type is shown the same way, as a toast with the message.
     */
    @Override
    public void onError(String msg, BackgroundCache.Type type) {
        showToast(msg);

    }

    private void showToast(String msg) {
        STToastUtil.showMessage(this, msg);
    }

    /**
     * Group strip adapter. Positions map one-to-one onto itemList, and taps go to
     * dispatchTargetClick, which treats position 0 as the blur entry.
     */
    private class BackgroundAdapter extends RecyclerView.Adapter {
        private ArrayList<STBackgroundBean> itemList = new ArrayList<>();
        private Context context;

        BackgroundAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new STBackgroundHolder(LayoutInflater.from(context).inflate(R.layout.stitch_background_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The listener captures the bound position. This stays correct because setData redraws
            // every row with notifyDataSetChanged after each change.
            if (holder instanceof STBackgroundHolder) {
                STBackgroundHolder stBackgroundHolder = (STBackgroundHolder) holder;
                stBackgroundHolder.setData(itemList.get(position), getApplicationContext());
                stBackgroundHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        dispatchTargetClick(position);
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Replaces the whole list, so the list passed in must not be null.
         */
        public void setData(ArrayList<STBackgroundBean> list) {
            itemList.clear();
            itemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Returns null outside 0..size-1, which dispatchTargetClick treats as "do nothing".
         */
        STBackgroundBean getTargetBean(int position) {
            if (position >= 0 && position < itemList.size()) {
                return itemList.get(position);
            } else {
                return null;
            }
        }
    }

    /**
     * Detail strip adapter. The visual selection lives in each bean's flag, while the position
     * last loaded is kept in the activity's mLastPosition.
     */
    private class BackgroundDetailsAdapter extends RecyclerView.Adapter {
        private ArrayList<STNetworkBackgroundBean> itemList = new ArrayList<>();

        void resetLastPosition() {
            mLastPosition = -1;
        }

        /**
         * Marks only the bean at position; an out-of-range position clears every flag. An empty
         * list is left alone and not redrawn.
         */
        void resetSelect(int position) {
            if (itemList != null && itemList.size() != 0) {
                int size = this.itemList.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        this.itemList.get(i).setSelect(true);
                    } else {
                        this.itemList.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new STNetworkBackgroundHolder(LayoutInflater.from(TemplateBackgroundActivity.this)
                    .inflate(R.layout.stitch_layout_background_details, parent, false));
        }

        public void clearData() {
            itemList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof STNetworkBackgroundHolder) {
                STNetworkBackgroundHolder stBackgroundHolder = (STNetworkBackgroundHolder) holder;
                STNetworkBackgroundBean data = itemList.get(position);
                stBackgroundHolder.setData(data, getApplicationContext());
                stBackgroundHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        // Only one download runs at a time: while backgroundSetting is set, a tap
                        // just shows a toast.
                        if (backgroundSetting) {
                            showToast("当前网络环境较差，正在下载并设置背景图片,请稍后重试");
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Tapping the item that was last requested does nothing.
                        if (position == mLastPosition) {
                            BoeDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        mLastPosition = position;
                        resetSelect(position);

                        // The worker thread's reset in showBitmap is posted to the main thread, so
                        // it runs only after this handler has set backgroundSetting and the
                        // overlay. The flag therefore cannot be left set by a fast load.
                        myNetworkBackgroundTask = new MyNetworkBackgroundTask(NEED_SAVE_PICTURE);
                        myNetworkBackgroundTask.execute(data);
                        mProgressLl.setVisibility(View.VISIBLE);
                        backgroundSetting = true;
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
         * Selects the first item visually but leaves mLastPosition at -1, so tapping that first
         * item still loads it. The list passed in must not be null.
         */
        public void setData(ArrayList<STNetworkBackgroundBean> bean) {
            itemList.clear();
            itemList.addAll(bean);
            resetSelect(0);
        }
    }

    /**
     * Blurs one source bitmap with the radius fixed at construction. The constructor adds the task
     * to mBlurTasks so onDestroy can cancel it, and onPostExecute removes it. A null or recycled
     * source yields null, which hides the overlay but keeps the current background.
     */
    @SuppressLint("StaticFieldLeak")
    private class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private float radius;

        BlurBackgroundTask(float pro) {
            radius = pro;
            mBlurTasks.add(this);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            if (bitmap != null && !bitmap.isRecycled()) {
                return BitmapUtils.blur(getApplicationContext(), bitmap, radius);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mBlurTasks.remove(this);
            // Hidden by whichever blur finishes, even while newer ones are still running.
            mProgressLl.setVisibility(View.GONE);
            if (bitmap != null) {
                if (mStitchView != null) {
                    mStitchView.setBitmapBackground(bitmap);
                    TemplateHelper.getInstance().changeBackgroundDrawColor(false);
                    // Blurred photos set background type false, while downloaded detail images set
                    // true.
                    TemplateHelper.getInstance().updateBackgroundType(false);
                    mStitchView.invalidate();
                }
            }
        }
    }

    /**
     * Loads one detail image: from the cached file named by the hash of its path when that file
     * exists, otherwise by downloading its sizing path. A downloaded bitmap is shown first. Then,
     * when updateDatabase is true, it is saved under the same hash key, and the returned local
     * path is written into the bean and its database row.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyNetworkBackgroundTask extends AsyncTask<STNetworkBackgroundBean, Void, Void> {
        private STNetworkBackgroundBean backgroundBean;
        private boolean updateDatabase;

        public MyNetworkBackgroundTask(boolean updateDatabase) {
            this.updateDatabase = updateDatabase;
        }


        @Override
        protected Void doInBackground(STNetworkBackgroundBean... beans) {
            STNetworkBackgroundBean data = beans[0];
            this.backgroundBean = data;
            if (data != null) {
                String key = ImageLoader.hashKeyFromUri(data.getPath());
                String path = FileUtils.getCachePath(key);
                File file = null;
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }

                if (file != null && file.exists()) {
                    Bitmap bitmap = FileUtil.getBitmap(path);
                    showBitmap(bitmap);
                } else {
                    Bitmap bitmap = ImageLoader.downloadBitmap(data.getSizingPath());
                    showBitmap(bitmap);
                    // 更新图片到数据库+缓存
                    if (updateDatabase && bitmap != null) {
                        String localPath = FileUtils.saveBitmapWithRecycle(ImageLoader.hashKeyFromUri(backgroundBean.getPath()), bitmap, false);
                        if (!TextUtils.isEmpty(localPath)) {
                            backgroundBean.setSizingRes(localPath);
                            BackgroundDatabase.getInstance().templateBackgroundDetailsDao().updateBackgroundItem(backgroundBean);
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the worker thread, so the view work is posted to the main handler. Both outcomes
         * clear backgroundSetting and hide the overlay. A null bitmap also resets mLastPosition so
         * the same item can be tapped again, and shows a failure toast.
         */
        private void showBitmap(Bitmap bitmap) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    backgroundSetting = false;
                    mProgressLl.setVisibility(View.GONE);
                    if (bitmap != null) {
                        mStitchView.setBitmapBackground(bitmap);
                        TemplateHelper.getInstance().changeBackgroundDrawColor(false);
                        TemplateHelper.getInstance().updateBackgroundType(true);
                        TemplateHelper.getInstance().updateBackgroundOriginPath(backgroundBean.getPath());
                        mStitchView.invalidate();
                    } else {
                        mLastPosition = -1;
                        showToast("当前网络异常，图片下载失败");
                    }
                }
            });

        }
    }

    /**
     * Thumbnail row for one source photo. The border view is shown only for the selected bean, and
     * a null bean leaves the recycled row as it was.
     */
    private class BlurHolder extends RecyclerView.ViewHolder {
        View itemView;
        CorpImageView previewIv;
        View selectView;

        BlurHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewIv = itemView.findViewById(R.id.blurPreviewIv);
            selectView = itemView.findViewById(R.id.selectBorderView);
        }

        public void setData(PreviewBean previewBean) {
            if (previewBean != null) {
                previewIv.setImageBitmap(previewBean.getImage());
                if (previewBean.isSelect()) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pairs a source photo with its selected flag for the blur strip. Through previewBeans the
     * same instances are shared by every BlurAdapter built for this activity.
     */
    public class PreviewBean {
        private Bitmap image;
        private boolean isSelect;

        public PreviewBean() {
        }

        PreviewBean(Bitmap image) {
            this.image = image;
        }

        public Bitmap getImage() {
            return image;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * Blur strip adapter. A row's position equals the photo's index in StitchMemory's bitmap and
     * path lists, which the click handler relies on.
     */
    private class BlurAdapter extends RecyclerView.Adapter {
        /**
         * Sized from the activity's bitmaps only as an initial capacity; the contents come from
         * setData.
         */
        private ArrayList<PreviewBean> mData = new ArrayList<>(bitmaps.size());

        BlurAdapter() {
        }

        /**
         * An out-of-range position returns without changing any flag or redrawing. Otherwise
         * exactly one bean is marked and the whole list is redrawn.
         */
        private void setSelect(int position) {
            int size = mData.size();
            if (position < 0 || position >= size) {
                return;
            }

            for (int i = 0; i < size; i++) {
                PreviewBean previewBean = mData.get(i);
                if (i == position) {
                    previewBean.setSelect(true);
                } else {
                    previewBean.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof BlurHolder) {
                BlurHolder blurHolder = (BlurHolder) holder;
                blurHolder.setData(mData.get(position));
                blurHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View v) {
                        setSelect(position);
                        // A tapped thumbnail overrides any picture being edited. The edit position
                        // and single-click vessel are cleared, so the chosen photo, not a vessel's
                        // photo, drives the blur.
                        if (mStitchView.getEditPicPosition() != -1) {
                            mStitchView.onUpdateClickPosition(-1);
                            TemplateHelper.getInstance().clearSingleClickVessel();
                            mStitchView.invalidate();
                        }
                        ArrayList<Bitmap> bitmaps = StitchMemory.getTemplateBitmaps();
                        ArrayList<String> paths = StitchMemory.getTemplatePaths();
                        // Both lists are checked against position before use. A missing bitmap
                        // still updates the origin path but leaves the background, blur value and
                        // slider untouched.
                        if (bitmaps != null && paths != null && bitmaps.size() > position && paths.size() > position) {
                            String selectPath = paths.get(position);
                            TemplateHelper.getInstance().updateBackgroundOriginPath(selectPath);
                            Bitmap bitmap = bitmaps.get(position);
                            if (bitmap != null) {
                                TemplateHelper.getInstance().updateBackgroundBlur(50);
                                if (blurSb != null) {
                                    blurSb.setProgress(50);
                                }

                                mBackgroundSource = bitmap;
                                mBackgroundTask = new BlurBackgroundTask(50 * 25f / 100f);
                                mBackgroundTask.execute(bitmap);
                                mProgressLl.setVisibility(View.VISIBLE);
                            }
                        }
                        BoeDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BlurHolder(LayoutInflater.from(TemplateBackgroundActivity.this).inflate(R.layout.stitch_blur_preview_item, parent, false));
        }

        /**
         * A null list keeps the current data. No notification is sent here; callers follow with
         * setSelect, which redraws.
         */
        public void setData(ArrayList<PreviewBean> data) {
            if (data != null) {
                mData.clear();
                mData.addAll(data);
            }
        }
    }
}
