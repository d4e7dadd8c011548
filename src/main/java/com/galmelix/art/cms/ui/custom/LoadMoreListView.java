/*
 * A ListView that asks its listener for more data when scrolling stops with the last item in view,
 * and shows a loading footer meanwhile. The scroll listener records the visible range in onScroll
 * and checks it in onScrollStateChanged. isLoading blocks repeat requests until finishLoading
 * clears it and hides the footer.
 */
package com.galmelix.art.cms.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmelix.art.cms.R;

public class LoadMoreListView extends ListView {

    private LoadListener loadListener;
    private View footerView;
    private boolean canLoadMore = true;
    private int totalItemCount = 0;
    private int lastVisibleIndex = 0;
    private boolean isLoading = false;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        // The footer is added once here and after that only switched between VISIBLE and GONE;
        // finishLoading needs it to exist, so it is inflated before that call.
        footerView = LayoutInflater.from(context).inflate(
                R.layout.loading_foot_view, null);
        addFooterView(footerView);
        finishLoading();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row; it equals totalItemCount when the footer,
                // which counts as an item, is on screen.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                LoadMoreListView.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling comes to rest at the very end, e.g. with 20 items and
                // rows 14 to 19 shown, 14 + 6 = 20.
                if (totalItemCount == lastVisibleIndex
                        && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        isLoading = true;
                        // When canLoadMore is false the footer stays hidden, but isLoading is
                        // still set and the listener is still called.
                        if (footerView != null && canLoadMore) {
                            footerView.setVisibility(VISIBLE);
                        }
                        loadListener.onLoadMore();
                    }
                }
            }
        });
    }

    public boolean getIsCanLoadMore() {
        return canLoadMore;
    }

    public void finishLoading() {
        isLoading = false;
        footerView.setVisibility(GONE);
    }

    /**
     * 设置是否可以加载更多
     *
     * @param isCanLoadMore
     */
    public void setIsCanLoadMore(boolean isCanLoadMore) {
        this.canLoadMore = isCanLoadMore;
    }

    /**
     * 设置加载状态
     *
     * @param isLoading
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 设置监听
     *
     * @param l
     */
    public void setLoadLitener(LoadListener l) {
        loadListener = l;
    }

    public interface LoadListener {
        void onLoadMore();
    }
}
