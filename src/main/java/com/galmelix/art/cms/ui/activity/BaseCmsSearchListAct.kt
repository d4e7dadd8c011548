/*
 * Adds an optional search UI to the multi-select list, switched by the intent extra "AS_SEARCH",
 * which defaults to true. In search mode, initContentView inflates a history view into
 * searchContainer and a search field into topLayout before calling super. afterInit then wires tag
 * clicks, the search button, the IME search action, cancel and history deletion, and loads the
 * history. Without search mode the list only auto-refreshes. Both bindings are lateinit and
 * assigned only in search mode, so code that touches them must first check isSearchMode.
 */
package com.galmelix.art.cms.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.bo.SearchLog
import com.galmelix.art.cms.databinding.CmsSearchEditTextBinding
import com.galmelix.art.cms.databinding.CmsSearchHistoryViewBinding
import com.galmelix.art.cms.ui.custom.flowView.FlowAdapter
import com.galmelix.art.cms.ui.custom.flowView.FlowLayout
import com.galmelix.art.cms.viewmodel.BaseCmsSearchListVM
import unnamed.LoadType
import unnamed.appContext
import unnamed.click
import unnamed.dp2px

abstract class BaseCmsSearchListAct<BO : SelectAble> : BaseCmsMultiChooseListAct<BO>() {

    protected val isSearchMode: Boolean get() = this.intent.getBooleanExtra("AS_SEARCH", true)    // 默认带搜索

    override val viewModel: BaseCmsSearchListVM<BO> by viewModels()

    abstract val searchContainer: FrameLayout

    /**
     * Assigned only when isSearchMode is true; reading either one otherwise throws.
     */
    protected lateinit var searchInputBinding: CmsSearchEditTextBinding
    protected lateinit var searchHistoryBinding: CmsSearchHistoryViewBinding


    override fun initContentView() {
        if (isSearchMode) {
            addSearchHistoryView()
            addSearchInputView()
            setSearchMode(true)
        }
        super.initContentView()
    }

    private fun addSearchHistoryView() {
        searchHistoryBinding = CmsSearchHistoryViewBinding.inflate(layoutInflater)
        searchContainer.addView(searchHistoryBinding.rootLayout, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }

    private fun addSearchInputView() {
        searchInputBinding = CmsSearchEditTextBinding.inflate(this.layoutInflater)
        // The field is zero-width and stretched between the left and right action bar buttons,
        // spanning the top layout's full height.
        val inputParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftToRight = R.id.action_bar_left_btn
            rightToLeft = R.id.right_btn
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = dp2px(15)
        }
        searchInputBinding.etSearch.hint = searchHint
        topLayout.addView(searchInputBinding.root, inputParams)
        actionBarLine.visibility = View.GONE
        leftTextButton.visibility = View.GONE
        rightTextButton.visibility = View.GONE
    }

    protected open val searchHint: String get() = getString(R.string.cms_search_hint)

    override fun afterInit() {
        super.afterInit()
        if (!isSearchMode) {
            listView.autoRefresh()
        } else {
            observeSearchLogs()
            // A null log from getSearchLog skips the search; the tag text is put into the field
            // first because searchBtnClick reads the keyword from it.
            searchHistoryBinding.historySearchList.setOnTagClickListener { _, position, _ ->
                viewModel.getSearchLog(position)?.let {
                    searchInputBinding.etSearch.setText(it.content)
                    searchBtnClick()
                }
                false
            }
            searchInputBinding.btnSearch.click {
                searchBtnClick()
            }
            // Returning false leaves the editor event unconsumed.
            searchInputBinding.etSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBtnClick()
                }
                false
            }
            // Cancelling the field calls clearSearchLogList and returns to the history view with
            // the list hidden.
            searchInputBinding.etSearch.setCancelListenter {
                viewModel.clearSearchLogList()
                setSearchMode(true)
            }
            searchHistoryBinding.btnDeleteHistory.click {
                viewModel.clearHistorySearchLog()
            }
            viewModel.getHistorySearchLog()
        }

    }

    protected fun observeSearchLogs() {
        viewModel.searchLogLiveData.observe(this) { logs ->
            val recentLogs = logs.take(10)
            val adapter: FlowAdapter<SearchLog> = object : FlowAdapter<SearchLog>(recentLogs) {
                override fun getView(layout: FlowLayout, position: Int, searchLog: SearchLog): View? {
                    val tv = LayoutInflater.from(appContext()).inflate(
                        R.layout.item_cms_search_log_tag,
                        searchHistoryBinding.historySearchList, false
                    ) as TextView
                    tv.text = if (recentLogs[position].content.length > 5)
                        recentLogs[position].content.substring(0, 5) + "..." else recentLogs[position].content
                    return tv
                }
            }
            searchHistoryBinding.historySearchList.adapter = adapter
        }
    }

    /**
     * true shows the history and search bar; false shows the list and the selection title.
     */
    private fun setSearchMode(search: Boolean) {
        setResultViewVisible(search)
        setSearchViewsVisible(search)
    }

    /**
     * In search mode the top bar swaps between the search field and the selection title instead of
     * the parent's layout. Leaving multi-select resets the title count to 0 and restores the
     * search field; entering hides it.
     */
    override fun switchTopLayout(cancel: Boolean, selectCount: Int) {
        if (cancel) {
            // 退出多选
            if (isSearchMode) {
                // 恢复搜索
                updateSelectedCount(cancel, 0)
                setSearchViewsVisible(true)
                updateSelectAllButton(false)
            } else {
                super.switchTopLayout(cancel, selectCount)
            }
        } else {
            // 多选模式
            if (isSearchMode) {
                updateSelectedCount(cancel, selectCount)
                setSearchViewsVisible(false)
            } else {
                super.switchTopLayout(cancel, selectCount)
            }
        }
    }

    /**
     * With true, the search field and back icon are shown and the cancel, select-all and title
     * views are hidden; false reverses every view.
     */
    private fun setSearchViewsVisible(visible: Boolean) {
        val visibleViews =
            listOf(
                searchInputBinding.root,
                leftIcon
            )
        val goneViews =
            listOf(
                leftTextButton,
                rightTextButton,
                titleView
            )

        visibleViews.forEach {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
        goneViews.forEach {
            it.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    override fun updateSelectedCount(normalStyle: Boolean, selectCount: Int) {
        // normalStyle is ignored; the title is always the formatted count, e.g. 3 fills the
        // cms_selected_count pattern with 3.
        titleView.text = String.format(getString(R.string.cms_selected_count), selectCount)
    }

    override val emptyText: String get() = if (isSearchMode) getString(R.string.cms_error_data_null_search) else super.emptyText

    /**
     * Input that is empty or only whitespace does nothing. Otherwise focus is dropped, the history
     * is swapped for the list, and doSearch runs with the given load type.
     */
    protected fun searchBtnClick(loadType: LoadType = LoadType.FIRST) {
        val keyword = searchInputBinding.etSearch.text.toString().trim()
        if (keyword.isNotEmpty()) {
            searchInputBinding.etSearch.clearFocus()
            setResultViewVisible(false)
            doSearch(keyword, loadType)
        }
    }

    open protected fun doSearch(searchWord: String, loadType: LoadType) {
        viewModel.searchKeyWord(searchWord, loadType)
    }

    /**
     * true means the history panel is visible and the result list hidden; false is the opposite.
     */
    open protected fun setResultViewVisible(showSearch: Boolean) {
        if (showSearch) {
            listView.visibility = View.GONE
            searchHistoryBinding.root.visibility = View.VISIBLE
        } else {
            listView.visibility = View.VISIBLE
            searchHistoryBinding.root.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // In search mode a refresh reruns the search for the text in the input with RELOAD, and
        // does nothing if that text is blank.
        if (isSearchMode) {
            searchBtnClick(LoadType.RELOAD)
        }
    }
}
