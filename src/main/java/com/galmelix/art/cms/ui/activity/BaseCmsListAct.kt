/*
 * Base for CMS list screens that puts a CmsListView into the container a subclass provides and
 * feeds it the subclass's adapter, empty text and optional hooks. Refresh and load-more gestures
 * go to the open onRefresh and onLoadMore. Terminal states from statusLiveData end the list's
 * loading, and a successful OTHER_LOGIN result triggers a refresh.
 */
package com.galmelix.art.cms.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsListView
import com.galmelix.art.cms.viewmodel.BaseCmsViewModel
import unnamed.RequestState

abstract class BaseCmsListAct<BO> : BaseCmsAct() where BO : Any {

    /**
     * This uses the same class and store as the parent's delegate, so both resolve to one view
     * model instance.
     */
    override val viewModel: BaseCmsViewModel by ViewModelLazy(
        BaseCmsViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }
    )

    abstract val container: ViewGroup

    /**
     * Built on first access, which reads emptyText, emptyLayoutProcess and setupRecycleProcess at
     * that moment; createAdapter is called through adapterInit, not here.
     */
    protected open val listView: CmsListView<BO> by lazy {
        CmsListView<BO>(this) {
            setEmptyText(this@BaseCmsListAct.emptyText)
            adapterInit = {
                createAdapter()
            }
            emptyLayoutProcess = this@BaseCmsListAct.emptyLayoutProcess
            this@BaseCmsListAct.setupRecycleProcess?.let { process ->
                setupRecycleProcess = process
            }
        }
    }

    override fun afterInit() {
        // Listeners are set before super.afterInit, so refresh and load-more are wired before the
        // parent's observers.
        listView.setOnRefreshListener {
            onRefresh()
        }
        listView.setOnLoadMoreListener {
            onLoadMore()
        }
        viewModel.statusLiveData.observe(this) {
            handleLoadState(this, it)
        }
        super.afterInit()
    }

    open val emptyText : String
        get() = getString(R.string.cms_error_data_null_refresh)

    open val emptyLayoutProcess: (() -> View)? = null

    open val setupRecycleProcess: ((RecyclerView) -> Unit)? = null

    abstract fun createAdapter(): RecycleBaseAdapter<BO>

    @CallSuper
    override fun initContentView() {
        // container is read here, so it must be ready when initContentView runs; the list fills it
        // in both directions.
        container.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request OTHER_LOGIN reloads the list.
        if (requestCode == CmsRequestCode.OTHER_LOGIN && resultCode == Activity.RESULT_OK) {
            listView.autoRefresh()
        }
    }

    open fun onLoadMore() {

    }

    open fun onRefresh() {

    }
    companion object {
        /**
         * Only these four states call finishLoading; any other state, null included, does nothing.
         */
        private fun handleLoadState(activity: BaseCmsListAct<*>, state: RequestState?) {
            when (state) {
                RequestState.ON_AFTER, RequestState.ON_FAIL, RequestState.ON_ERROR, RequestState.ON_CANCEL -> {
                    activity.listView.finishLoading()
                }
                else -> {
                }
            }
        }
    }
}
