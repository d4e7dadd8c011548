/*
 * Shows the devices of the DeviceGroup passed in the "BO" intent extra as a searchable list, where
 * each device can be acted on alone or as part of a multi-selection. Loading and searching go
 * through CmsDeviceViewModel using that group's groupId. Results come back through onResultLoaded,
 * which updates the count, the search field and the top-bar group. The adapter's type acts as the
 * mode flag: MORE opens a per-item operation dialog, and NORMAL_ICON_MULTI toggles the item's
 * selection in the view model. Every operation, whether from the dialog or from the bottom bar,
 * goes through runAction to an ActionDispatcher.
 */
package com.galmelix.art.cms.ui.activity.device.deviceList

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceBottomOpts
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsDeviceBinding
import com.galmelix.art.cms.databinding.EmptyDeviceLayoutBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForMultiAddDeviceAct
import com.galmelix.art.cms.ui.adapter.ActionStyle
import com.galmelix.art.cms.ui.adapter.DeviceAdapter
import com.galmelix.art.cms.ui.adapter.DeviceClickListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsDeviceViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

import unnamed.ActionDispatcher
import unnamed.ActivityStarter
import unnamed.LoadType
import unnamed.singleClick
import unnamed.weakRef

class CmsDeviceListAct : BaseCmsSearchListAct<Device>(), DeviceClickListener {

    private val deviceViewModel: CmsDeviceViewModel by viewModels()

    /**
     * Exposes the deviceViewModel, which the viewModels() delegate creates lazily, to the base
     * class under its typed property.
     */
    override val viewModel: CmsDeviceViewModel get() = deviceViewModel

    /**
     * Both container properties resolve through binding, so neither can be read before
     * initContentView assigns it.
     */
    override val searchContainer: FrameLayout get() = binding.listContainer

    override val container: ViewGroup get() = searchContainer

    override fun getLayoutId(): Int = R.layout.activity_cms_device

    lateinit var binding: ActivityCmsDeviceBinding

    /**
     * Stays null until createAdapter runs; onRefresh relies on that null to pick LoadType.FIRST
     * over RELOAD.
     */
    private var adapter: DeviceAdapter? = null

    override fun initContentView() {
        // The binding is assigned before super.initContentView() because searchContainer and
        // container read it and would throw while it is still uninitialized.
        binding = ActivityCmsDeviceBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        // When the intent has no DeviceGroup, the title is left as it was.
        getDeviceGroup()?.apply {
            titleView.text = groupName
        }
        super.initContentView()
    }

    override fun createAdapter(): RecycleBaseAdapter<Device> {
        // New adapters start in MORE style, so item clicks open the operation dialog until the
        // operator button switches modes.
        return DeviceAdapter(ActionStyle.MORE, weakRef()).also {
            adapter = it
        }
    }

    override val emptyLayoutProcess: (() -> View)? get() {
        // In search mode no empty view is supplied, so an empty search shows no add-device prompt.
        if (isSearchMode) return null
        return {
            EmptyDeviceLayoutBinding.inflate(layoutInflater).apply {
                actionButton.setOnClickListener {
                    openAddDevicePage()
                }
            }.root
        }
    }

    override fun setResultViewVisible(show: Boolean) {
        super.setResultViewVisible(show)
        // The result view and the top bar are kept mutually exclusive: showing one hides the
        // other.
        binding.topBarLayout.visibility = if (show) GONE else VISIBLE
    }

    override fun doSearch(searchWord: String, loadType: LoadType) {
        // Without a group extra, a search request does nothing at all.
        getDeviceGroup()?.let {
            viewModel.searchKeyWord(searchWord, loadType, it.groupId)
        }
    }

    override fun afterInit() {
        super.afterInit()
        // The observer is bound to this activity's lifecycle, and any value posted on this key
        // triggers a list auto-refresh.
        LiveEventBus.get("CMS_DEVICE_REFRESH", Long::class.java).observe(this) {
            listView.autoRefresh()
        }
        binding.btnAddDevice.setOnClickListener {
            openAddDevicePage()
        }
        binding.btnOperatorDevice.setOnClickListener {
            setAdapterMode(ActionStyle.NORMAL_ICON_MULTI)
            switchTopLayout(false)
        }
        // runAction gets no selectedItem here, so it acts on the view model's current selection.
        binding.optLayout.clickListener = {
            weakRef().get()?.runAction(it)
            if (leftTextButton.visibility == VISIBLE) {
                leftTextButton.performClick()
            }
        }
        binding.etSearch.singleClick {
            getDeviceGroup()?.let {
                // Search opens another instance of this activity for request code 1, with
                // AS_SEARCH set to true. That instance inherits the current mode: MORE while the
                // operator button is visible, and multi-select otherwise.
                ActivityStarter.startForResult(
                    this@CmsDeviceListAct, CmsDeviceListAct::class.java, 1,

                    "TYPE" to if (binding.btnOperatorDevice.visibility == VISIBLE) {
                        ActionStyle.MORE
                    } else {
                        ActionStyle.NORMAL_ICON_MULTI
                    },
                    "BO" to it,
                    "AS_SEARCH" to true
                )
            }
        }
    }

    override fun onChooseReset() {
        setAdapterMode(ActionStyle.MORE)
    }

    private fun openAddDevicePage() {
        getDeviceGroup()?.let {
            ActivityStarter.start(
                this@CmsDeviceListAct, CmsGroupListForMultiAddDeviceAct::class.java,
                "BO" to it,
                "AS_SEARCH" to false,
            )
        }
    }

    override fun onChooseStateUpdated(allChoose: Triple<Int, Boolean, Int>) {
        // The bottom operator bar is shown only when the first value of the triple is non-zero.
        if (allChoose.first == 0) {
            binding.bottomFl.visibility = GONE
        } else {
            binding.bottomFl.visibility = VISIBLE
            binding.optLayout.showOperators(DeviceBottomOpts.POP_IN_MULTI_CHOOSE.optList, false)
        }
    }

    override fun updateSelectedCount(isAllChoose: Boolean, selectCount: Int) {
        // The title shows the group name in MORE mode or when everything is chosen. Otherwise it
        // shows the count; for example, selectCount 3 is formatted into cms_selected_count.
        titleView.text = if (isAllChoose || adapter?.type == ActionStyle.MORE) {
            getDeviceGroup()?.groupName ?: ""
        } else {
            getString(R.string.cms_selected_count).format(selectCount)
        }
    }

    private fun setAdapterMode(style: ActionStyle) {
        // Rows are rebound after the style change, so every item redraws in the new mode.
        adapter?.type = style
        listView.notifyDataChanged()
    }

    override fun switchTopLayout(isSearch: Boolean, mode: Int) {
        super.switchTopLayout(isSearch, mode)
        if (isSearch) {
            binding.groupHide.visibility = VISIBLE
        } else {
            binding.groupHide.visibility = GONE
        }
        binding.groupHide.updatePreLayout(binding.topBarLayout)
    }

    override fun onResultLoaded(result: ResultWrapper<java.util.ArrayList<Device>>) {
        // The size of sourceData, or 0 when it is null, is passed as a string; 12 devices give
        // "12".
        binding.tvGroupCount.text =
            getString(R.string.cms_device_count).format((result.sourceData?.size ?: 0).toString())
        // The search field appears only when there is at least one device and this is not a search
        // screen.
        binding.etSearch.visibility =
            if ((result.sourceData?.size ?: 0) > 0 && !isSearchMode) VISIBLE else GONE
        binding.groupHide.visibility =
            if ((result.sourceData?.size ?: 0) > 0 && adapter?.type == ActionStyle.MORE) VISIBLE else GONE
        binding.groupHide.updatePreLayout(binding.topBarLayout)
        // Only full reloads reset the all-choose state; other load types keep it.
        if (result.loadType == LoadType.RELOAD) {
            viewModel.allChoose(false)
        }
    }

    private fun getDeviceGroup(): DeviceGroup? {
        // The safe cast yields null when the extra is missing or is another type, and every
        // group-dependent action then becomes a no-op.
        return intent.getSerializableExtra("BO") as? DeviceGroup?
    }

    override fun onBeforeResultLoaded(result: ResultWrapper<java.util.ArrayList<Device>>) {

    }

    /**
     * In search mode the current search is re-run with RELOAD. Otherwise devices load with FIRST
     * if no adapter exists yet, and with RELOAD after that.
     */
    override fun onRefresh() {
        getDeviceGroup()?.let {
            if (isSearchMode) {
                searchBtnClick(LoadType.RELOAD)
            } else {
                viewModel.loadDevices(
                    if (adapter == null) LoadType.FIRST else LoadType.RELOAD,
                    it.groupId
                )
            }
        }

    }

    override fun onDeviceSelect(item: Device, pos: Int) {
        handleItemClick(item, pos)
    }

    override fun onDeviceRemove(item: Device, pos: Int) {
        handleItemClick(item, pos)
    }

    /**
     * Selecting and removing share this path; clicks in any other adapter style are ignored.
     */
    private fun handleItemClick(item: Device, itemP: Int) {
        if (adapter?.type == ActionStyle.NORMAL_ICON_MULTI) {
            viewModel.toggleItem(item, itemP)
        } else if (adapter?.type == ActionStyle.MORE) {
            showMoreDialog(item, itemP)
        }
    }

    private fun showMoreDialog(item: Device, pos: Int) {
        // The bottom bar is hidden while the single-item dialog is open.
        binding.bottomFl.visibility = GONE
        DialogFactory(this).showDeviceOperatorDialog(
            DeviceBottomOpts.POP_IN_MORE.optList
        ) { dialog, optItem ->
            dialog.dismiss()
            // CANCEL only dismisses the dialog; any other choice runs on this one device together
            // with its position.
            if (optItem != CmsOperatorType.CANCEL) {
                weakRef().get()?.runAction(optItem, item to pos)
            }
        }
    }

    // Applies the operation to the given item, or to the current selection when none is given.
    private fun runAction(
        type: CmsOperatorType,
        selectedItem: Pair<Device, Int?>? = null
    ) {
        // An explicit item narrows the operation to that single device.
        val items = if (selectedItem != null) {
            listOf(selectedItem.first)
        } else {
            viewModel.getSelectedItems()
        }
        // The when expression builds the dispatcher, and dispatchAction then runs on whichever one
        // the branch produced.
        when (type) {
            CmsOperatorType.RENAME -> {
                // After a rename, only the affected row is refreshed; without a position, such as
                // from the bottom bar, row 0 is refreshed instead.
                ActionDispatcher(
                    this, viewModel,
                    callback = {
                        adapter?.notifyItemChanged(selectedItem?.second ?: 0)
                    })
            }

            CmsOperatorType.DELETE -> {
                // A delete triggers onRefresh, which reloads the whole list or re-runs the search.
                ActionDispatcher(
                    this, viewModel,
                    callback = {
                        onRefresh()
                    })
            }

            CmsOperatorType.MOVE -> {
                // A move also receives the current group along with the activity and view model.
                ActionDispatcher(
                    this, viewModel,
                    getDeviceGroup()
                )
            }

            else -> {
                ActionDispatcher(
                    this, viewModel
                )
            }
        }.dispatchAction(items, type)
    }

}
