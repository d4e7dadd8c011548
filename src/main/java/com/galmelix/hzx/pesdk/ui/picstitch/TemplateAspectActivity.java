/*
 * Hosts a screen where the user picks one of five aspect ratios for a stitched-image template and
 * previews it live in a TemplateView. The caller launches it through startAspectActivity with a
 * Mode and a template array. onCreate binds the five ratio buttons plus close and confirm, then
 * initData reads those extras, highlights the current ratio and fills the preview with the bitmaps
 * held by StitchMemory. Each ratio tap moves the highlight and, when the ratio actually changes,
 * re-lays the preview. Close, confirm and back end the screen and hand the chosen mode back on the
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
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView;
import com.galmelix.hzx.pesdk.view.stitchview.TemplateView.Mode;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;

public class TemplateAspectActivity extends FragmentActivity implements View.OnClickListener {
    private TemplateView mTemplateView;
    /**
     * Ratio currently shown; starts as the caller's mode, is overwritten on each tap of a
     * different ratio, and is what goBack returns.
     */
    private Mode mMode;
    /**
     * Template received from the caller; passed unchanged into every preview update.
     */
    private float[][] template;
    /**
     * Replaced in initData by the list StitchMemory holds, so the preview draws the bitmaps the
     * caller set up.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ImageView oneOneIv, nineSixteenIv, sixteenNineIv, threeFourIv, fourThreeIv;

    /**
     * Reuses the launching intent, so the result carries the original extras plus the latest mode;
     * the mode is written for both outcomes, so a cancel still reports whatever ratio was last
     * tapped.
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
            mMode = (Mode) intent.getSerializableExtra("mode");
            template = (float[][]) intent.getSerializableExtra("template");
        }
        // Needs the ImageViews bound in onCreate, which is why onCreate calls initData only after
        // every findViewById.
        resetDefaultAspectColor(mMode);
        bitmaps = StitchMemory.getTemplateBitmaps();
        // Deferred with post so the first refresh runs from the message queue after onCreate has
        // returned, not while the layout is still being set up.
        mTemplateView.post(new Runnable() {
            @Override
            public void run() {
                mTemplateView.resetListener();
                mTemplateView.refresh(mMode, template, bitmaps, false, false,
                        false);
            }
        });
    }

    /**
     * reset each button to default
     * before select one of five button below
     * we should reset all of the other button to initial state.
     * if we don't do this,we will set multi color backgroud to
     * each button
     *
     * @param currentMode the aspect mode whose button is highlighted
     */
    private void resetDefaultAspectColor(Mode currentMode) {
        oneOneIv.setBackgroundResource(R.mipmap.aspect_1_1_icon_off);
        nineSixteenIv.setBackgroundResource(R.mipmap.aspect_9_16_icon_off);
        sixteenNineIv.setBackgroundResource(R.mipmap.aspect_16_9_icon_off);
        threeFourIv.setBackgroundResource(R.mipmap.aspect_3_4_icon_off);
        fourThreeIv.setBackgroundResource(R.mipmap.aspect_4_3_icon_off);

        // There is no default branch, so a mode outside these five leaves every button in its off
        // state.
        switch (currentMode) {
            case ONE_ONE:
                oneOneIv.setBackgroundResource(R.mipmap.aspect_1_1_icon_on);
                break;
            case NINE_SIXTEEN:
                nineSixteenIv.setBackgroundResource(R.mipmap.aspect_9_16_icon_on);
                break;
            case SIXTEEN_NINE:
                sixteenNineIv.setBackgroundResource(R.mipmap.aspect_16_9_icon_on);
                break;
            case THREE_FOUR:
                threeFourIv.setBackgroundResource(R.mipmap.aspect_3_4_icon_on);
                break;
            case FOUR_THREE:
                fourThreeIv.setBackgroundResource(R.mipmap.aspect_4_3_icon_on);
                break;
        }
    }

    public static void startAspectActivity(Activity activity, Mode mode, float[][] template) {
        Intent intent = new Intent(activity, TemplateAspectActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("template", template);
        // TEMPLATE_ASPECT_REQUEST tells this screen's result apart from the border screen's.
        activity.startActivityForResult(intent, StitchComponent.TEMPLATE_ASPECT_REQUEST);
    }

    private void updateStitchViewByAspectOrLayout() {
        // Keeps the same template and bitmaps and asks the view to re-lay them under the new
        // mMode, instead of the full refresh used in initData.
        mTemplateView.changeLayoutOrAspect(mMode, template, bitmaps);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: a canceled result that still carries mMode.
        goBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stitch_activity_aspect);
        mTemplateView = findViewById(R.id.stitchView_aspect);
        oneOneIv = findViewById(R.id.one_one);
        nineSixteenIv = findViewById(R.id.nine_sixteen);
        sixteenNineIv = findViewById(R.id.sixteen_nine);
        threeFourIv = findViewById(R.id.three_four);
        fourThreeIv = findViewById(R.id.four_three);
        ImageView closeStitchLayoutBtn = findViewById(R.id.aspectCloseIv);
        ImageView conformStitchLayoutBtn = findViewById(R.id.aspectConformIv);

        oneOneIv.setOnClickListener(this);
        nineSixteenIv.setOnClickListener(this);
        sixteenNineIv.setOnClickListener(this);
        threeFourIv.setOnClickListener(this);
        fourThreeIv.setOnClickListener(this);
        closeStitchLayoutBtn.setOnClickListener(this);
        conformStitchLayoutBtn.setOnClickListener(this);

        initData();
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // Taps are ignored until the view reports its data loaded, so no ratio change or exit can
        // happen mid-load; the click is still tracked before returning.
        if (mTemplateView == null || !mTemplateView.isDataLoadedReady()) {
            BoeDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.one_one) {//选择1:1预览
            // The highlight is reset on every tap, but the preview is updated only when the ratio
            // differs, so tapping 1:1 twice in a row updates it once.
            resetDefaultAspectColor(Mode.ONE_ONE);

            if (mMode != Mode.ONE_ONE) {
                mMode = Mode.ONE_ONE;
                updateStitchViewByAspectOrLayout();
            }
        } else if (v.getId() == R.id.nine_sixteen) {//选择9:16预览
            resetDefaultAspectColor(Mode.NINE_SIXTEEN);

            if (mMode != Mode.NINE_SIXTEEN) {
                mMode = Mode.NINE_SIXTEEN;
                updateStitchViewByAspectOrLayout();
            }
        } else if (v.getId() == R.id.sixteen_nine) {//选择16:9预览
            resetDefaultAspectColor(Mode.SIXTEEN_NINE);

            if (mMode != Mode.SIXTEEN_NINE) {
                mMode = Mode.SIXTEEN_NINE;
                updateStitchViewByAspectOrLayout();
            }
        } else if (v.getId() == R.id.three_four) {
            resetDefaultAspectColor(Mode.THREE_FOUR);

            if (mMode != Mode.THREE_FOUR) {
                mMode = Mode.THREE_FOUR;
                updateStitchViewByAspectOrLayout();
            }
        } else if (v.getId() == R.id.four_three) {
            resetDefaultAspectColor(Mode.FOUR_THREE);

            if (mMode != Mode.FOUR_THREE) {
                mMode = Mode.FOUR_THREE;
                updateStitchViewByAspectOrLayout();
            }
        } else if (v.getId() == R.id.aspectCloseIv) {//取消切换比例
            goBack(false);
        } else if (v.getId() == R.id.aspectConformIv) {//确定切换比例
            goBack(true);
        }
        // Reached after every branch, including the two that call goBack, since finish does not
        // stop this method.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }
}
