/*
 * Abstract fragment base that wraps subclass content in a shared shell with a hidden top bar and a
 * loading layout, and offers loading-dialog and toast helpers. onCreateView inflates the shell,
 * calls initViews, then initLayout. initLayout looks up the bar widgets, hides the bar, inflates
 * the subclass layout from getContentLayoutId into an IGalleryPublicLoadLayout, adds it full size
 * to the content area and finally calls initContentView. initViews therefore runs before any
 * protected view field is set, and initContentView is the first hook where they are usable.
 * showLoading, dismissLoading and onDestroy share loadingDialog; lifecycle, visibility and click
 * events go to the analytics tracker.
 */
package com.galmelix.art.cms.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.custom.IGalleryPublicLoadLayout;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.DurationFormatter;
import unnamed.LoadingDialog;
import unnamed.ToastUtils3;

public abstract class IGalleryBaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView;
    protected IGalleryPublicLoadLayout loadLayout;

    /** 标题view */
    protected TextView titleView;

    protected ViewGroup topLayout;
    protected LinearLayout contentLayout;

    protected ImageView leftBtn;
    protected Button leftBtnText;

    protected ImageView rightBtn;
    protected EditText searchEdit;
    protected Button rightBtnText;

    protected LoadingDialog loadingDialog;

    public IGalleryBaseFragment() {
        getClass().getSimpleName();
    }

    /**
     *  通用布局管理
     */
    private void initLayout(){
        topLayout = rootView.findViewById(R.id.top_layout);
        // The bar starts hidden, so a subclass that wants it must make topLayout visible itself.
        topLayout.setVisibility(View.GONE);
        contentLayout = rootView.findViewById(R.id.content_layout);

        // These ids are looked up only inside topLayout, so they must sit in that subtree; an id
        // not found there leaves its field null.
        titleView = topLayout.findViewById(R.id.action_bar_title);
        leftBtn = topLayout.findViewById(R.id.action_bar_left_btn);
        leftBtnText = topLayout.findViewById(R.id.action_bar_left_btn_text);

        rightBtn = topLayout.findViewById(R.id.right_btn);
        rightBtnText = topLayout.findViewById(R.id.action_bar_right_btn_text);
        searchEdit = topLayout.findViewById(R.id.action_bar_et_search);

        int loadingId = getContentLayoutId();
        loadLayout = new IGalleryPublicLoadLayout(getActivity());
        // The subclass content fills the load layout, which in turn fills contentLayout, both with
        // MATCH_PARENT in each direction.
        loadLayout.inflateContent(loadingId, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(loadLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Called last, so subclasses can rely on every field assigned above.
        initContentView();
    }

    public boolean isTopBarEnabled() {
        return false;
    }

    /**
     * 获取内部内容的LayoutId
     */
    protected abstract int getContentLayoutId();

    protected void initViews() {
    };

    protected abstract void initContentView();

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // A previous dialog is dismissed and dropped first, so repeated calls replace the tracked
        // dialog instead of stacking new ones.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.show(getActivity(), "", true);
    }

    /**
     * 解除加载对话框
     */
    public void dismissLoading() {
        // Dismisses only a dialog that is still showing, and prints and swallows any exception;
        // the field is cleared either way, so a second call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    protected void showToast(String text){
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(text)){
            ToastUtils3.show(text);
        }
    }
    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        // Subclasses that override onClick need to call super to keep click tracking.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_igallery_layout, container, false);
        // Runs before initLayout, so titleView, loadLayout and the other view fields are still
        // null here.
        initViews();
        initLayout();
        DurationFormatter.apply(getActivity());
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BoeDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here without checking whether it is showing.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

}
