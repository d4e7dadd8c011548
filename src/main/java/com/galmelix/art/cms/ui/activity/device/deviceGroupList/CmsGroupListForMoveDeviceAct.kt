/*
 * Takes a list of devices under "ARRAY" and a group under "BO", lists the groups loaded for that
 * group's groupId, and on a tap hands the devices and the tapped group to CmsDeviceListForMoveAct.
 * That screen and the search instance are both started under MOVE_DEVICE. The search instance is
 * opened from the search field with the same devices. Any RESULT_OK that comes back under that
 * code makes this screen set RESULT_OK with no data and finish, so a finished move closes each
 * screen in the chain in turn.
 */
package com.galmelix.art.cms.ui.activity.device.deviceGroupList

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsGroupChooseForMoveBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListForMoveAct
import com.galmelix.art.cms.ui.adapter.DeviceGroupAdapter
import com.galmelix.art.cms.ui.adapter.DeviceGroupListener
import com.galmelix.art.cms.ui.adapter.SelectStyle
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceGroupViewModel
import unnamed.CreateGroupDialog
import unnamed.IntentHelper
import unnamed.LoadType
import unnamed.adapterOption
import unnamed.clicks

class CmsGroupListForMoveDeviceAct : BaseCmsSearchListAct<DeviceGroup>(), DeviceGroupListener {

    private lateinit var binding: ActivityCmsGroupChooseForMoveBinding
    override val viewModel: CmsDeviceGroupViewModel by viewModels()
    override fun getLayoutId() = R.layout.activity_cms_group_choose_for_move

    /**
     * The create-group menu is shown once a result arrives. The search field is hidden while
     * isSearchMode is set.
     */
    override fun onResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        binding.run {
            menuSingleCreateLayout.visibility = View.VISIBLE
            etSearch.visibility = if (isSearchMode) View.GONE else View.VISIBLE
        }
    }

    override fun afterInit() {
        super.afterInit()
        // After the create-group dialog calls back, the list reloads through autoRefresh.
        binding.menuSingleCreateLayout.findViewById<Button>(R.id.btn_create_group)?.clicks { _ ->
            CreateGroupDialog(this, viewModel).setCallback { _ ->
                listView.autoRefresh()
            }
        }
        // The search instance gets the same devices but no "BO", so its onRefresh finds no group
        // and loads nothing.
        binding.etSearch.clicks { _ ->
            IntentHelper.startActivityForResult(
                this,
                CmsGroupListForMoveDeviceAct::class.java,
                CmsRequestCode.MOVE_DEVICE,
                "ARRAY" to getDevicesFromIntent(),
                "AS_SEARCH" to true
            )
        }
    }

    private fun getGroupFromIntent(): DeviceGroup? {
        // Returns null when "BO" is missing or is not a DeviceGroup.
        return intent.getSerializableExtra("BO") as? DeviceGroup
    }

    // Devices to be moved, handed over by the caller
    @Suppress("UNCHECKED_CAST")
    private fun getDevicesFromIntent(): List<Device> {
        // Only the List type is checked; the elements are not. A missing extra or one of another
        // type gives an empty list.
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    override val container: ViewGroup
        get() = searchContainer

    override fun initContentView() {
        // The binding must exist before super.initContentView(), since container and
        // searchContainer read it. Here the title is set after the super call, the reverse of the
        // add screen.
        binding =
            ActivityCmsGroupChooseForMoveBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        super.initContentView()
        titleView.setText(R.string.cms_choose_group_for_move_title)
    }

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        return DeviceGroupAdapter(SelectStyle.NONE, this.adapterOption())
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    override fun onGroupSelect(vo: DeviceGroup, pos: Int) {

    }

    /**
     * The devices and the chosen group go on under MOVE_DEVICE, the same code the search instance
     * uses.
     */
    override fun onGroupRemove(vo: DeviceGroup, pos: Int) {
        // This screen stays open and waits for the MOVE_DEVICE result. "AS_SEARCH" false opens the
        // device list in its normal mode.
        IntentHelper.startActivityForResult(
            this,
            CmsDeviceListForMoveAct::class.java,
            CmsRequestCode.MOVE_DEVICE,
            "ARRAY" to getDevicesFromIntent(),
            "BO" to vo,
            "AS_SEARCH" to false
        )
    }

    override fun onRefresh() {
        // With no "BO" nothing loads. There is no search-mode branch here, unlike the add screen,
        // so a search instance never loads through onRefresh.
        getGroupFromIntent()?.let {
            viewModel.loadGroupsPage(LoadType.FIRST, it.groupId)
        }
    }

    /**
     * Any data returned with RESULT_OK is dropped, and setResult passes on only RESULT_OK. Other
     * result codes leave this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CmsRequestCode.MOVE_DEVICE -> {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

}
