/*
 * Lets the user pick one of the stitched images as a blurred background for the free-layout view
 * and tune the blur strength. The image comes from the FreeView's selected container, a tap in the
 * bottom thumbnail strip, or an edit event. Each of these paths resets the slider to 50, records
 * the image path on the FreeView, and starts a BlurBackgroundTask with radius 12.5. Slider changes
 * start further tasks on the same source, at a radius scaled from the slider. Finished tasks hand
 * the blurred bitmap to the FreeView, and closing returns the mode to the caller with OK or
 * CANCELED.
 */
package com.galmelix.hzx.pesdk.ui.picstitch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.adapter.decoration.STBlurDecoration;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.view.stitchview.CorpImageView;
import com.galmelix.hzx.pesdk.view.stitchview.DiscreteTextSeekBar;
import com.galmelix.hzx.pesdk.view.stitchview.FreeView;
import com.galmelix.hzx.pesdk.view.stitchview.function.free.Container;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.bitmap.BitmapUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 随心拼高斯模糊的activity
 */
public class FreeBlurActivity extends Activity implements View.OnClickListener,
        DiscreteTextSeekBar.ProgressChangeListener, FreeView.EditListener {
    private FreeView mBlurBackgroundFv;
    private DiscreteTextSeekBar mBlurSb;
    private RecyclerView mRecyclerView;
    private BlurAdapter mBlurAdapter;
    /**
     * Taken from the launching intent and handed back on finish. No code in this activity changes
     * it after that.
     */
    private FreeView.Mode mMode;
    private float template[][];
    //原始背景图
    private Bitmap mBackgroundSource;
    //高斯模糊异步任务
    private BlurBackgroundTask mBackgroundTask;
    //未完成的高斯模糊异步任务
    private final List<BlurBackgroundTask> mBlurTasks = new ArrayList<>();
    //加载进度布局
    private LinearLayout mProgressLayout;

    /**
     * Request code FREE_BLUR_REQUEST. The result returns the mode under "mode".
     */
    public static void launchFreeBlurActivity(Activity context, FreeView.Mode mode, float[][] template) {
        Intent intent = new Intent(context, FreeBlurActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("template", template);
        context.startActivityForResult(intent, StitchComponent.FREE_BLUR_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_blur);
        mBlurBackgroundFv = findViewById(R.id.blurBackgroundFv);
        mProgressLayout = findViewById(R.id.progressLl);
        mRecyclerView = findViewById(R.id.blurItemRv);
        mBlurSb = findViewById(R.id.blurSb);
        ImageView blurCloseIv = findViewById(R.id.blurCloseIv);
        ImageView blurConfirmIv = findViewById(R.id.blurConformIv);
        blurCloseIv.setOnClickListener(this);
        blurConfirmIv.setOnClickListener(this);
        // initData only posts the FreeView setup, so that setup runs after initView and
        // initPreviewRv have both finished.
        initData();
        initView();
        initPreviewRv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every blur task that has not finished yet is cancelled, including mBackgroundTask.
        if (mBackgroundTask != null && !mBackgroundTask.isCancelled()) {
            mBackgroundTask.cancel(true);
        }
        for (BlurBackgroundTask task : mBlurTasks) {
            task.cancel(true);
        }
        mBlurTasks.clear();
    }

    private void initPreviewRv() {
        mBlurAdapter = new BlurAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        STBlurDecoration mBlurDecoration = new STBlurDecoration(14);
        mRecyclerView.addItemDecoration(mBlurDecoration);
        mRecyclerView.setAdapter(mBlurAdapter);
        ArrayList<Bitmap> bitmaps = StitchMemory.getFreeBitmaps();
        // With no shared bitmaps, the strip stays empty and nothing is selected.
        if (bitmaps != null && bitmaps.size() != 0) {
            ArrayList<PreviewBean> list = new ArrayList<>(bitmaps.size());
            for (int i = 0, j = bitmaps.size(); i < j; i++) {
                list.add(new PreviewBean(bitmaps.get(i)));
            }
            mBlurAdapter.setData(list);
            // This runs before the FreeView setup that initData posted, so the selection found
            // here reflects whatever the FreeView holds at this moment.
            if (mBlurBackgroundFv != null && mBlurBackgroundFv.getSelectContainer() != null) {
                //默认选中图片
                mBlurAdapter.setSelect(mBlurBackgroundFv.getSelectContainer().position());
            } else if (mBlurBackgroundFv != null && mBlurBackgroundFv.getTopContainer() != null) {
                //默认选中，未编辑的话选中第一张
                mBlurAdapter.setSelect(mBlurBackgroundFv.getTopContainer().position());
            }
        }
    }

    private void initView() {
        mBlurSb.setProgressChangeListener(this);
        // Progress 0..100 is shown scaled by 0.01, so the labels below run from 0 to 1 and
        // progress 50 reads as 0.5.
        mBlurSb.setProgressScaleFactor(0.01f);
        mBlurSb.setDiscreteStepAndLength(100, 4);//设置刻度间隔
        mBlurSb.setTextSeekingVisible(false);
        mBlurSb.addRules(0f, "0");
        mBlurSb.addRules(0.25f, "0.25");
        mBlurSb.addRules(0.5f, "0.5");
        mBlurSb.addRules(0.75f, "0.75");
        mBlurSb.addRules(1f, "1");
        // Starts at 50, the value every image change resets to; onChange turns 50 into blur radius
        // 12.5.
        mBlurSb.setProgress(50);
        mBlurBackgroundFv.setEditListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //获取拼接比例
            mMode = (FreeView.Mode) intent.getSerializableExtra("mode");
            template = (float[][]) intent.getSerializableExtra("template");
        }
        // Posted so the FreeView lays out its page after onCreate returns. changeBackground needs
        // that page to find a container.
        mBlurBackgroundFv.post(new Runnable() {
            @Override
            public void run() {
                //模糊view初始化
                mBlurBackgroundFv.initWithNewPage(StitchMemory.getFreeBitmaps(), mMode, template);
                //更换背景图片
                changeBackground();
            }
        });
    }

    /**
     * 修改背景图，用模糊算法
     */
    private void changeBackground() {
        //获取选中的图片
        Container container = mBlurBackgroundFv.getSelectContainer();
        // Falls back to the top container when nothing is selected. With neither container,
        // nothing changes and no blur starts.
        if (container == null) {
            container = mBlurBackgroundFv.getTopContainer();
        }
        if (container != null) {
            //重置高斯模糊的值
            mBlurBackgroundFv.updateBlurProgress(50);
            if (mBlurSb != null) {
                mBlurSb.setProgress(50);
            }
            //获取指定位置图片的urlpath
            int position = container.position();
            List<String> paths = StitchMemory.getFreePaths();
            // Container positions index the StitchMemory path list; a position beyond that list
            // throws IndexOutOfBoundsException.
            String originPath = paths.get(position);
            //设置urlpath
            mBlurBackgroundFv.updateBlurOriginPath(originPath);
            Bitmap source = container.getSource();
            if (source != null) {
                //保存原始图
                mBackgroundSource = source;
                // 12.5 is the radius that onChange computes for slider value 50, matching the
                // reset above.
                mBackgroundTask = new BlurBackgroundTask(12.5f);
                mBackgroundTask.execute(source);
                //显示加载进度
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 进度条变化
     *
     * @param value the value of progress bar
     */
    @Override
    public void onChange(int value) {
        // The radius is progress × 25 / 100, so 50 → 12.5 and 100 → 25. Value 0 is replaced by 0.1
        // (radius 0.025), so the blur never gets a zero radius.
        float progress = value;
        if (value == 0) {
            progress = 0.1f;
        }
        //判断是否有背景图片和底部选中的图片
        if (FreeHelper.getInstance().getBackgroundBitmap() != null && mBackgroundSource != null) {
            //记录高斯模糊增量
            if (mBlurBackgroundFv != null) {
                // Reached only after a source image has been chosen and FreeHelper holds a
                // background bitmap, so earlier slider moves are ignored. The FreeView records the
                // progress, not the radius.
                mBlurBackgroundFv.updateBlurProgress(progress);
            }
            //用高斯模糊更换背景图
            mBackgroundTask = new BlurBackgroundTask(progress * 25 / 100.0f);
            // Every change starts another task. AsyncTask.execute runs tasks one after another, so
            // the task for the last slider value finishes last and its blur is what stays shown.
            mBackgroundTask.execute(mBackgroundSource);
            //显示加载进度
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEditShow() {
        // Showing and updating the editor both re-check whether the selected image has changed.
        handleEditEvent();
    }

    @Override
    public void onEditHide() {

    }

    @Override
    public void onEditUpdate() {
        handleEditEvent();
    }

    /**
     * 处理编辑事件
     */
    private void handleEditEvent() {
        Container selectContainer = mBlurBackgroundFv.getSelectContainer();
        // Compares references: the blur restarts only when the selected container holds a
        // different bitmap object from the one last blurred. Repeated edits of the same image
        // therefore keep the current blur strength.
        if (selectContainer != null && selectContainer.getSource() != mBackgroundSource) {
            //重置高斯模糊增量
            mBlurBackgroundFv.updateBlurProgress(50);
            if (mBlurSb != null) {
                mBlurSb.setProgress(50);
            }
            int position = selectContainer.position();
            List<String> paths = StitchMemory.getFreePaths();
            String originPath = paths.get(position);
            mBlurBackgroundFv.updateBlurOriginPath(originPath);
            Bitmap source = selectContainer.getSource();
            if (source != null) {
                mBackgroundSource = source;
                mBackgroundTask = new BlurBackgroundTask(12.5f);
                mBackgroundTask.execute(source);
                mProgressLayout.setVisibility(View.VISIBLE);
            }
            if (mBlurAdapter != null) {
                // Keeps the thumbnail strip's highlight in step with the image selected in the
                // FreeView.
                mBlurAdapter.setSelect(selectContainer.position());
            }
        }
    }

    /**
     * 高斯模糊异步任务
     */
    @SuppressLint("StaticFieldLeak")
    private class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * The blur radius is fixed when the task is constructed.
         */
        private float radius;

        BlurBackgroundTask(float radius) {
            this.radius = radius;
            // Registered at construction and removed in onPostExecute, so mBlurTasks holds every
            // task that has not yet delivered a result; onDestroy cancels those.
            mBlurTasks.add(this);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // Runs on a worker thread and uses only the first bitmap. A null bitmap yields null,
            // which onPostExecute skips.
            Bitmap bitmap = bitmaps[0];
            if (bitmap != null) {
                return BitmapUtils.blur(getApplicationContext(), bitmap, radius);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread, the same thread that constructs tasks, so mBlurTasks is only
            // changed from that thread.
            mBlurTasks.remove(this);
            mProgressLayout.setVisibility(View.GONE);
            if (bitmap != null && mBlurBackgroundFv != null) {
                mBlurBackgroundFv.setBlurBackground(bitmap);
                //true取消图片上白色遮罩，false添加
                FreeHelper.getInstance().changeBackgroundDrawColor(false);
                // Redraws the FreeView with the new background.
                mBlurBackgroundFv.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish(true);
    }

    /**
     * 取消编辑或者完成编辑
     *
     * @param cancel 是否取消编辑
     */
    private void finish(boolean cancel) {
        // Reuses the launching intent as the result and adds the mode under "mode" on both
        // outcomes.
        Intent intent = getIntent();
        intent.putExtra("mode", mMode);
        if (!cancel) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        // Calls the framework's no-argument finish to close the screen once the result is set.
        finish();
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View view) {
        // Close cancels and confirm returns OK. The click is tracked in either case, after the
        // result has been set.
        if (view.getId() == R.id.blurCloseIv) {
            finish(true);
        } else if (view.getId() == R.id.blurConformIv) {
            finish(false);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 底部模糊选择图片适配器
     */
    private class BlurAdapter extends RecyclerView.Adapter {
        private ArrayList<PreviewBean> mData;

        BlurAdapter() {
            // Capacity is taken from the shared bitmap count; setData fills the list later.
            mData = new ArrayList<>(StitchMemory.getFreeBitmaps().size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FreeBlurActivity.this).inflate(R.layout.stitch_blur_preview_item, parent, false);
            return new BlurHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof BlurHolder) {
                BlurHolder blurHolder = (BlurHolder) holder;
                blurHolder.setData(mData.get(position));
                blurHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(View view) {
                        //更改选中状态
                        setSelect(position);
                        //重置点击状态
                        mBlurBackgroundFv.updateClickPosition(-1);
                        //获取模板数据
                        ArrayList<Container> containers = FreeHelper.getInstance().getContainers();
                        // With no containers, the tap only moves the thumbnail highlight, and the
                        // click is still tracked.
                        if (containers == null || containers.size() == 0) {
                            BoeDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        //寻找选中的图片，position的值表示第几个格子
                        Container selectContainer = null;
                        // Matches on container.position(), the grid slot, rather than on the
                        // container's index in the list.
                        for (Container container : containers) {
                            if (container != null && container.position() == position) {
                                selectContainer = container;
                                break;
                            }
                        }
                        if (selectContainer != null) {
                            // Same value as the adapter position that matched; it indexes the path
                            // list.
                            int position = selectContainer.position();
                            List<String> paths = StitchMemory.getFreePaths();
                            String originPath = paths.get(position);
                            mBlurBackgroundFv.updateBlurOriginPath(originPath);
                            Bitmap source = selectContainer.getSource();
                            // A container without a source keeps the old blur and slider value,
                            // although its path has already been recorded on the FreeView.
                            if (source != null) {
                                //重置高斯模糊增量
                                if (mBlurBackgroundFv != null) {
                                    mBlurBackgroundFv.updateBlurProgress(50);
                                }
                                if (mBlurSb != null) {
                                    mBlurSb.setProgress(50);
                                }
                                //用高斯模糊更换背景图
                                mBackgroundSource = source;
                                mBackgroundTask = new BlurBackgroundTask(12.5f);
                                mBackgroundTask.execute(source);
                                //显示加载进度
                                mProgressLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Together with the early return above, this reports each tap exactly
                        // once.
                        BoeDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public void setData(ArrayList<PreviewBean> data) {
            // A null list is ignored. No change notification is sent here; in initPreviewRv the
            // following setSelect sends one when a container is found.
            if (data != null) {
                mData.clear();
                mData.addAll(data);
            }
        }

        /**
         * 设置选中状态
         *
         * @param position 选中的下标
         */
        private void setSelect(int position) {
            int size = mData.size();
            // Out-of-range positions, including -1, leave the selection unchanged. Otherwise
            // exactly one item is marked and every row rebinds.
            if (position >= 0 && position < size) {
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
        }
    }

    private class BlurHolder extends RecyclerView.ViewHolder {
        CorpImageView previewIv;
        View selectView;
        View itemView;

        BlurHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewIv = itemView.findViewById(R.id.blurPreviewIv);
            selectView = itemView.findViewById(R.id.selectBorderView);
        }

        /**
         * The border is shown only for the selected item. A null bean leaves the row as it was
         * last bound.
         */
        public void setData(PreviewBean blurBean) {
            if (blurBean != null) {
                previewIv.setImageBitmap(blurBean.getImage());
                if (blurBean.isSelect()) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pairs a thumbnail bitmap with the selection flag that BlurHolder uses to show or hide the
     * border.
     */
    public class PreviewBean {
        private Bitmap image;
        private boolean isSelect;

        PreviewBean(Bitmap image) {
            this.image = image;
        }

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
