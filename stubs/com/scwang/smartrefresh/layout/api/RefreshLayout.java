// Stand-in for SmartRefreshLayout 1.x (not served by any registry; only the 2.x kernel is):
// the 1.x layout interface over the 2.x one, with the short names the app's code calls.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    /** setPrimaryColorsId */
    default RefreshLayout e(@ColorRes int... primaryColorId) {
        setPrimaryColorsId(primaryColorId);
        return this;
    }

    /** setEnableLoadMore */
    default RefreshLayout H(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    /** setEnableRefresh */
    default RefreshLayout I(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    /** finishRefresh */
    default RefreshLayout w() {
        finishRefresh();
        return this;
    }

    /** setOnRefreshListener */
    default RefreshLayout L(OnRefreshListener listener) {
        setOnRefreshListener(listener);
        return this;
    }

    /** autoRefresh */
    default boolean p() {
        return autoRefresh();
    }
}
