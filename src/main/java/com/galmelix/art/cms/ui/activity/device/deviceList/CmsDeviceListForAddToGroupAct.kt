/*
 * Lists the devices for the group in the "BO2" extra and lets the user add each tapped device to
 * the group in the "BO" extra. The data comes from CmsDeviceViewModel through the base class, and
 * onResultLoaded shows or hides the finish button and the search bar. Tapping the search bar opens
 * a search copy of this screen with both groups. When that copy returns RESULT_OK, this screen
 * refreshes its list and also sets RESULT_OK.
 */
package com.galmelix.art.cms.ui.activity.device.deviceList

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceToGroupBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.adapter.ActionStyle
import com.galmelix.art.cms.ui.adapter.DeviceAdapter
import com.galmelix.art.cms.ui.adapter.DeviceClickListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceViewModel

import unnamed.ActivityNavigator
import unnamed.ContextUtils
import unnamed.GroupDeviceManager
import unnamed.LoadType
import unnamed.onClick

/**
 * 将新设备添加到设备组界面
 */
class CmsDeviceListForAddToGroupAct : BaseCmsSearchListAct<Device>(), DeviceClickListener {
    companion object {
        private const val REQUEST_CODE_SEARCH = CmsRequestCode.ADD_DEVICE_TO_GROUP

        /**
         * "BO" holds the group that onDeviceSelect adds devices to. "BO2" holds the group whose id
         * drives loading and searching and whose name is the title.
         */
        private const val KEY_GROUP_BO = "BO"
        private const val KEY_GROUP_BO2 = "BO2"
    }

    private val deviceViewModel: CmsDeviceViewModel by viewModels()

    /**
     * Reads the extra again on every access. It is null when the extra is missing or is not a
     * DeviceGroup, and then onDeviceSelect does nothing.
     */
    private val group: DeviceGroup?
        get() = intent.getSerializableExtra(KEY_GROUP_BO) as? DeviceGroup

    /**
     * When this is null, onRefresh and doSearch do nothing and the title is blank.
     */
    private val targetGroup : DeviceGroup?
        get() = intent.getSerializableExtra(KEY_GROUP_BO2) as? DeviceGroup

    lateinit var binding: ActivityCmsAddDeviceToGroupBinding

    override fun getLayoutId(): Int = R.layout.activity_cms_add_device_to_group

    override fun initContentView() {
        // Bound before super.initContentView() because searchContainer and container read binding.
        // Reading an unset lateinit property throws.
        binding = ActivityCmsAddDeviceToGroupBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        super.initContentView()
        titleView.text = targetGroup?.groupName ?: ""
        rightTextButton.text = getString(R.string.cms_btn_finish)
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    override val container: ViewGroup
        get() = searchContainer

    override val emptyText: String
        get() = if (isSearchMode) getString(R.string.cms_error_data_null_search) else "暂无设备"

    override fun onResultLoaded(result: ResultWrapper<ArrayList<Device>>) {
        // The finish button and search bar are hidden in search mode and when the result is null
        // or empty. A normal list with 3 devices shows both.
        if (isSearchMode || result.sourceData.isNullOrEmpty()) {
            rightTextButton.visibility = View.GONE
            binding.etSearch.visibility = View.GONE
        } else {
            rightTextButton.visibility = View.VISIBLE
            binding.etSearch.visibility = View.VISIBLE
        }
    }

    override fun createAdapter(): RecycleBaseAdapter<Device> {
        return DeviceAdapter(
            ActionStyle.ADD_TO_GROUP,
            ContextUtils.adapterOption(this)
        )
    }

    override val viewModel: CmsDeviceViewModel
        get() = deviceViewModel

    override fun onRefresh() {
        // In search mode the current search runs again with RELOAD. Otherwise the first page of
        // targetGroup's devices loads.
        targetGroup?.let { group ->
            if (isSearchMode) {
                searchBtnClick(LoadType.RELOAD)
            } else {
                viewModel.loadDevices(LoadType.FIRST, group.groupId)
            }
        }
    }

    override fun doSearch(searchWord: String, loadType: LoadType) {
        targetGroup?.also { group ->
            viewModel.searchKeyWord(searchWord, loadType, group.groupId)
        }
    }

    override fun afterInit() {
        super.afterInit()
        rightTextButton.setOnClickListener {
            finish()
        }
        binding.etSearch.onClick {
            // Opens a search copy of this screen with both groups and "AS_SEARCH" set to true.
            // REQUEST_CODE_SEARCH lets onActivityResult recognise its return.
            ActivityNavigator.startWithResult(
                this,
                CmsDeviceListForAddToGroupAct::class.java,
                rc = REQUEST_CODE_SEARCH,
                KEY_GROUP_BO to group,
                KEY_GROUP_BO2 to targetGroup,
                "AS_SEARCH" to true
            )
        }
    }

    override fun onDeviceSelect(device: Device, position: Int) {
        group?.also { dg ->
            GroupDeviceManager(this, viewModel).addDevice(dg, device, position) {
                // The callback marks the device selected and redraws only its row. It sets
                // RESULT_OK now, so the caller learns of the change however this screen is closed.
                device.isSelected = true
                listView.notifyItemChanged(position)
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onDeviceRemove(device: Device, position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the search copy's result is handled. On RESULT_OK the list reloads to show
        // additions made there, and RESULT_OK is passed on to this screen's caller.
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                listView.autoRefresh()
                setResult(Activity.RESULT_OK)
            }
        }
    }
}
