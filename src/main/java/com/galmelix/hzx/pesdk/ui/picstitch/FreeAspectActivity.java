/*
 * Shows the stitched images in a FreeView with an aspect-ratio picker below it, and hands the
 * picked mode back to the caller. The mode and layout template arrive as intent extras. The picker
 * starts at that mode, and each pick re-lays out the FreeView with the shared bitmaps from
 * StitchMemory. Confirm returns RESULT_OK, while cancel and Back return RESULT_CANCELED, both
 * carrying the latest mode.
 */
package com.galmelix.hzx.pesdk.ui.picstitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.StitchMemory;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.view.stitchview.FreeView;
import com.galmelix.hzx.pesdk.view.stitchview.aspectlayout.BottomAspectLayout;

/**
 * 随心拼选择比例的activity
 */
public class FreeAspectActivity extends Activity implements BottomAspectLayout.AspectListener {
    private BottomAspectLayout mBottomLayout;
    private FreeView mFreeView;
    private FreeView.Mode mMode;
    private float[][] template;

    /**
     * Request code FREE_ASPECT_REQUEST. The caller reads the chosen mode back from the "mode"
     * extra of the result.
     */
    public static void launchFreeAspectActivity(Activity context, FreeView.Mode mode, float[][] template) {
        Intent intent = new Intent(context, FreeAspectActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("template", template);
        context.startActivityForResult(intent, StitchComponent.FREE_ASPECT_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_aspect);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mFreeView = findViewById(R.id.freeView);
        mBottomLayout.setAspectListener(this);
        mBottomLayout.show();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read back as Serializable. Without an intent, mMode and template
            // stay null and are passed on as null.
            mMode = (FreeView.Mode) intent.getSerializableExtra("mode");
            template = (float[][]) intent.getSerializableExtra("template");
        }
        mBottomLayout.setAspectInitMode(mMode);
        // Posted so the FreeView builds its page after onCreate has returned, not during it.
        mFreeView.post(new Runnable() {
            @Override
            public void run() {
                mFreeView.initWithNewPage(StitchMemory.getFreeBitmaps(), mMode, template);
            }
        });
    }

    @Override
    public void onAspectChanged(FreeView.Mode mode) {
        // Stored so that goBack returns the last mode picked.
        mMode = mode;
        mFreeView.changeAspect(mode, StitchMemory.getFreeBitmaps());
    }

    private void goBack(boolean cancel) {
        Intent intent = getIntent();
        // The mode is written on both outcomes, so even a cancelled result carries the last picked
        // mode, which may differ from the one passed in.
        intent.putExtra("mode", mMode);
        if (cancel) {
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onConfirm() {
        goBack(false);
    }

    @Override
    public void onCancel() {
        goBack(true);
    }

    @Override
    public void onBackPressed() {
        goBack(true);
    }
}
