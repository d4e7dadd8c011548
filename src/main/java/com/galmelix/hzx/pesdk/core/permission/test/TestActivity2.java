/*
 * A sample activity for the camera permission flow: it binds itself to the permission manager,
 * configures the tip text, the warm-tips dialog and double requests, then asks for the camera
 * permission as soon as its content view is set up. The methods marked OnGranted and OnDenied for
 * CAMERA only show a toast, and a second text view shows a toast on click.
 */
package com.galmelix.hzx.pesdk.core.permission.test;

import android.Manifest;
import android.view.View;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.base.PEBaseActivity;
import com.galmelix.hzx.pesdk.core.permission.PEPerManager;
import com.galmelix.hzx.pesdk.core.permission.annotation.OnDenied;
import com.galmelix.hzx.pesdk.core.permission.annotation.OnGranted;
import com.galmelix.hzx.pesdk.core.utils.PELog;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public class TestActivity2 extends PEBaseActivity {

    PEPerManager mPeManager;

    @OnGranted(permission = Manifest.permission.CAMERA)
    public void agree() {
        showToast("同意了相机权限");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.pe_activity_test2;
    }

    @Override
    protected void initConfigBeforeLayout() {
    }

    @Override
    protected void initContentView() {
        // Binding comes before getPermissionManager, and all the setters run before the request
        // below, so the request uses this configuration.
        bindActivityWithPermission(this);
        mPeManager = getPermissionManager(this);
        mPeManager.setDefaultSweetTips("应用需要相机权限，请同意");
        mPeManager.setWarmTipsDialogEnable(true);
        mPeManager.setDoubleRequest(true);
        // The result is logged at error level and appears only after PELog.openLog has been
        // called.
        PELog.e("请求结果为：" + mPeManager.checkAndRequestCameraPermission());

        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                showToast("点击了第二个Activity的TextView");
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @OnDenied(permission = Manifest.permission.CAMERA)
    public void refuse() {
        showToast("拒绝了相机权限");
    }
}
