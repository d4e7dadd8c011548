package com.galmelix.art.cms.ui.activity

import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.viewmodel.BaseCmsListViewModel
import unnamed.LoadType
import unnamed.click

/**
 * Base list screen with a multi-choose mode, where the top bar switches between the normal back
 * button and the cancel / select-all buttons.
 */
abstract class BaseCmsMultiChooseListAct<BO : SelectAble> : BaseCmsListAct<BO>() {

    /**
     * Sent as the third value of every onChooseStateUpdated triple; the cancel button always sends
     * -1 there.
     */
    protected open val selectedCount = -1  // 可作为页面选中的item count


    override fun afterInit() {
        super.afterInit()
        viewModel.resultLiveData.observe(this) { result ->
            onBeforeResultLoaded(result)
            // A MORE load appends, any other type replaces, and a null sourceData shows an empty
            // list. The no-more footer shows only when pulling is enabled and a MORE load returned
            // no further pages.
            listView.setData(
                result.sourceData ?: emptyList(), result.loadType == LoadType.MORE, true,
                showNoMore = pullEnabled && !result.hasMore && result.loadType == LoadType.MORE
            )
            listView.setEnableLoadMore(result.hasMore)
            onResultLoaded(result)
        }
        viewModel.selectionLiveData.observe(this) { wp ->
            updateSelectAllButton(wp.second)
            onChooseStateUpdated(Triple(wp.first, wp.second, selectedCount))
            // The title count is only refreshed here when the third value equals
            // CheckState.TRUE.code, which is the code the select-all button passes.
            if (wp.third == BaseCmsListViewModel.CheckState.TRUE.code) {
                updateSelectedCount(false, wp.first)
            }
            listView.notifyDataChanged()  // 刷新列表
        }
        viewModel.itemStateLiveData.observe(this) {
            listView.notifyItemChanged(it.first)  //刷新列表局部状态
            onChooseStateUpdated(Triple(it.second, it.third, selectedCount))
            switchTopLayout(false, it.second)
            updateSelectAllButton(it.third)
        }

        btnLeftText.click {  //点击取消多选按钮
            viewModel.selectAll(false, BaseCmsListViewModel.CheckState.FALSE.code)
            switchTopLayout(true)
            // A reset always reports zero selected, not all chosen, and -1 for the count.
            onChooseStateUpdated(Triple(0, false, -1))
            onChooseReset()
        }

        btnRightText.click {  //全选
            // Whether to select or clear all is decided from the button label, so the label must
            // come from the cms_select_all string that updateSelectAllButton sets.
            viewModel.selectAll(btnRightText.text == getString(R.string.cms_select_all), BaseCmsListViewModel.CheckState.TRUE.code)
        }
    }

    open protected fun onChooseReset() {
        // do nothing
    }

    open protected fun onResultLoaded(result: ResultWrapper<ArrayList<BO>>) {
        // do nothing
    }

    open protected fun onBeforeResultLoaded(result: ResultWrapper<ArrayList<BO>>) {
        // do nothing
    }

    open protected fun switchTopLayout(cancel: Boolean, selectCount: Int = 0) {
        if (cancel) {
            // 退出多选
            updateSelectedCount(true, 0)
            btnLeft.visibility = View.VISIBLE
            btnLeftText.visibility = View.GONE
            btnRightText.visibility = View.GONE
            updateSelectAllButton(false)
        } else {
            // 多选模式
            updateSelectedCount(false, selectCount)
            btnLeft.visibility = View.GONE
            btnLeftText.visibility = View.VISIBLE
            btnRightText.visibility = View.VISIBLE
        }
    }


    open protected fun updateSelectedCount(normalStyle: Boolean, selectCount: Int) {
        // do nothing
    }


    open protected fun updateSelectAllButton(selected: Boolean) {
        btnRightText.text = getString(if (selected) R.string.cms_cancel_select_all else R.string.cms_select_all)
    }

    open protected fun onChooseStateUpdated(allChoose: Triple<Int, Boolean, Int>) {
        // do nothing
    }

    open val pullEnabled = false

    override fun initContentView() {
        initTopBar()
        btnLeftText.text = getString(R.string.cms_cancel)
        btnRightText.text = getString(R.string.cms_select_all)
        btnRightText.setTextColor(resources.getColor(R.color.color_cms_btn_primary))
        listView.setEnableLoadMore(pullEnabled)
        listView.setEnableOverScroll(pullEnabled)
        super.initContentView()
    }


    override val viewModel: BaseCmsListViewModel<BO> by viewModels()

}
