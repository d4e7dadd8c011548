/*
 * Inflates a shared layout into itself that holds a content frame and an error area with texts, an
 * image and a retry button. Callers inflate their page layout into the content frame and can reach
 * the error child view to show or hide it. A click on the retry button calls the registered
 * OnRetryListener, and every click handled here is then reported to BoeDataAutoTrackHelper.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

public class IGalleryPublicLoadLayout extends FrameLayout implements View.OnClickListener {

    //网络断开异常view
    protected View errorChildView;
    //添加的内容区域
    protected FrameLayout contentLayout;
    //整个error页面
    protected View errorView;
    //错误文字1
    protected TextView errorText1;
    //错误文字2
    protected TextView errorText2;
    //断网后显示的图片
    protected ImageView netErrorFlag;
    //重试按钮
    protected TextView tryAgainView;

    /**
     * Stays null until setmRefreshData is called; retry clicks before that do nothing.
     */
    protected OnRetryListener refreshListener;
    private View dividerView;
    private LinearLayout topAlertLayout;
    private ImageView alertIcon;
    private TextView alertText;

    public IGalleryPublicLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All view fields are assigned here, so they are null only if the layout lacks a matching
        // id.
        init(context);
    }

    public IGalleryPublicLoadLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * errorView and errorChildView must be found before the views looked up inside them; the retry
     * button is wired to this class's onClick here.
     */
    private void initViews() {
        contentLayout = this.findViewById(R.id.content);
        errorView = this.findViewById(R.id.error);
        errorChildView = errorView.findViewById(R.id.error_child_view);
        errorText2 = errorView.findViewById(R.id.errorTxt2);
        netErrorFlag = errorChildView.findViewById(R.id.net_error_flag);
        errorText1 = errorChildView.findViewById(R.id.errorTxt1);
        tryAgainView = errorChildView.findViewById(R.id.try_again);
        tryAgainView.setOnClickListener(this);
        dividerView = errorChildView.findViewById(R.id.dividerLine);
        topAlertLayout = errorView.findViewById(R.id.topAlertll);
        alertIcon = errorView.findViewById(R.id.alertIcon);
        alertText = errorView.findViewById(R.id.alertTv);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout
        // before initViews searches them.
        inflate(context, R.layout.igallery_public_load_layout, this);
        initViews();
    }

    /**
     * 加载主页面的布局
     */
    public void inflateContent(int resId, ViewGroup.LayoutParams params) {
        // Attaches the inflated layout inside contentLayout, below the error views' parent.
        inflate(getContext(), resId, contentLayout);
    }

    //获取断网错误view
    public View getErrorLayoutView() {
        // Returns the inner error child, not the whole errorView, which also holds errorText2 and
        // the top alert row.
        return errorChildView;
    }


    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        if (v == tryAgainView) {
            if (refreshListener != null)
                refreshListener.onRetry();
        }
        // Runs for every click handled here, after any retry callback.
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setContentBackground(int color) {
        if (contentLayout == null) {
            return;
        }
        contentLayout.setBackgroundColor(color);
    }

    public void setmRefreshData(OnRetryListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Callback for the retry button; registered through setmRefreshData.
     */
    public interface OnRetryListener {
        void onRetry();
    }


}
