/*
 * Runs the picture-stitching screen, which offers three modes in a tab layout over a non-swiping
 * pager: template, poster and free. On create, each path from StitchMemory is decoded on a shared
 * thread pool into a map keyed by its index. The last decode to finish builds the three fragments
 * and posts the adapter setup to the main thread, which also hides the progress overlay. The
 * selected tab index is also used as the fragment index, for routing picture changes, back presses
 * and saves. A 4K save is started from the OK button and disables touch in every helper until
 * onSaveResult or onHide runs.
 */
package com.galmelix.hzx.pesdk.navigator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.callback.DialogCallback;
import com.galmelix.hzx.pesdk.callback.FreePageChangeCallback;
import com.galmelix.hzx.pesdk.callback.StitchChangeCallback;
import com.galmelix.hzx.pesdk.callback.TemplatePageChangeCallback;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.ui.picstitch.fragemnt.BaseStitchFragment;
import com.galmelix.hzx.pesdk.ui.picstitch.fragemnt.STFreeFragment;
import com.galmelix.hzx.pesdk.ui.picstitch.fragemnt.STPosterFragment;
import com.galmelix.hzx.pesdk.ui.picstitch.fragemnt.STTemplateFragment;
import com.galmelix.hzx.pesdk.utils.BitmapUtils;
import com.galmelix.hzx.pesdk.utils.FileUtil;
import com.galmelix.hzx.pesdk.utils.LocalThreadPool;
import com.galmelix.hzx.pesdk.utils.STFileUtil;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.utils.TabUtil;
import com.galmelix.hzx.pesdk.view.stitchview.FreeView;
import com.galmelix.hzx.pesdk.view.stitchview.SlideDisableViewPager;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FileUtils;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplatePlateUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.ResourceUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.SystemUtil;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StitchComponent extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, DialogCallback {
    /**
     * Request codes for sub-screens: 1 to 3 are routed to the template callback in
     * onActivityResult, and 4 and 5 to the free callback.
     */
    public static final int FREE_ASPECT_REQUEST = 4;
    public static final int FREE_BLUR_REQUEST = 5;
    public static final int TEMPLATE_ASPECT_REQUEST = 2;
    public static final int TEMPLATE_BACKGROUND_REQUEST = 3;
    public static final int TEMPLATE_BORDER_REQUEST = 1;
    private ImageView mBackIv;
    private ArrayList<BaseStitchFragment> mFragments;
    private FreePageChangeCallback mFreeChangeCallback;
    private ImageView mOkIv;
    private LinearLayout mProgressLayout;
    private long mSaveStartTime;
    private TabLayout mStitchTl;
    private SlideDisableViewPager mStitchVp;
    private MySaveTask mTask;
    private TemplatePageChangeCallback mTemplateChangeCallback;
    private My4KSaveTask my4KSaveTask;
    /**
     * Set when a save starts, and cleared by onSaveResult, onHide or MySaveTask.onPostExecute;
     * while it is set, back, exit and a second save are refused.
     */
    private volatile boolean isSaving = false;
    private int mSize = 0;
    private boolean isAbnormalState = false;
    /**
     * Set by onShow and cleared by onHide through DialogCallback; while it is set, onClick ignores
     * every button.
     */
    private volatile boolean isLoading = false;
    /**
     * Only CONNECTIVITY_ACTION is acted on; the other actions registered in initReceiver reach
     * this receiver but are ignored. The connection state is only logged, as either
     * "type--typeName" or "not connect".
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo;
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    networkInfo = mConnectivityManager.getActiveNetworkInfo();
                } else {
                    networkInfo = null;
                }

                if (mConnectivityManager != null) {
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        String type = networkInfo.getType() + "--" + networkInfo.getTypeName();
                        PELog.e(type);
                    } else {
                        String type = "not connect";
                        PELog.e(type);
                    }
                }
            }
        }
    };
    /**
     * Decoded bitmaps keyed by each path's original index, so that results from pool threads can
     * be put back into path order whatever order they finish in.
     */
    private ConcurrentHashMap<Integer, Bitmap> mBitmapMaps = new ConcurrentHashMap<>(mSize);
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts decode tasks that have finished, successful or not; judgeAllBitmapLoaded compares it
     * against mSize.
     */
    private AtomicInteger mReadyNum = new AtomicInteger();

    private void initData() {
        // mSize is the path count at this point; judgeAllBitmapLoaded later overwrites it with the
        // number of bitmaps actually decoded.
        mSize = StitchMemory.getTemplatePaths().size();
        mFragments = new ArrayList<>(3);
        loadBitmap();
    }

    private void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        mFilter.addAction("android.net.ethernet.STATE_CHANGE");
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netReceiver, mFilter);
    }

    private void initView() {
        String templateStr = getResources().getString(R.string.template_string);
        String posterStr = getResources().getString(R.string.poster_string);
        String freeStr = getResources().getString(R.string.free_string);
        String[] tabTitles = new String[]{templateStr, posterStr, freeStr};
        // Tab order (template, poster, free) must match the order in which judgeAllBitmapLoaded
        // adds fragments, because tab positions are used directly as fragment indices. Index 1
        // (poster) is selected at start.
        for (int k = 0; k < tabTitles.length; k++) {
            if (k == 1) {
                mStitchTl.addTab(mStitchTl.newTab().setText(tabTitles[k]), true);
            } else {
                mStitchTl.addTab(mStitchTl.newTab().setText(tabTitles[k]), false);
            }
        }
    }

    /**
     * Called from a pool thread after each decode. Only the call that brings the counter up to
     * mSize builds the page list; earlier calls only increment the counter.
     */
    private void judgeAllBitmapLoaded() {
        int readyNum = mReadyNum.incrementAndGet();
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Walks indexes 0 to mSize - 1 in order and skips failed decodes. For example, with 3
        // paths where index 1 fails, the list holds bitmaps 0 and 2, mSize becomes 2, and plates
        // and tab icons are requested for 2 pictures.
        if (readyNum >= mSize) {
            //加载完成
            for (int i = 0; i < mSize; i++) {
                Bitmap mBitmap = mBitmapMaps.get(i);
                if (mBitmap != null) {
                    bitmaps.add(mBitmap);
                }
            }
            StitchMemory.saveBitmaps(bitmaps);
            mSize = bitmaps.size();
            StitchMemory.savePlates(TemplatePlateUtil.getPlate().with(mSize));
            STTemplateFragment mTemplateFragment = STTemplateFragment
                    .newInstance(
                            ResourceUtil.getInstance().getOffResource(mSize),
                            ResourceUtil.getInstance().getOnResource(mSize));
            STPosterFragment mPosterFragment = STPosterFragment.newInstance();
            STFreeFragment mFreeFragment = STFreeFragment.newInstance();
            mFragments.add(mTemplateFragment);
            mFragments.add(mPosterFragment);
            mFragments.add(mFreeFragment);
            // The counter is reset so that a later run of loadBitmap starts counting from zero.
            mReadyNum.set(0);
            // Adapter and view changes must run on the main thread, so they are posted through the
            // main-looper handler. Touch on the template view, disabled in onCreate, is re-enabled
            // here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    StitchAdapter adapter = new StitchAdapter(getSupportFragmentManager());
                    mStitchVp.setAdapter(adapter);
                    mStitchVp.setCurrentItem(1);
                    mProgressLayout.setVisibility(View.GONE);
                    TemplateHelper.getInstance().changeTouchState(true);
                }
            });
        }
    }

    /**
     * A non-Activity context has no task to start into, so Android requires FLAG_ACTIVITY_NEW_TASK
     * in that case.
     */
    public static void launchStitch(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, StitchComponent.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, StitchComponent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Submits one decode task per path. Paths that are not pictures are still submitted, so the
     * counter still reaches mSize; afterwards they are removed from StitchMemory's template paths.
     */
    private void loadBitmap() {
        ArrayList<String> templatePaths = StitchMemory.getTemplatePaths();
        ArrayList<String> mVideoPaths = new ArrayList<>();
        int size = mSize;
        for (int i = 0; i < size; i++) {
            final String finalPath = templatePaths.get(i);
            if (!BitmapUtils.isPicture(finalPath)) {
                //过滤非图片文件
                mVideoPaths.add(finalPath);
            }
            // A copy of the loop index that the runnable can capture, so each result is stored
            // under its own position.
            final int index = i;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Bitmap mBitmap = STFileUtil.getBitmap(finalPath, 1000);
                    if (mBitmap != null) {
                        mBitmapMaps.put(index, mBitmap);
                    }
                    judgeAllBitmapLoaded();
                }
            };
            LocalThreadPool.retrievePool().execute(runnable);
        }
        StitchMemory.removeTargetPath(mVideoPaths);
    }

    /**
     * Sends a replaced picture to all three fragments. Only the fragment at the selected tab
     * position gets true as the third argument; bitmap may be null when the path did not need
     * decoding.
     */
    final void notifyChangeCallback(final Bitmap bitmap, final String path, final int inPosition) {
        if (mFragments != null && mFragments.size() != 0) {
            int targetTableLayoutPosition = mStitchTl.getSelectedTabPosition();
            for (int i = 0; i < mFragments.size(); i++) {
                boolean isInterProcess = false;
                if (i == targetTableLayoutPosition) {
                    isInterProcess = true;
                }
                mFragments.get(i).changePictureInternal(bitmap, path, isInterProcess, inPosition);
            }
        }
    }

    /**
     * Returns null until the fragments have been built, which callers read as "still
     * initialising".
     */
    private BaseStitchFragment retrieveBaseStitchFragment() {
        if (mFragments != null && mFragments.size() != 0) {
            int position = mStitchTl.getSelectedTabPosition();
            return mFragments.get(position);
        }
        return null;
    }

    /**
     * Not called from the OK button in this class; that button uses save4K.
     */
    private void save(BaseStitchFragment mTargetFragment) {
        isSaving = true;
        if (mTargetFragment != null) {
            mTargetFragment.updateSavingState(true);
        }
        mProgressLayout.setVisibility(View.VISIBLE);
        TemplateHelper.getInstance().changeTouchState(false);
        mTask = new MySaveTask();
        mTask.execute(mTargetFragment);
    }

    /**
     * Besides the template helper, it also disables touch in the poster and free helpers.
     * My4KSaveTask has no onPostExecute, so the flags and overlay set here are undone only by
     * onSaveResult or onHide.
     */
    private void save4K(BaseStitchFragment mTargetFragment) {
        isSaving = true;
        if (mTargetFragment != null) {
            mTargetFragment.updateSavingState(true);
        }
        mProgressLayout.setVisibility(View.VISIBLE);
        TemplateHelper.getInstance().changeTouchState(false);
        PosterHelper.getInstance().setTouchState(false);
        FreeHelper.getInstance().setTouchState(false);
        my4KSaveTask = new My4KSaveTask();
        my4KSaveTask.execute(mTargetFragment);
    }

    /**
     * 换图
     */
    public void changePicture(final int inPosition) {
        // When the callback reports that decoding is needed, the file is decoded on the pool with
        // the same 1000 argument used in loadBitmap, then posted back to the main thread.
        // Otherwise the fragments are notified at once with a null bitmap, on the thread that
        // invoked the callback.
        NavigatorHelper.getInstance().changePicture(new StitchChangeCallback() {
            @Override
            public void onChange(boolean isNeedDecode, final String path) {
                if (isNeedDecode) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = STFileUtil.getBitmap(path, 1000);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyChangeCallback(bitmap, path, inPosition);
                                }
                            });
                        }
                    };
                    LocalThreadPool.retrievePool().execute(runnable);
                } else {
                    notifyChangeCallback(null, path, inPosition);
                }
            }
        });
    }

    public void changeTabLayoutState(boolean state) {
        if (state) {
            mStitchTl.setVisibility(View.VISIBLE);
        } else {
            mStitchTl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored. The "mode" extra is cast to the template or the free Mode
        // type depending on the request code, and success means RESULT_OK.
        if (requestCode == TEMPLATE_BORDER_REQUEST || requestCode == TEMPLATE_ASPECT_REQUEST
                || requestCode == TEMPLATE_BACKGROUND_REQUEST) {
            if (data != null) {
                TemplateView.Mode mode = (TemplateView.Mode) data.getSerializableExtra("mode");
                if (mTemplateChangeCallback != null) {
                    mTemplateChangeCallback.notifyBorderAspectBackgroundResult(resultCode == RESULT_OK, mode);
                }
            }
        } else if (requestCode == FREE_ASPECT_REQUEST || requestCode == FREE_BLUR_REQUEST) {
            if (data != null) {
                FreeView.Mode mode = (FreeView.Mode) data.getSerializableExtra("mode");
                if (mFreeChangeCallback != null) {
                    mFreeChangeCallback.notifyBorderAspectBackgroundResult(resultCode == RESULT_OK, mode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is refused while a save is running. Otherwise the current fragment's dismiss() gets
        // the first chance, and returning true consumes the press instead of closing the screen.
        if (isSaving) {
            STToastUtil.showMessage(this, "正在保存拼图结果，不能退出");
            return;
        }
        if (mStitchTl != null) {
            mStitchTl.getSelectedTabPosition();
            if (mFragments != null && mFragments.size() > 0) {
                BaseStitchFragment base = retrieveBaseStitchFragment();
                if (base == null || !base.dismiss()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        STLog.i("点击back键");
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // Every exit path calls trackViewOnClick, so the analytics click is recorded once
        // whichever branch returns.
        if (isLoading) {
            STToastUtil.showMessage(this, "正在处理中，请稍后。。。");
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == mBackIv) {
            if (isSaving) {
                STToastUtil.showMessage(this, "正在保存拼图结果，不能退出");
                BoeDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            finish();
        } else if (v == mOkIv) {
            BaseStitchFragment mBase = retrieveBaseStitchFragment();
            if (mBase == null) {
                STToastUtil.showMessage(this, "正在初始化，请稍等");
            } else {
                if (isSaving) {
                    STToastUtil.showMessage(this, "正在保存中，请稍后重试");
                } else {
                    // The start time is stored so that onSaveResult and MySaveTask can log the
                    // elapsed save time.
                    mSaveStartTime = System.currentTimeMillis();
                    save4K(mBase);
                }
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stitch_activity_stitch);
        mBackIv = findViewById(R.id.backButton);
        mOkIv = findViewById(R.id.okButton);
        TextView resultTv = findViewById(R.id.titleTv);
        mStitchVp = findViewById(R.id.stitchVp);
        mStitchTl = findViewById(R.id.stitchTab);
        mProgressLayout = findViewById(R.id.progressLl);
        // With three pages, a limit of 2 keeps every page alive from any position, so fragments
        // not on screen still receive changePictureInternal calls.
        mStitchVp.setOffscreenPageLimit(2);
        mStitchTl.addOnTabSelectedListener(this);
        mBackIv.setOnClickListener(this);
        mOkIv.setOnClickListener(this);
        TabUtil.setTabWidth(mStitchTl, SystemUtil.dip2px(
                StitchMemory.getContext(), 40.0F));
        // The overlay is shown and template touch disabled before loading starts; the runnable
        // posted in judgeAllBitmapLoaded undoes both.
        mProgressLayout.setVisibility(View.VISIBLE);
        TemplateHelper.getInstance().changeTouchState(false);
        // Tabs are added before initData, so they exist before any fragment or adapter does.
        initView();
        initData();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStitchTl != null) {
            mStitchTl.removeOnTabSelectedListener(this);
        }
        // Pending save tasks are cancelled so that their callbacks do not touch a destroyed
        // activity.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
            mTask = null;
        }

        if (my4KSaveTask != null && !my4KSaveTask.isCancelled()) {
            my4KSaveTask.cancel(true);
            my4KSaveTask = null;
        }

        // The field is set to null after unregistering so that a second onDestroy path does not
        // unregister it twice.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        // Shared singletons and cached stitch files are cleared here, so any stitch state held in
        // them ends with this screen.
        TemplateHelper.getInstance().release();
        FreeHelper.getInstance().release();
        PosterHelper.getInstance().release();
        StitchMemory.release();
        FileUtils.clearCacheFile(StitchMemory.getContext());
        NavigatorHelper.getInstance().doubleCheckRelease();
    }

    @Override
    public void onHide() {
        isLoading = false;
        isSaving = false;
        mProgressLayout.setVisibility(View.GONE);
        TemplateHelper.getInstance().changeTouchState(true);
    }

    /**
     * Restores the path list saved under "PATH_LIST" into StitchMemory and reruns initData; an
     * absent or empty list leaves the state unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isAbnormalState = false;
        ArrayList<String> mStrings = savedInstanceState.getStringArrayList("PATH_LIST");
        if (mStrings == null || mStrings.size() == 0) {
            return;
        }
        StitchMemory.saveBitmapPaths(mStrings);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records that the activity is being saved for recreation; onRestoreInstanceState clears
        // the flag.
        isAbnormalState = true;
        super.onSaveInstanceState(outState);
        ArrayList<String> mStrings = StitchMemory.getTemplatePaths();
        outState.putStringArrayList("PATH_LIST", mStrings);
        STLog.i("--onSaveInstanceState++outState++ArrayList:");
    }

    /**
     * Restores touch in all three helpers, matching save4K. On success with a non-empty path, the
     * result is copied through FileUtil, reported to NavigatorHelper, and the screen closes. Any
     * failure only shows a toast and keeps the screen open, so the user can save again.
     */
    public void onSaveResult(boolean isSuccess, String path) {
        isSaving = false;
        mProgressLayout.setVisibility(View.GONE);
        TemplateHelper.getInstance().changeTouchState(true);
        PosterHelper.getInstance().setTouchState(true);
        FreeHelper.getInstance().setTouchState(true);
        if (isSuccess && !TextUtils.isEmpty(path)) {
            long current = System.currentTimeMillis();
            long usingTime = current - mSaveStartTime;
            STLog.i("操作" + mSize + "张压缩图片，特殊处理4k，最终耗时：" + usingTime + "ms");
            String mNativePath = FileUtil.copy2Upload(StitchComponent.this, path);
            NavigatorHelper.getInstance().notifyResult(true, mNativePath);
            finish();
        } else {
            STToastUtil.showMessage(this, "您的网络似乎有问题，请检查网络后重试");
        }
    }

    @Override
    public void onShow() {
        isLoading = true;
        mProgressLayout.setVisibility(View.VISIBLE);
        TemplateHelper.getInstance().changeTouchState(false);
    }

    @Override
    @BoeDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (mStitchVp != null) {
            // Switches pages without animation so that tab and page positions move together.
            mStitchVp.setCurrentItem(position, false);
        }
        BoeDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setFreePageChangeCallback(FreePageChangeCallback callback) {
        mFreeChangeCallback = callback;
    }

    public void setTemplatePageChangeCallback(TemplatePageChangeCallback callback) {
        mTemplateChangeCallback = callback;
    }

    /**
     * Serves mFragments in order; each page fills the full pager width.
     */
    class StitchAdapter extends FragmentPagerAdapter {
        StitchAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            return 1F;
        }
    }

    /**
     * Runs the fragment's saveBitmap off the main thread. An empty or null result shows a retry
     * toast; otherwise the elapsed time is logged and the screen closes.
     */
    @SuppressLint("StaticFieldLeak")
    private class MySaveTask extends AsyncTask<BaseStitchFragment, Void, String> {
        @Override
        protected String doInBackground(BaseStitchFragment... params) {
            BaseStitchFragment mTargetFragment = params[0];
            if (mTargetFragment != null) {
                return mTargetFragment.saveBitmap();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            isSaving = false;
            mProgressLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(result)) {
                STToastUtil.showMessage(StitchComponent.this, "没有保存成功请重试");
            } else {
                long current = System.currentTimeMillis();
                long usingTime = current - mSaveStartTime;
                Log.e(StitchComponent.class.getSimpleName(), "操作原始4K图片" + mSize + "张，直接输出，最终耗时：" + usingTime + "ms");
                finish();
            }
        }
    }

    /**
     * Runs save4kResult in the background and returns nothing, so this task reports no result
     * itself.
     */
    @SuppressLint("StaticFieldLeak")
    private class My4KSaveTask extends AsyncTask<BaseStitchFragment, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Glide's memory cache is cleared before the large save starts; onPreExecute runs on
            // the main thread, which is where Glide allows clearMemory to be called.
            Glide.get(StitchComponent.this).clearMemory();
        }

        @Override
        protected Void doInBackground(BaseStitchFragment... params) {
            BaseStitchFragment mTargetFragment = params[0];
            if (mTargetFragment != null) {
                mTargetFragment.save4kResult();
            }
            return null;
        }
    }
}
