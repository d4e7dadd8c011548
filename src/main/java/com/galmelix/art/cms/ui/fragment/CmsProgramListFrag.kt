/*
 * Shows CMS programs in a two-column grid with pull-to-refresh, paging, search and a multi-select
 * mode whose bottom bar offers rename, delete and publish. Selection state lives in CmsProgramVM,
 * while the adapter's SelectionMode decides how rows behave; setListMode switches that mode and
 * redraws the list. Selection count changes arrive through onAllChooseChanged, which hides the
 * host's tab bar and trims the operator buttons. Loads start from bindEvents, the
 * "CMS_PROGRAM_REFRESH" bus event, refreshList and paging callbacks.
 */
package com.galmelix.art.cms.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.FragmentCmsProgramBinding
import com.galmelix.art.cms.ui.activity.CmsMainAct
import com.galmelix.art.cms.ui.activity.program.CmsProgramDetailAct
import com.galmelix.art.cms.ui.activity.program.CmsProgramListAct
import com.galmelix.art.cms.ui.activity.publish.CmsPlanCreateAct
import com.galmelix.art.cms.ui.adapter.ProgramAdapter
import com.galmelix.art.cms.ui.adapter.ProgramListener
import com.galmelix.art.cms.ui.adapter.SelectionMode
import com.galmelix.art.cms.ui.adapter.decoration.CmsProgramDecoration
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.viewmodel.CmsProgramVM
import com.galmelix.client.thirdparty.view.EditTextClearAble
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.LoadType
import unnamed.ProgramDeleteDialog
import unnamed.ProgramRenameDialog
import unnamed.clicks
import unnamed.startAct
import unnamed.startActForResult
import unnamed.weakRef
import unnamed.widthPercent

/**
 * CMS 节目列表。
 */
class CmsProgramListFrag : BaseCmsMultiChooseListFrag<Program, FragmentCmsProgramBinding>(), ProgramListener {

    /**
     * Assigned only in createAdapter, so it stays null until the base class builds the list;
     * onRefresh relies on that null to choose LoadType.FIRST.
     */
    private var adapter: ProgramAdapter? = null
    override val viewModel: CmsProgramVM by viewModels()

    override fun createBinding(): FragmentCmsProgramBinding {
        // Binds to main_container inside contentLayout, so contentLayout must already hold the
        // layout from getContentLayoutId; the !! throws if that id is absent.
        return FragmentCmsProgramBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    /** 更新顶栏/底栏展示内容 */
    override fun switchTopLayout(visible: Boolean, count: Int) {
        super.switchTopLayout(visible, count)
        if (visible) {
            topLayout.visibility = View.GONE
            binding.groupHide.isVisible = true
        } else {
            topLayout.visibility = View.VISIBLE
            binding.groupHide.isVisible = false
        }
        // Re-applies groupHide's visibility to its members inside constraintRoot, so the change
        // made above takes effect.
        binding.groupHide.updatePreLayout(binding.constraintRoot)
    }

    /** 控制底部菜单栏展示内容 */
    override fun onAllChooseChanged(allChoose: Triple<Int, Boolean, Int>) {
        // The first value is read as the selected count: any selection above zero hides the host
        // tab bar and shows the bottom operator bar, and zero reverses both.
        updateMainBar(allChoose.first != 0)
        binding.bottomFl.isVisible = allChoose.first != 0

        val buttons =
            arrayListOf(CmsOperatorType.RENAME, CmsOperatorType.DELETE, CmsOperatorType.PUBLISH)
        // Rename needs exactly one item, so with 3 selected only DELETE and PUBLISH remain.
        if (allChoose.first > 1) {
            buttons.remove(CmsOperatorType.RENAME)
        }
        // A single selected program with programStatus 2 removes PUBLISH for the whole batch.
        if (viewModel.getSelectedItems().firstOrNull { it.programStatus == 2 } != null) {
            buttons.remove(CmsOperatorType.PUBLISH)
        }
        binding.optLayout.showOperators(buttons, false)
    }

    /** 批量选中状态下文案变化 */
    override fun onChooseModeChanged(isMulti: Boolean, count: Int) {
        titleView.text =
            if (isMulti) "" else String.format(getString(R.string.cms_selected_program_count), count)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cms_program
    }

    override fun getContainerView(): ViewGroup = binding.listContainer

    /**
     * Two columns, with spacing computed by widthPercent(0.04f).
     */
    override val setupRecycleProcess: ((RecyclerView) -> Unit)? = {
        it.layoutManager = GridLayoutManager(activity, 2)
        it.addItemDecoration(CmsProgramDecoration(widthPercent(0.04f)))
    }

    override fun createAdapter(): RecycleBaseAdapter<Program> {
        // Starts in SelectionMode.NONE, the mode in which the select button is shown after a
        // successful load.
        val ad = ProgramAdapter(SelectionMode.NONE, weakRef())
        adapter = ad
        return ad
    }

    /** 更新页面元素 */
    override fun bindEvents() {
        super.bindEvents()

        (binding.etSearch as? EditTextClearAble)?.setHint(getString(R.string.cms_search_hint_program))

        // Bound to viewLifecycleOwner, so the observer goes away with the view; the Long payload
        // is ignored.
        LiveEventBus.get("CMS_PROGRAM_REFRESH", Long::class.java).observe(viewLifecycleOwner) {
            listView.autoRefresh()
        }

        // 底部多选选项
        binding.btnSelect.clicks {
            // Restores the normal top layout and hides groupHide before the adapter enters SELECT
            // mode.
            switchTopLayout(false)
            setListMode(SelectionMode.SELECT)
        }

        // 底栏更多操作
        binding.optLayout.clickListener = {
            weakRef().get()?.onOperatorClick(it)
        }
        // 搜索按钮
        binding.etSearch.clicks {
            // Reuses CmsProgramListAct as a search page through the "AS_SEARCH" flag.
            startActForResult(CmsProgramListAct::class.java, CmsRequestCode.PUBLISH_PROGRAM, "AS_SEARCH" to true)
        }

        // Starts the first load once all listeners are in place.
        listView.autoRefresh()
    }

    private fun onOperatorClick(type: CmsOperatorType) {
        when (type) {
            CmsOperatorType.RENAME -> renameSelected()
            CmsOperatorType.DELETE -> deleteSelected()
            CmsOperatorType.PUBLISH -> {
                // The selection is posted before CmsPlanCreateAct starts, then the left title
                // button is clicked programmatically.
                LiveEventBus.get<List<Program>>("CMS_PUBLISH_PLAN_PROGRAM_LIST").post(viewModel.getSelectedItems())
                startActForResult(CmsPlanCreateAct::class.java, CmsRequestCode.PUBLISH_PROGRAM)
                leftBtnText.performClick()
            }
            else -> {}
        }
    }

    override fun onRefresh() {
        viewModel.fetchPrograms(
            if (adapter == null) LoadType.FIRST
            else LoadType.RELOAD
        )
    }

    override fun onLoadMore() {
        viewModel.fetchPrograms(LoadType.MORE)
    }

    override fun onCancel() {
        setListMode(SelectionMode.NONE)
    }

    override fun onPreResult(result: ResultWrapper<ArrayList<Program>>) {
        // A reload replaces the rows, so every selection is cleared first.
        if (result.loadType == LoadType.RELOAD) {
            viewModel.selectAll(false)
        }
    }

    override fun onPostResult(result: ResultWrapper<ArrayList<Program>>) {
        if (result.success) {
            binding.etSearch.isVisible = true
            // Shown only in NONE mode; a null adapter also hides it, because null never equals
            // NONE.
            binding.btnSelect.isVisible = adapter?.type == SelectionMode.NONE
        }
    }

    override fun onProgramSelect(vo: Program, position: Int) {
        startAct(
            CmsProgramDetailAct::class.java,
            "BO" to vo
        )
    }

    private fun setListMode(pageType: SelectionMode) {
        // Changing the type does not redraw rows by itself; notifyDataChanged makes every row
        // rebind under the new mode.
        adapter?.type = pageType
        listView.notifyDataChanged()
    }

    override fun onProgramRemove(vo: Program, position: Int) {
        // Removal only toggles the item's selection in the view model, passing the same position.
        viewModel.toggleItem(vo, position)
    }

    /**
     * 删除已选中的节目
     */
    private fun deleteSelected() {
        // Nothing opens while activity is null.
        activity?.let {
            ProgramDeleteDialog(
                it,
                viewModel
            ).show(viewModel.getSelectedItems())
        }
    }

    /**
     * 重命名已选中的节目
     */
    private fun renameSelected() {
        activity?.let {
            val rp = viewModel.getFirstSelected()
            // getFirstSelected returns a null first value unless there is one usable selection;
            // in that case no dialog opens. Once the rename is done, only the row at rp.second is
            // redrawn.
            if (rp.first != null) {
                ProgramRenameDialog(
                    it, viewModel
                ).show(rp.first!!) {
                    adapter?.notifyItemChanged(rp.second)
                }
            }
        }
    }

    fun refreshList() {
        listView.autoRefresh()
    }

    private fun updateMainBar(show: Boolean) {
        // Only CmsMainAct has a tab bar to hide; with any other host this does nothing.
        if (activity is CmsMainAct) {
            (activity as CmsMainAct).hideTabBar(show)
        }
    }
}
