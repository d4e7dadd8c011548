/*
 * Adds multi-select to the list fragment: the view model's result feed fills the list or appends
 * to it, and the selection feeds update items, the select-all label and the top bar. The left text
 * button clears every selection, switches the top layout back through switchTopLayout(true) and
 * calls onCancel. The right text button selects or deselects all, depending on its current label.
 * initContentView sets the button labels before the parent setup and binds events after it, so the
 * list view exists when the observers attach.
 */
package com.galmelix.art.cms.ui.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.SelectAble
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.viewmodel.BaseCmsListViewModel
import com.galmelix.art.cms.viewmodel.BaseCmsListViewModel.CheckState
import unnamed.LoadType
import unnamed.bindClick

abstract class BaseCmsMultiChooseListFrag<BO : SelectAble, BINDING : ViewDataBinding> : BaseCmsListFrag<BO, BINDING>() {

    /**
     * choose index in the list, -1 by default
     */
    protected open val chooseIndex = -1

    override val viewModel: BaseCmsListViewModel<BO> by viewModels()

    protected open fun bindEvents() {
        viewModel.resultLiveData.observe(viewLifecycleOwner) { res ->
            onPreResult(res)

            // Results of a MORE load are appended; the last flag is true only when a MORE load
            // reports no further data, for example MORE with hasMore false.
            listView.setData(
                res.sourceData ?: emptyList(), res.loadType == LoadType.MORE, true,
                false, res.loadType == LoadType.MORE && !res.hasMore
            )
            listView.setEnableLoadMore(res.hasMore)
            onPostResult(res)
        }

        viewModel.selectedAllLiveData.observe(viewLifecycleOwner) {
            updateSelectAllText(it.second)
            onAllChooseChanged(Triple(it.first, it.second, chooseIndex))
            // Only the right button's select-all passes CheckState.TRUE; the cancel path passes
            // FALSE and skips this.
            if (it.third == CheckState.TRUE.code) {
                onChooseModeChanged(false, it.first)
            }

            listView.notifyDataChanged()
        }

        viewModel.selectStateLiveData.observe(viewLifecycleOwner) {
            // first is the changed item position, second the selected count and third the
            // all-selected flag.
            listView.notifyItemChanged(it.first)
            onAllChooseChanged(Triple(it.second, it.third, chooseIndex))
            switchTopLayout(false, it.second)
            updateSelectAllText(it.third)
        }

        leftBtnText.bindClick {
            viewModel.allChoose(false, CheckState.FALSE.code)
            switchTopLayout(true)
            onAllChooseChanged(Triple(0, false, -1))
            onCancel()
        }

        rightBtnText.bindClick {
            // The label decides the action: while it reads select-all, the click selects
            // everything; once updateSelectAllText has switched it, the same click deselects.
            viewModel.allChoose(rightBtnText.text == getString(R.string.cms_select_all), CheckState.TRUE.code)
        }
    }

    protected open fun onCancel() {

    }

    protected open fun onPreResult(result: ResultWrapper<ArrayList<BO>>) {

    }

    protected open fun onPostResult(result: ResultWrapper<ArrayList<BO>>) {

    }

    protected open fun updateSelectAllText(isSelectAll: Boolean) {
        rightBtnText.text = getString(if (isSelectAll) R.string.cms_cancel_select_all else R.string.cms_select_all)
    }

    protected open fun onAllChooseChanged(allChoose: Triple<Int, Boolean, Int>) {

    }

    /**
     * 顶部状态切换
     */
    protected open fun switchTopLayout(isInChooseMode: Boolean, count: Int = 0) {
        if (isInChooseMode) {
            onChooseModeChanged(true, 0)
            leftBtn.visibility = View.VISIBLE
            leftBtnText.visibility = View.GONE
            rightBtnText.visibility = View.GONE
            updateSelectAllText(false)
        } else {
            onChooseModeChanged(false, count)
            leftBtn.visibility = View.GONE
            leftBtnText.visibility = View.VISIBLE
            rightBtnText.visibility = View.VISIBLE
        }
    }

    protected open fun onChooseModeChanged(isInChooseMode: Boolean, count: Int) {

    }

    override fun initContentView() {
        leftBtnText.text = getString(R.string.cms_cancel)
        rightBtnText.text = getString(R.string.cms_select_all)
        rightBtnText.setTextColor(resources.getColor(R.color.color_cms_btn_primary))
        super.initContentView()
        bindEvents()
    }

    override fun isTopBarEnabled(): Boolean {
        // While the cancel text is visible, this performs a cancel click and returns true instead
        // of using the parent's answer.
        if (leftBtnText.visibility == View.VISIBLE) {
            leftBtnText.performClick()
            return true
        }

        return super.isTopBarEnabled()
    }

}
