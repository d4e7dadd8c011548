/*
 * A sample activity whose only action is a click on one text view that opens TestActivity2 and
 * then reports the click to the analytics helper.
 */
package com.galmelix.hzx.pesdk.core.permission.test;

import android.content.Intent;
import android.view.View;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public class TestActivity extends PEBaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_test;
    }

    @Override
    protected void initConfigBeforeLayout() {
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                // The next activity is started first, and the click is recorded afterwards with
                // the helper that the BoeDataInstrumented annotation pairs with.
                startActivity(new Intent(TestActivity.this, TestActivity2.class));
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
