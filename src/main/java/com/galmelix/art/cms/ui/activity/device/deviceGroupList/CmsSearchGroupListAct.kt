package com.galmelix.art.cms.ui.activity.device.deviceGroupList

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsSearchGroupBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListAct
import com.galmelix.art.cms.ui.adapter.DeviceGroupAdapter
import com.galmelix.art.cms.ui.adapter.DeviceGroupListener
import com.galmelix.art.cms.ui.adapter.SelectStyle
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.CmsOperatorType
import com.galmelix.art.cms.viewmodel.CmsDeviceGroupViewModel
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import com.boedata.analytics.android.sdk.BoeDataInstrumented
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActionDispatcher
import unnamed.ActivityNav
import unnamed.AddGroupHelper
import unnamed.ContextUtils
import unnamed.LoadType
import unnamed.setOnClick

class CmsSearchGroupListAct : BaseCmsSearchListAct<DeviceGroup>(), DeviceGroupListener {
    private lateinit var binding: ActivityCmsSearchGroupBinding
    private val viewModel by viewModels<CmsDeviceGroupViewModel>()
    private var adapter: DeviceGroupAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_search_group
    }

    override fun initContentView() {
        binding = ActivityCmsSearchGroupBinding.bindView(
            contentContainer.findViewById<View>(R.id.main_container)
        )
        super.initContentView()
    }

    /**
     * The first value is the number of chosen groups. With 0 the operator bar is hidden, with
     * exactly 1 it offers rename and delete, and with 2 or more it offers delete only.
     */
    override fun onChooseStateUpdated(allChoose: Triple<Int, Boolean, Int>) {
        binding.operatorView.isVisible = allChoose.first > 0
        binding.operatorView.showOperators(
            when {
                allChoose.first == 1 -> {
                    listOf(
                        CmsOperatorType.RENAME,
                        CmsOperatorType.DELETE
                    )
                }

                else -> {
                    listOf(CmsOperatorType.DELETE)
                }
            }, false
        )
    }

    override fun switchTopLayout(top: Boolean, topNum: Int) {
        super.switchTopLayout(top, topNum)
        if (top) {
            binding.topBarLayout.isVisible = true
        } else {
            binding.topBarLayout.isVisible = false
        }
    }

    override fun afterInit() {
        super.afterInit()
        binding.operatorView.clickListener = { ContextUtils.weakRef(this).get()?.onItemAction(it) }
        LiveEventBus.get("CMS_DEVICE_GROUP_REFRESH", Long::class.java).c(this) {
            this.onGroupRefresh(it)
        }
        binding.clearButton.setOnClickListener(this::onMultiChooseClick)
        binding.btnAddGroup.setOnClick {
            val addGroupHelper = AddGroupHelper(this@CmsSearchGroupListAct, viewModel)
            addGroupHelper.show { this@CmsSearchGroupListAct.listView.autoRefresh() }
        }
    }

    private fun onGroupRefresh(uid: Long?) {
        listView.autoRefresh()
    }

    override fun getContainer(): ViewGroup {
        return getSearchContainer()
    }

    override fun setResultViewVisible(visible: Boolean) {
        super.setResultViewVisible(visible)
        if (visible) {
            binding.topBarLayout.isVisible = false
        }
    }

    override fun getSearchContainer(): FrameLayout {
        return binding.listContainer
    }

    override fun onGroupSelect(vo: DeviceGroup, position: Int) {
        // The default group can never be chosen.
        if (vo.defaultGroup) return
        viewModel.toggleItem(vo, position)
    }

    override fun onGroupRemove(vo: DeviceGroup, position: Int) {
        // In multi-select mode a tap toggles the row, except on the default group. In NORMAL mode
        // a tap opens that group's device list. Any other style ignores the tap.
        if (adapter?.getType() == SelectStyle.NORMAL_ICON_MULTI_NO_DEFAULT && !vo.defaultGroup) viewModel.toggleItem(
            vo,
            position
        )
        else if (adapter?.getType() == SelectStyle.NORMAL) {
            ActivityNav.start(
                this, CmsDeviceListAct::class.java,
                "BO" to vo,
                "AS_SEARCH" to false
            )
        }
    }

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        // The adapter is kept so its style can be read and switched later.
        adapter = DeviceGroupAdapter(SelectStyle.NORMAL, ContextUtils.weakRef(this))
        return adapter!!
    }

    override fun getViewModel(): CmsDeviceGroupViewModel {
        return viewModel
    }

    override fun onChooseReset() {
        setAdapterMode(SelectStyle.NORMAL)
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        binding.emptyText.text = String.format(
            this.getString(R.string.cms_group_count),
            result.getSourceData()?.size ?: "0"
        )
        // The top bar with the count and add button is shown only in NORMAL mode.
        binding.topBarLayout.isVisible = (adapter?.getType() == SelectStyle.NORMAL)
    }

    override fun onBeforeResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        // A RELOAD clears every choice before the new rows arrive, so choices from the previous
        // result do not carry over.
        if (result.loadType == LoadType.RELOAD) viewModel.selectAll(false)
    }

    @BoeDataInstrumented
    private fun onMultiChooseClick(view: View) {
        // Hides the top bar and switches the rows to multi-select. Choosing the default group
        // stays disabled in that style.
        switchTopLayout(false)
        setAdapterMode(SelectStyle.NORMAL_ICON_MULTI_NO_DEFAULT)
        BoeDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun setAdapterMode(mode: SelectStyle) {
        adapter?.setType(mode)
        // The whole list is rebound so every row redraws in the new style.
        listView.notifyDataChanged()
    }

    private fun onItemAction(operatorType: CmsOperatorType) {
        when (operatorType) {
            CmsOperatorType.RENAME -> {
                val selectedPair = viewModel.getFirstSelectedWithIndex()
                // Rename works on the first chosen group only and does nothing when none is
                // chosen. The stored index is the row refreshed once the rename completes.
                selectedPair.first ?: return
                val manager = ActionDispatcher(
                    this,
                    viewModel,
                    callback = {
                        adapter?.notifyItemChanged(selectedPair.second)
                        this.triggerButton.performClick()
                    }
                )
                manager.dispatchAction(
                    selectedPair.first!!, CmsOperatorType.RENAME
                )
            }
            CmsOperatorType.DELETE -> {
                val manager = ActionDispatcher(
                    this,
                    viewModel,
                    callback = { this.onRefresh() }
                )
                // Delete acts on all chosen groups and reloads the list when done.
                manager.dispatchAction(viewModel.getSelectedItems(), CmsOperatorType.DELETE)
            }
            else -> {
                //ignore
            }
        }
    }

}
