/*
 * Hosts a screen where the user tunes three settings of a stitch template, namely border gap,
 * corner radius and edge gradualness, through three seek bars while a TemplateView previews the
 * result. The current values live in the TemplateHelper singleton: each seek-bar listener writes
 * its new value there and updates the preview, and initData reads the stored progress back into
 * the bars once the preview is first drawn. Dragging a border inside the preview calls onMove,
 * which resyncs the border bar. Close, confirm and back end the screen and return the mode on the
 * launching intent.
 */
package com.galmelix.hzx.pesdk.ui.picstitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.core.utils.STLog;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.utils.STToastUtil;
import com.galmelix.hzx.pesdk.view.stitchview.DiscreteTextSeekBar;
import com.galmelix.hzx.pesdk.view.stitchview.DiscreteTextSeekBar.ProgressChangeListener;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView.BorderMovedListener;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView.Mode;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;

/**
 * Lets the user adjust the border gap, corner radius and edge gradualness of a stitch template.
 */
public class TemplateBorderActivity extends FragmentActivity implements View.OnClickListener, BorderMovedListener {
    private TemplateView mTemplateView;
    private DiscreteTextSeekBar borderSb, cornerSb, gradualnessSb;
    private Mode mMode;
    private float[][] template;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Same result handling as the aspect screen: the mode is put on the launching intent for both
     * confirm and cancel.
     */
    private void goBack(boolean isConfirmed) {
        Intent intent = getIntent();
        intent.putExtra("mode", mMode);
        if (isConfirmed) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // A mistyped extra ends the screen at once without setting a result, so the caller
            // gets RESULT_CANCELED; the return also keeps the runnable below from being posted.
            try {
                mMode = (Mode) intent.getSerializableExtra("mode");
                template = (float[][]) intent.getSerializableExtra("template");
            } catch (ClassCastException e) {
                finish();
                return;
            }
        }
        bitmaps = StitchMemory.getTemplateBitmaps();
        mTemplateView.post(new Runnable() {
            @Override
            public void run() {
                mTemplateView.resetListener();
                mTemplateView.refresh(mMode, template, bitmaps, false, false,
                        false);
                // With a max gap of zero the border bar keeps its current position instead of
                // restoring a stored progress, matching the border listener, which refuses changes
                // in that state.
                if (TemplateHelper.getInstance().getMaxGap() != 0) {
                    borderSb.setProgress(TemplateHelper.getInstance().getBorderProgress());

                }
                cornerSb.setProgress(TemplateHelper.getInstance().getRadiusProgress());
                gradualnessSb.setProgress(TemplateHelper.getInstance().getGradualnessProgress());
            }
        });

    }

    private void initView() {
        // Border and corner bars run 0..100 and gradualness 0..20; the listeners below depend on
        // these ranges.
        borderSb.setMax(100);
        cornerSb.setMax(100);
        /*渐变透明宽度，分为20级*/
        gradualnessSb.setMax(20);

        borderSb.setProgressChangeListener(new ProgressChangeListener() {
            @Override
            public void onChange(int progress) {
                if (TemplateHelper.getInstance().getMaxGap() == 0) {
                    STToastUtil.showMessage(TemplateBorderActivity.this, "当前状态已经是最大边距");
                    return;
                }
                // Progress maps linearly onto 0..maxGap, e.g. progress 25 with a max gap of 40
                // gives a gap of 10.
                float gap = progress * TemplateHelper.getInstance().getMaxGap() / 100f;
                // The gap is stored before the redraw so the refresh picks it up; the progress is
                // saved afterwards so initData and onMove can restore the bar.
                TemplateHelper.getInstance().updateGap(gap);

                updateStitchViewByBorder();
                TemplateHelper.getInstance().updateBorderProgress(progress);
            }
        });
        cornerSb.setProgressChangeListener(new ProgressChangeListener() {
            @Override
            public void onChange(int progress) {
                // Radius is twice the progress, so the 0..100 bar spans radii 0 to 200.
                TemplateHelper.getInstance().updateRadius(progress * 2);
                updateStitchViewByBorder();
                TemplateHelper.getInstance().updateRadiusProgress(progress);
            }
        });
        gradualnessSb.setProgressChangeListener(new ProgressChangeListener() {
            @Override
            public void onChange(int progress) {
                if (null != mTemplateView) {
                    // Clamps to the 0..20 range set in initView before the value reaches the view
                    // and the helper.
                    if (progress > 20) {
                        progress = 20;
                    } else if (progress < 0) {
                        progress = 0;
                    }
                    // Goes straight to the view rather than through updateStitchViewByBorder, so
                    // no template refresh happens for this setting.
                    mTemplateView.setGradualnessWidth(progress);
                    TemplateHelper.getInstance().updateGradualnessProgress(progress);
                }
            }
        });
    }

    public static void startBorderActivity(Activity activity, Mode mode, float[][] template) {
        Intent intent = new Intent(activity, TemplateBorderActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("template", template);
        // TEMPLATE_BORDER_REQUEST tells this screen's result apart from the aspect screen's.
        activity.startActivityForResult(intent, StitchComponent.TEMPLATE_BORDER_REQUEST);
    }

    private void updateStitchViewByBorder() {
        // Same call as the first draw in initData except that the last flag is true.
        mTemplateView.refresh(mMode, template, bitmaps, false, false, true);
    }

    @Override
    public void onBackPressed() {
        goBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stitch_activity_border);

        borderSb = findViewById(R.id.border_seekBar);
        cornerSb = findViewById(R.id.corner_seekBar);
        gradualnessSb = findViewById(R.id.gradualness_seekBar);
        ImageView closeStitchLayoutBtn = findViewById(R.id.borderCloseIv);
        ImageView conformStitchLayoutBtn = findViewById(R.id.borderConformIv);
        mTemplateView = findViewById(R.id.stitchView_border);
        closeStitchLayoutBtn.setOnClickListener(this);
        conformStitchLayoutBtn.setOnClickListener(this);
        // initView runs before initData so the bars have their maxima and listeners before the
        // posted runnable sets their progress.
        initView();
        initData();
        mTemplateView.setBorderMovedListener(this);
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // Close and confirm are ignored, though still tracked, until the view reports its data
        // ready.
        if (mTemplateView == null || !mTemplateView.isDataLoadedReady()) {
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.borderCloseIv) {
            goBack(false);
        } else if (v.getId() == R.id.borderConformIv) {
            goBack(true);
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onMove() {
        if (null != borderSb) {
            borderSb.setProgress(TemplateHelper.getInstance().getBorderProgress());
            STLog.i("移动边界回调");
        }
    }
}
