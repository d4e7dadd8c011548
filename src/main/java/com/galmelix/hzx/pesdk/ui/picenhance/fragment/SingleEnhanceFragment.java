/*
 * Runs the one image adjustment chosen on the list screen, driven by a slider. Releasing the
 * slider recomputes a result bitmap on a small thread pool from the fragment's source bitmap and
 * pixel buffers. A handler message then shows the result through the host activity. Confirm makes
 * the result the activity's new source and records the adjustment type and progress, while cancel
 * restores the previous image; both return to the list fragment. The worker and the confirm path
 * lock on the fragment, so resultBitmap is not handed over while an adjustment is replacing it.
 */
package com.galmelix.hzx.pesdk.ui.picenhance.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.bean.EnhanceBean;
import com.galmelix.hzx.pesdk.core.base.PEBaseFragment;
import com.galmelix.hzx.pesdk.ui.picenhance.IActivityOperator;
import com.galmelix.hzx.pesdk.ui.picenhance.constants.Consts;
import com.galmelix.hzx.pesdk.ui.picenhance.tools.EnhanceStyle;
import com.galmelix.hzx.pesdk.ui.picenhance.tools.Enhancer;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleEnhanceFragment extends PEBaseFragment implements View.OnClickListener {
    private ImageView iv0;
    private ImageView iv1;
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private SeekBar sb0;
    private IActivityOperator mActivityOperator;

    private int seekbarInitialProgress;//SeekBar初始化进度

    /**
     * Titles indexed by the activity's list position, in the same order as the list screen's
     * beans.
     */
    private String[] enhanceName;

    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private Bitmap maxBitmap;

    /**
     * ARGB pixels of the source, read once in initField; resultPixels is a work buffer of the same
     * size that is passed to the Enhancer methods.
     */
    private int[] sourcePixels;
    private int[] resultPixels;

    /**
     * With an unbounded queue the pool never grows past its two core threads, so extra tasks wait
     * in the queue.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(2,3,1l, TimeUnit.MINUTES,new LinkedBlockingDeque<Runnable>());
    /**
     * Bound to the looper of the thread that creates the fragment; message 1 means resultBitmap
     * has been recomputed and should be shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mActivityOperator.setImage(resultBitmap);
            }
        }
    };

    /**
     * Turns slider progress into label text. Centered adjustments show progress minus 50, so 70
     * shows "20" and 0 shows "-50", while shadow and highlight show the raw value. Any other style
     * leaves the result null.
     */
    private String convertProgress(int progress) {
        String result = null;
        switch (EnhanceStyle.getStyleByValue(mActivityOperator.getListPosition())) {
            case brightness://亮度
            case contrast://对比度
            case saturation://饱和度
            case exposure://曝光度
            case colorTemperature://色温
                result = String.valueOf(progress-50);
                break;
            case shadow://阴影
            case highlight://高光
                result = String.valueOf(progress);
                break;
        }

        return result;
    }

    /**
     * Latest slider value; the worker reads it when it runs, so it can be newer than the value at
     * release.
     */
    private int mProgress;
    /**
     * Stays -1 until chooseEnhancer handles a known style, and confirm records an adjustment only
     * after that.
     */
    private int filterType = -1; // 是否改变
    /**
     * @param styleValue 调整的选项
     * @param progress 值
     */
    public void chooseEnhancer(Integer styleValue, int progress) {
        // Each case records the style value and replaces resultBitmap with the Enhancer output.
        // The inputs come from sourceBitmap and sourcePixels, which initField fills once and which
        // are not reassigned here. Shadow and highlight pass preset bitmaps from Consts instead of
        // the pixel buffers.
        switch (EnhanceStyle.getStyleByValue(styleValue)) {
            case brightness://亮度
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.changeBrightness(sourceBitmap, resultBitmap, sourcePixels, resultPixels,
                        progress);
                break;
            case contrast://对比度
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.changeContrast(sourceBitmap, resultBitmap, sourcePixels, resultPixels,
                        progress);
                break;
            case saturation://饱和度
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.changeSaturation(sourceBitmap, resultBitmap, sourcePixels, resultPixels,
                        progress);
                break;
            case exposure://曝光度
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.changeExposure(sourceBitmap, resultBitmap, sourcePixels, resultPixels,
                        progress);
                break;
            case shadow://阴影
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.blendBitmap_shadow(sourceBitmap, resultBitmap, Consts.maxShadowBitmap,
                        progress);
                break;
            case highlight://高光
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.blendBitmap_highLight(sourceBitmap, resultBitmap, Consts.maxHighLightBitmap,
                        progress);
                break;
            case colorTemperature://色温
                filterType = EnhanceStyle.getStyleByValue(styleValue).getValue();
                resultBitmap = Enhancer.changeColorTemperature(sourceBitmap, resultBitmap, sourcePixels, resultPixels,
                        progress);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_fragment_singleenhance;
    }

    @Override
    protected void initConfigBeforeLayout() {
        // The host must implement IActivityOperator; initField reads the source bitmap and
        // position through it.
        mActivityOperator = (IActivityOperator) getActivity();

    }

    @Override
    protected void initContentView() {
        initField();
    }

    public void initField() {
        enhanceName = new String[]{"亮度", "对比度", "饱和度", "曝光度", "阴影", "高光", "色温"};
        sourceBitmap = mActivityOperator.getSourceBitmap();
        // Copies the source into an int array of width times height entries; for example, 1000 by
        // 800 gives 800000.
        sourcePixels = new int[sourceBitmap.getHeight() * sourceBitmap.getWidth()];
        sourceBitmap.getPixels(sourcePixels, 0, sourceBitmap.getWidth(), 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());

        // The result starts as a copy of the source with the same size and config, so confirming
        // without any adjustment hands back an identical image.
        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        resultBitmap.setPixels(sourcePixels, 0, sourceBitmap.getWidth(), 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());

        resultPixels = new int[sourceBitmap.getHeight() * sourceBitmap.getWidth()];

        seekbarInitialProgress = mActivityOperator.getSeekBarInitialProgress();
        iv0 = rootView.findViewById(R.id.fragment_singleenhance_iv0);
        iv1 = rootView.findViewById(R.id.fragment_singleenhance_iv1);
        iv0.setOnClickListener(this);
        iv1.setOnClickListener(this);
        tv0 = rootView.findViewById(R.id.fragment_singleenhance_tv0);
        // Both labels show the option name for the stored position, which must be 0 to 6 to index
        // the array.
        tv0.setText(enhanceName[mActivityOperator.getListPosition()]);
        tv1 = rootView.findViewById(R.id.fragment_singleenhance_tv1);
        tv1.setText(convertProgress(seekbarInitialProgress));
        tv2 = rootView.findViewById(R.id.fragment_singleenhance_tv2);
        tv2.setText(enhanceName[mActivityOperator.getListPosition()]);
        sb0 = rootView.findViewById(R.id.fragment_singleenhance_sb0);
        // The listener is not attached yet, so mProgress is set to the initial value here.
        sb0.setProgress(seekbarInitialProgress);
        mProgress = seekbarInitialProgress;
        sb0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the value; the image is recomputed on release, not on every step.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @BoeDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("yy", "onStopTrackingTouch");
                // Marks the session as changed, so that confirm on the list screen returns a
                // result.
                mActivityOperator.setHasOperation(true);
                tv1.setText(convertProgress(mProgress));

                // Posting first moves the submission onto the handler's thread. The worker then
                // takes the same lock that confirm takes and sends message 1, so the image is set
                // on the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mThreadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (SingleEnhanceFragment.this) {
                                    chooseEnhancer(mActivityOperator.getListPosition(), mProgress);
                                }
                                Message message = mHandler.obtainMessage();
                                message.what = 1;
                                message.sendToTarget();
                            }
                        });
                    }
                });
                BoeDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @BoeDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_singleenhance_iv0) {//点击取消
                    // Cancel shows the source bitmap again, so resultBitmap is dropped, and resets
                    // the back flag before switching back.
                    mActivityOperator.setBackFlag(0);
                    mActivityOperator.setImage(sourceBitmap);
                    mActivityOperator.removeSingleEnhanceFragment();
                    mActivityOperator.addAllEnhanceFragment();
        } else if (id == R.id.fragment_singleenhance_iv1) {//点击确定
                    mActivityOperator.setBackFlag(0);
                    // The lock makes a running adjustment finish replacing resultBitmap before it
                    // becomes the new source.
                    synchronized (this) {
                        mActivityOperator.setSourceBitmap(resultBitmap);
                    }
                    mActivityOperator.removeSingleEnhanceFragment();
                    mActivityOperator.addAllEnhanceFragment();
                // Stores the type and current slider value so that the list screen can reopen this
                // adjustment at the same progress.
                if (filterType != -1) {
                    EnhanceBean bean = new EnhanceBean();
                    bean.setEnhanceType(filterType);
                    bean.setFilterProgress(mProgress);
                    mActivityOperator.addFilterBean(bean);
                }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("yy","Single_onDestroy");
        // shutdown rejects new tasks but lets queued ones finish.
        mThreadPoolExecutor.shutdown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("yy","Single_onDestroyView");
    }

}
