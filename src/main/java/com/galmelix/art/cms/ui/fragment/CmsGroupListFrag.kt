package com.galmelix.art.cms.ui.fragment

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.FragmentCmsDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.CmsMainAct
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsSearchGroupListAct
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListAct
import com.galmelix.art.cms.ui.activity.scan.ScanActivity
import com.galmelix.art.cms.ui.adapter.DeviceGroupAdapter
import com.galmelix.art.cms.ui.adapter.DeviceGroupListener
import com.galmelix.art.cms.ui.adapter.SelectStyle
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.viewmodel.CmsDeviceGroupViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActionDispatcher
import unnamed.AddGroupHelper
import unnamed.LoadType
import unnamed.click
import unnamed.startActivity
import unnamed.startActivityForResult
import unnamed.weakRef

class CmsGroupListFrag : BaseCmsMultiChooseListFrag<DeviceGroup, FragmentCmsDeviceBinding>(),
    DeviceGroupListener {

    override val viewModel: CmsDeviceGroupViewModel by viewModels()
    private var adapter: DeviceGroupAdapter? = null

    override fun bindEvents() {
        super.bindEvents()
        // Other screens post this event to make this list reload.
        LiveEventBus.get("CMS_DEVICE_GROUP_REFRESH", Long::class.java).observe(viewLifecycleOwner) {
            listView.autoRefresh()
        }
        binding.btnOperatorGroup.click {
            switchTopLayout(false)
            setAdapterMode(SelectStyle.NORMAL_ICON_MULTI_NO_DEFAULT)
        }
        binding.optLayout.clickListener = {
            weakRef(this).get()?.onOperatorClick(it)
        }
//        扫码
        binding.btnScan.click {
            (activity as? BaseCmsAct)?.apply {
                requestPermissionsIfNeeded(arrayOf(Manifest.permission.CAMERA)) {
                    ScanActivity.start(this)
                }
            }
        }
//        添加分组
        binding.btnAddGroup.click {
            activity?.apply {
                AddGroupHelper(this, viewModel).show {
                    listView.autoRefresh()
                }
            }
        }
//        搜索设备分组
        binding.etSearch.click {
            // AS_SEARCH true opens the search screen. The device list below receives false.
            startActivityForResult(
                CmsSearchGroupListAct::class.java,
                1,
                "AS_SEARCH" to true
            )
        }
//        全选
        btnRightText.click {
            // The button text is the state. If it reads "select all", everything is selected;
            // otherwise the selection is cleared.
            viewModel.selectAll(btnRightText.text == getString(R.string.cms_select_all))
        }
//        刷新
        listView.autoRefresh()

    }

    override fun initContentView() {
        super.initContentView()
        // Groups come in a single load, so paging and overscroll are turned off.
        listView.setEnableLoadMore(false)
        listView.setEnableOverScroll(false)
    }

    override fun isTopBarEnabled(): Boolean {
//        非普通模式时先退出选择模式
        if (adapter?.type != SelectStyle.NORMAL) {
            leftBtnText.performClick()
            return true
        }
        return super.isTopBarEnabled()
    }

    override fun onRefresh() {
        // The first load happens while no adapter exists yet. Every later refresh is a RELOAD,
        // which onPreResult uses to leave choose mode.
        viewModel.loadGroups(if (adapter == null) LoadType.FIRST else LoadType.RELOAD)
    }

    private fun setAdapterMode(style: SelectStyle) {
        adapter?.type = style
        listView.notifyDataChanged()
    }

    override fun onChooseModeChanged(chooseMode: Boolean, count: Int) {
        titleView.text = if (chooseMode) getString(R.string.cms_choose_device_group_title)
        else String.format(getString(R.string.cms_selected_count), count)
    }


    override fun switchTopLayout(chooseMode: Boolean, count: Int) {
        super.switchTopLayout(chooseMode, count)
        if (chooseMode) {
            topLayout.visibility = View.GONE
            binding.hideGroup.visibility = View.VISIBLE
        } else {
            topLayout.visibility = View.VISIBLE
            binding.hideGroup.visibility = View.GONE
        }
        binding.hideGroup.updatePreLayout(binding.contentLayout)
    }

    override fun onAllChooseChanged(allChoose: Triple<Int, Boolean, Int>) {
//        控制主tab的隐藏
        setMainBarVisible(allChoose.first != 0)
        binding.bottomFl.visibility = if (allChoose.first == 0) View.GONE else View.VISIBLE
        // Rename is offered only when exactly one group is selected, because it acts on the first
        // selected item. Delete is offered for any non-zero count.
        binding.optLayout.showOperators(
            if (allChoose.first == 1) listOf(CmsOperatorType.RENAME, CmsOperatorType.DELETE)
            else listOf(CmsOperatorType.DELETE), false
        )
    }

    private fun setMainBarVisible(visible: Boolean) {
        (activity as? CmsMainAct)?.setTabBarVisible(visible)
    }

    private fun onOperatorClick(type: CmsOperatorType) {
        when (type) {
            CmsOperatorType.RENAME -> showRenameDialog()
            CmsOperatorType.DELETE -> showDeleteDialog()
            else -> {}
        }
    }

    /**
     * 单个重命名
     */
    private fun showRenameDialog() {
        activity?.apply {
            val rp = viewModel.getFirstSelectedWithIndex()
            // With nothing selected there is nothing to rename. Only that row's index is redrawn
            // afterwards.
            if (rp.first == null) {
                return
            }
            val actionDispatcher = ActionDispatcher(this,
                viewModel,
                callback = {
                    adapter?.notifyItemChanged(rp.second)
                }
            )
            actionDispatcher.dispatchAction(rp.first!!, CmsOperatorType.RENAME)
        }
    }

    /**
     * 删除分组
     */
    private fun showDeleteDialog() {
        activity?.apply {
            val actionDispatcher = ActionDispatcher(this,
                viewModel,
                callback = {
                    listView.autoRefresh()
                }
            )
            // Deleting can remove several rows and shift positions, so the whole list is reloaded
            // rather than single items.
            actionDispatcher.dispatchAction(viewModel.getSelectedItems(), CmsOperatorType.DELETE)
        }
    }

    protected override fun onPreResult(result: ResultWrapper<ArrayList<DeviceGroup>?>) {
        // A reload clears choose mode before the new list is shown, so no selection from the old
        // list carries over.
        if (result.loadType == LoadType.RELOAD) {
            viewModel.updateChooseMode(false)
        }
    }

    /**
     * 更新分组
     */
    protected override fun onPostResult(result: ResultWrapper<ArrayList<DeviceGroup>?>) {
        super.onPostResult(result)
        binding.tvGroupCount.text =
            String.format(getString(R.string.cms_group_count), result.sourceData?.size ?: "0")
        // Add, operate and count controls appear only in NORMAL mode, and only after a successful
        // load. Search is shown after any successful load.
        if (result.success) {
            binding.btnAddGroup.visibility =
                if (adapter?.type == SelectStyle.NORMAL) View.VISIBLE else View.GONE
            binding.btnOperatorGroup.visibility =
                if (adapter?.type == SelectStyle.NORMAL) View.VISIBLE else View.GONE
            binding.tvGroupCount.visibility =
                if (adapter?.type == SelectStyle.NORMAL) View.VISIBLE else View.GONE
            binding.etSearch.visibility = View.VISIBLE
        }
    }

    override fun onCancel() {
        setAdapterMode(SelectStyle.NORMAL)
    }

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        // The adapter is kept so the selection style can be switched later. It starts in NORMAL.
        return DeviceGroupAdapter(SelectStyle.NORMAL, weakRef(this)).also {
            adapter = it
        }
    }

    override fun getContainerView(): ViewGroup {
        return binding.listContainer
    }

    override fun onGroupSelect(vo: DeviceGroup, index: Int) {
//        默认分组不能选中
        if (vo.defaultGroup) {
            return
        }
        viewModel.toggleItem(vo, index)
    }

    override fun onGroupRemove(vo: DeviceGroup, index: Int) {
        // In NORMAL mode, a tap opens the group's devices. In multi-select mode, it toggles
        // selection. Other modes ignore it.
        when (adapter?.type) {
            SelectStyle.NORMAL_ICON_MULTI_NO_DEFAULT -> {
                if (!vo.defaultGroup) viewModel.toggleItem(vo, index)
            }

            SelectStyle.NORMAL -> {
                startActivity(CmsDeviceListAct::class.java, "BO" to vo, "AS_SEARCH" to false)
            }

            else -> {}
        }
    }

    override fun createBinding() = FragmentCmsDeviceBinding.bind(
        rootView.findViewById<RelativeLayout>(
            R.id.main_container
        )
    )

    /**
     * 供外部调用刷新列表
     */
    fun refreshList() {
        listView.autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cms_device

}
