/*
 * Adapts a SmartRefreshLayout to the PullRefreshView interface: every constructor turns load-more
 * off, so only pull-to-refresh is left. A refresh can start from a user pull or from start().
 * Either way it reaches the caller through the PullRefreshListener set with
 * setPullRefreshListener, and stopRefresh ends it. The refreshAllowed flag gates setEnable, so the
 * flag setters can keep refresh off whatever setEnable later asks.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import unnamed.PullRefreshView;
import unnamed.PullRefreshListener;

public class PullRefreshWrapper extends SmartRefreshLayout implements PullRefreshView {
    /**
     * While false, setEnable calls are dropped. Only setEnableRefreshFlag and
     * setForceRefreshEnable change this flag.
     */
    private boolean refreshAllowed = true;

    public PullRefreshWrapper(Context context) {
        super(context);
        setEnableLoadMore(false);
    }

    public PullRefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    public PullRefreshWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setEnableLoadMore(false);
    }

    @Override
    public boolean passTouchEvent(MotionEvent ev) {
        // Calls the SmartRefreshLayout dispatch directly, so the event still goes through the
        // layout's pull handling and the return value says whether it was consumed.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        post(runnable);

    }

    @Override
    public void setEnable(boolean enable) {
        // With the flag off, setEnable(true) is ignored, so the caller cannot turn pulling back on
        // until the flag is restored.
        if (this.refreshAllowed) {

            setEnableRefresh(enable);
        }

    }

    /**
     * Disabling applies setEnableRefresh(false) at once. Re-enabling does not call it, so refresh
     * stays off until the next setEnable(true).
     */
    public void setEnableRefreshFlag(boolean enable) {
        this.refreshAllowed = enable;
        if(!enable){
            setEnableRefresh(false);
        }
    }

    /**
     * Has the same effect as setEnableRefreshFlag: it sets the flag and forces refresh off only
     * when disabling.
     */
    public void setForceRefreshEnable(boolean enable) {
        this.refreshAllowed = enable;
        if(!enable){
            setEnableRefresh(false);
        }
    }

    @Override
    public void stopRefresh() {
        finishRefresh();
    }

    @Override
    public void setPullRefreshListener(final PullRefreshListener listener) {
        // The RefreshLayout argument is not passed on. With a null listener the refresh still runs
        // and shows until stopRefresh is called.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void start() {
        // Starts a refresh without a user pull; stopRefresh ends it through finishRefresh.
        autoRefresh();
    }
}
