package com.galmelix.art.cms.ui.activity.device.deviceGroupList

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsGroupChooseForAddDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListForAddToGroupAct
import com.galmelix.art.cms.ui.adapter.DeviceGroupAdapter
import com.galmelix.art.cms.ui.adapter.DeviceGroupListener
import com.galmelix.art.cms.ui.adapter.SelectStyle
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceGroupViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityNav
import unnamed.ContextUtils
import unnamed.LoadType
import unnamed.setOnClick

/**
 * 选择设备组添加设备
 *
 */
class CmsGroupListForMultiAddDeviceAct : BaseCmsSearchListAct<DeviceGroup>(), DeviceGroupListener {
    private lateinit var binding: ActivityCmsGroupChooseForAddDeviceBinding
    override val viewModel: CmsDeviceGroupViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_group_choose_for_add_device
    }

    override fun initContentView() {
        // searchContainer reads the lateinit binding, so binding is assigned before
        // super.initContentView() and before anything else can ask for the container.
        binding = ActivityCmsGroupChooseForAddDeviceBinding.bind(
            contentLayout.findViewById<View>(R.id.main_container)!!
        )
        titleView.setText(R.string.cms_choose_group_for_move_title)
        super.initContentView()
        LiveEventBus.get("CMS_DEVICE_GROUP_REFRESH", Long::class.java).observe(this) {
            this.onGroupRefresh(it)
        }
    }

    private fun onGroupRefresh(uid: Long?) {
        // The uid from the event is not used; any refresh event reloads the whole list.
        listView.autoRefresh()
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        // The search entry is hidden in the search-mode copy of this screen.
        binding.etSearch.isVisible = !isSearchMode
    }

    override fun afterInit() {
        super.afterInit()
        binding.etSearch.setOnClick {
            // Opens a second instance of this same screen in search mode. It carries the same "BO"
            // group and reuses request code ADD_DEVICE_TO_GROUP, so its OK result is handled by
            // onActivityResult below.
            ActivityNav.startForResult(
                this, CmsGroupListForMultiAddDeviceAct::class.java, CmsRequestCode.ADD_DEVICE_TO_GROUP,
                "BO" to getGroupFromExtra(),
                "AS_SEARCH" to true
            )
        }
    }

    private fun getGroupFromExtra(): DeviceGroup? {
        return intent.getSerializableExtra("BO") as? DeviceGroup
    }

    override fun doSearch(searchWord: String, loadType: LoadType) {
        val group = getGroupFromExtra()
        group?.let { viewModel.searchGroupsPage(searchWord, loadType, group.groupId) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result on request ADD_DEVICE_TO_GROUP, whether from the search copy of this screen
        // or from the device list, also finishes this screen with RESULT_OK, so the whole chain
        // closes back to the first caller.
        if (resultCode == Activity.RESULT_OK && requestCode == CmsRequestCode.ADD_DEVICE_TO_GROUP) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override val container: ViewGroup
        get() = searchContainer

    override fun onGroupSelect(vo: DeviceGroup, position: Int) {
        //ignore
    }

    /**
     * Picking a row opens the device list for adding devices: "BO" is the group from this screen's
     * extra and "BO2" is the picked group.
     */
    override fun onGroupRemove(vo: DeviceGroup, position: Int) {
        ActivityNav.startForResult(
            this, CmsDeviceListForAddToGroupAct::class.java, CmsRequestCode.ADD_DEVICE_TO_GROUP,
            "BO" to getGroupFromExtra(),
            "BO2" to vo,
            "AS_SEARCH" to false
        )
    }

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        return DeviceGroupAdapter(SelectStyle.NORMAL, ContextUtils.weakRef(this))
    }

    override fun onRefresh() {
        // Without a "BO" group in the intent nothing loads, in either normal or search mode.
        val group = getGroupFromExtra()
        group?.let {
            if (isSearchMode) {
                searchBtnClick(LoadType.RELOAD)
            } else viewModel.loadGroupsPage(LoadType.FIRST, group.groupId)
        }
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer
}
