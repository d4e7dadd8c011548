/*
 * Base fragment that inflates a shared shell layout, runs the subclass's config hook, inflates the
 * subclass layout into its content container and then runs its view setup, all inside
 * onCreateView. The view-created, hidden-change, resume and visibility-hint callbacks each call
 * super first and then pass the event to the analytics auto-track helper.
 */
package com.galmelix.hzx.pesdk.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.galmelix.hzx.pesdk.R;
import com.galmelix.hzx.pesdk.core.utils.PEHandleExceptionUtil;
import com.galmelix.hzx.pesdk.core.utils.ToastUtils;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

/**
 * 抽象父类Fragment
 */

public abstract class PEBaseFragment extends Fragment {

    protected View rootView ;
    protected LinearLayout contentContainer ;

    /**
     * Uses getActivity() for the inflater, so it needs an attached fragment; the new view gets
     * full-size params before it is added to contentContainer.
     */
    private void attachContent(){
        int layout = getContentLayout();
        View contentView = LayoutInflater.from(getActivity()).inflate(layout,contentContainer,false);

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentContainer.addView(contentView);
    }

    protected void handleException(Throwable tr){
        PEHandleExceptionUtil.handleException(tr,getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the returned view is attached by the fragment
        // framework.
        rootView = inflater.inflate(R.layout.pe_fragment_base_pe_layout, container, false);
        // Runs after the shell layout is inflated but before the content container is looked up
        // and filled.
        initConfigBeforeLayout();
        contentContainer = rootView.findViewById(R.id.content_layout);
        attachContent();
        initContentView();
        return rootView;
    }

    @Override
    @BoeDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BoeDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @BoeDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BoeDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @BoeDataInstrumented
    public void onResume() {
        super.onResume();
        BoeDataAutoTrackHelper.trackFragmentResume(this);
    }

    protected void showToast(String msg){
        // Null or empty messages are ignored.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        ToastUtils.showToast(msg);
    }

    protected void showToast(@StringRes int resourceId){
        // Resource ids of zero or below are ignored.
        if(resourceId <= 0){
            return;
        }
        ToastUtils.showToast(resourceId);
    }

    protected abstract int getContentLayout();

    protected abstract void initConfigBeforeLayout();

    protected abstract void initContentView();

    /**
     * Does nothing here; subclasses override it to react to a new title.
     */
    public void onRefresh(String title) {

    }

    @Override
    @BoeDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
