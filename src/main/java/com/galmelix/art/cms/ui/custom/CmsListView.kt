/*
 * Wraps a SmartRefreshLayout and a RecyclerView into a list with pull-to-refresh, load-more and an
 * empty view. adapterInit builds the adapter lazily on the first setData, after
 * setupRecycleProcess has prepared the RecyclerView, and later setData calls replace or append
 * items. Only the lambda constructor runs a configuration block and builds the empty view, so the
 * hooks must be set before the first setData.
 */
package com.galmelix.art.cms.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import unnamed.ctx
import unnamed.onClick

class CmsListView<BO> : RelativeLayout {
    private val refreshLayout: SmartRefreshLayout
    private val recyclerView: RecyclerView
    private val emptyLayout: RelativeLayout
    private val emptyText: TextView
    private var adapter: RecycleBaseAdapter<BO>? = null

    /**
     * Called on the first setData to build the adapter; while it is null, setData attaches no
     * adapter and tries again on the next call.
     */
    var adapterInit: (() -> RecycleBaseAdapter<BO>)? = null
    /**
     * Supplies a custom empty view; when it is null, the built-in text is shown instead and
     * tapping it can retry.
     */
    var emptyLayoutProcess: (() -> View)? = null
    /**
     * Runs in initAdapter before the adapter is attached; the default gives a vertical
     * LinearLayoutManager.
     */
    var setupRecycleProcess: (RecyclerView) -> Unit = LayoutManagerSetup()

    constructor(ctx: Context, init: CmsListView<BO>.() -> Unit) : super(ctx) {
        val root = inflate(context, R.layout.cms_listview, this)
        refreshLayout = root.findViewById(R.id.refresh_layout)!!
        recyclerView = root.findViewById(R.id.recyclerview)!!
        emptyLayout = root.findViewById(R.id.empty_rl)!!
        emptyText = root.findViewById(R.id.empty_tv)!!
        // The block runs before initEmptyLayout, so an emptyLayoutProcess set inside it is used;
        // the XML constructors build no empty view.
        init()
        initEmptyLayout()
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        val root = inflate(context, R.layout.cms_listview, this)
        refreshLayout = root.findViewById(R.id.refresh_layout)!!
        recyclerView = root.findViewById(R.id.recyclerview)!!
        emptyLayout = root.findViewById(R.id.empty_rl)!!
        emptyText = root.findViewById(R.id.empty_tv)!!
    }

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle) {
        val root = inflate(context, R.layout.cms_listview, this)
        refreshLayout = root.findViewById(R.id.refresh_layout)!!
        recyclerView = root.findViewById(R.id.recyclerview)!!
        emptyLayout = root.findViewById(R.id.empty_rl)!!
        emptyText = root.findViewById(R.id.empty_tv)!!
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter(list: List<BO>, isLoadMore: Boolean, isNewAdd: Boolean, isEnableNotify: Boolean) {
        adapter?.apply {
            if (isLoadMore) {
                // A list that is not an ArrayList is copied into one here.
                addItems(list as? ArrayList<BO> ?: ArrayList(list))
                // Rows are counted after the append, so the flag is true only when isEnableNotify
                // is set and the list is non-empty after adding.
                setShowEmpty(items.size > 0 && isEnableNotify)
            } else {
                if (isNewAdd) {
                    // Here rows are counted before setItems, so the flag reflects the old list,
                    // not the new one.
                    setShowEmpty(items.size > 0 && isEnableNotify)
                    setItems(list as? ArrayList<BO> ?: ArrayList(list))
                } else {
                    setShowEmpty(items.size > 0 && isEnableNotify)
                    setItems(list as? ArrayList<BO> ?: ArrayList(list))
                    // Only a plain replace calls notifyDataSetChanged here; isNewAdd and load more
                    // do not.
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun initAdapter(list: List<BO>) {
        if (adapter == null) {
            adapter = adapterInit?.invoke()
            // Set before the adapter is attached, so the first layout pass already has its layout
            // manager.
            setupRecycleProcess(recyclerView)
            adapter?.setItems(list as? ArrayList<BO> ?: ArrayList(list))
            recyclerView.adapter = adapter
        }
    }

    private fun initEmptyLayout() {
        // The elvis branch and its also run only when emptyLayoutProcess is null, because apply
        // returns the non-null lambda; the default text is then made visible and tappable.
        emptyLayoutProcess?.apply {
            emptyLayout.removeAllViews()
            emptyLayout.addView(invoke(), RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } ?: emptyLayout.onClick {
            // Tapping the empty view retries only when it shows the "refresh" hint
            if (ctx.getString(R.string.cms_error_data_null_refresh) == emptyText.text) {
                refreshLayout.autoRefresh()
            }
        }.also {
            emptyText.visibility = View.VISIBLE
        }
    }

    fun finishLoading() {
        // Ends both the refresh indicator and the load-more indicator, so one call fits whichever
        // one started.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Drops every row; the next setData or refresh fills the list again.
     */
    fun clear() {
        adapter?.items?.clear()
        notifyDataChanged()
    }

    fun notifyItemChanged(position: Int) {
        recyclerView.adapter?.notifyItemChanged(position)
    }

    fun setData(
            dataSource: List<BO>,
            isLoadMore: Boolean = false,
            isEnableEmpty: Boolean = true,
            isNewAdd: Boolean = false,
            isEnableNotify: Boolean = false
    ) {
        // The first call only creates the adapter with dataSource; isLoadMore, isNewAdd and
        // isEnableNotify take effect only once an adapter exists.
        if (adapter == null) {
            initAdapter(dataSource)
        } else {
            updateAdapter(dataSource, isLoadMore, isNewAdd, isEnableNotify)
        }
        // setData(emptyList()) shows the empty view, while setData(emptyList(), isLoadMore = true)
        // keeps the list visible, since an empty extra page still leaves the earlier rows.
        if (dataSource.isEmpty() && isEnableEmpty && !isLoadMore) {
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    fun autoRefresh() {
        refreshLayout.autoRefresh()
    }

    fun setEmptyText(emptyText: String) {
        this.emptyText.text = emptyText
    }

    fun setEnableLoadMore(enableLoadMore: Boolean) {
        refreshLayout.setEnableLoadMore(enableLoadMore)
    }

    fun setEnableOverScroll(enableOverScroll: Boolean) {
        refreshLayout.setEnableOverScrollDrag(enableOverScroll)
    }

    fun setEnableRefresh(enableRefresh: Boolean) {
        refreshLayout.setEnableRefresh(enableRefresh)
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener)
    }

    fun setOnRefreshListener(onRefreshListener: OnRefreshListener) {
        refreshLayout.setOnRefreshListener(onRefreshListener)
    }


    /**
     * Declared inner so it can use this view's context for the layout manager.
     */
    private inner class LayoutManagerSetup : (RecyclerView) -> Unit {
        override fun invoke(recyclerView: RecyclerView) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }
}
