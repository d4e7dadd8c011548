/*
 * An abstract base for picture-stitching fragments. Subclasses supply picture replacement,
 * dismissal, saving and saving-state updates. The base shares a saving flag with them and forwards
 * lifecycle and visibility callbacks to an analytics tracking helper.
 */
package com.galmelix.hzx.pesdk.ui.picstitch.fragemnt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public abstract class BaseStitchFragment extends Fragment {

    /**
     * Volatile, so a change made on one thread is seen by reads on another without locking; it
     * starts false until a subclass sets it.
     */
    protected volatile boolean isSaving = false;

    public abstract void changePictureInternal(Bitmap originCodeImgInfo, String bitmapAbsolutePath, boolean changed2FromNetWorkingVersion, int imagePosition);

    public abstract boolean dismiss();

    /**
     * 保存拼接好的图片
     */
    public abstract String saveBitmap();

    public abstract void save4kResult();

    public abstract void updateSavingState(boolean saving);

    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each override calls the superclass first and then reports the event, so the helper sees
        // the fragment after its own state has changed.
        super.onHiddenChanged(hidden);
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BoeDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }
}
