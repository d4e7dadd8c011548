/*
 * Adds a refreshable list with load-more to the CMS base fragment. initContentView runs the parent
 * setup first, then moves the lazily built list view into the subclass's container, sends refresh
 * and load-more to overridable hooks, and ends the list's loading state once the view model's
 * status reaches a finished, failed, errored or cancelled state. Subclasses supply the container
 * and the adapter, and may also supply the empty text and a RecyclerView setup step.
 */
package com.galmelix.art.cms.ui.fragment

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsListView
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import unnamed.ResultState

abstract class BaseCmsListFrag<BO, BINDING : ViewDataBinding> : BaseCmsFrag<BINDING>() {

    open val setupRecycleProcess: ((RecyclerView) -> Unit)? = null

    override val viewModel by viewModels<BaseCmsViewModel>()

    override fun initContentView() {
        super.initContentView()
        // This first read of listView builds it, after super has set up the binding.
        (listView.parent as? ViewGroup)?.removeView(listView)
        getContainerView().addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listView.setOnRefreshListener { onRefresh() }
        listView.setOnLoadMoreListener { onLoadMore() }
        viewModel.statusLiveData.observe(viewLifecycleOwner) { status ->
            when (status) {
                ResultState.ON_AFTER, ResultState.ON_FAIL,
                ResultState.ON_ERROR, ResultState.ON_CANCEL,
                -> listView.finishLoading()
                else -> {
                }
            }
        }
    }

    abstract fun getContainerView(): ViewGroup

    open fun onRefresh() {

    }

    open fun onLoadMore() {

    }

    /**
     * Built on first read with rootView's context, which must already exist at that point; the
     * adapter comes from createAdapter through the adapterInit callback.
     */
    protected open val listView: CmsListView<BO> by lazy {
        CmsListView<BO>(rootView.context) {
            setEmptyText(getEmptyText())
            adapterInit = { createAdapter() }

            // Only hand the fragment's own process over when one is set
            if (this@BaseCmsListFrag.setupRecycleProcess != null) {
                setupRecycleProcess = this@BaseCmsListFrag.setupRecycleProcess!!
            }
        }
    }

    /**
     * 空数据时字词名
     */
    open fun getEmptyText(): String {
        return getString(R.string.cms_error_data_null_refresh)
    }

    abstract fun createAdapter(): RecycleBaseAdapter<BO>
}
