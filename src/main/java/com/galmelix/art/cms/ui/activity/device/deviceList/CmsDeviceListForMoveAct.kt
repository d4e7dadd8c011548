/*
 * Shows the devices of the group in the "BO" extra and moves the devices passed in the "ARRAY"
 * extra into that group. The adapter uses ActionStyle.NONE and both click callbacks are empty, so
 * the rows are for display only. The move button starts the move, sets RESULT_OK and closes the
 * screen once the callback runs. The search bar opens a search copy with the same extras. When
 * that copy returns RESULT_OK, this screen returns RESULT_OK as well and closes.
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
import com.galmelix.art.cms.databinding.ActivityCmsDeviceListToMoveBinding
import com.galmelix.art.cms.databinding.EmptyDeviceLayoutBinding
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
 * 列出分组内设备准备进行设备分组间移动的界面
 */
class CmsDeviceListForMoveAct : BaseCmsSearchListAct<Device>(), DeviceClickListener {
    companion object {
        private const val KEY_MOVE_ARRAY = "ARRAY"
        private const val KEY_GROUP_BO = "BO"
        private const val REQUEST_CODE_SEARCH = CmsRequestCode.MOVE_DEVICE
    }

    private val group: DeviceGroup?
        get() = intent.getSerializableExtra(KEY_GROUP_BO) as? DeviceGroup

    /**
     * Empty when the extra is missing or is not a List. In that case onResultLoaded never reveals
     * the move button.
     */
    private val devices: List<Device>
        get() = (intent.getSerializableExtra(KEY_MOVE_ARRAY) as? List<Device>).orEmpty()

    private val deviceViewModel: CmsDeviceViewModel by viewModels()

    lateinit var binding: ActivityCmsDeviceListToMoveBinding

    override fun getLayoutId(): Int = R.layout.activity_cms_device_list_to_move

    override fun initContentView() {
        binding = ActivityCmsDeviceListToMoveBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        super.initContentView()
        titleView.text = group?.groupName ?: ""
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<Device>>) {
        // Runs only when there are devices to move. For example, 3 devices pass 3 into the
        // cms_btn_move format. The search bar stays hidden in search mode, so a search copy cannot
        // open another one.
        if (devices.isNotEmpty()) {
            binding.btnMove.text = String.format(getString(R.string.cms_btn_move), devices.size)
            binding.btnMove.visibility = View.VISIBLE
            binding.etSearch.visibility = if (isSearchMode) View.GONE else View.VISIBLE
        }

    }

    override fun createAdapter(): RecycleBaseAdapter<Device> {
        return DeviceAdapter(
            ActionStyle.NONE,
            ContextUtils.adapterOption(this)
        )
    }

    override val viewModel: CmsDeviceViewModel
        get() = deviceViewModel

    override fun onRefresh() {
        // Does nothing without a group. In search mode the current search runs again with RELOAD.
        // Otherwise the group's first page loads.
        group?.also { dg ->
            if (isSearchMode) {
                searchBtnClick(LoadType.RELOAD)
            } else {
                viewModel.loadDevices(LoadType.FIRST, dg.groupId)
            }
        }
    }

    override fun doSearch(searchWord: String, loadType: LoadType) {
        group?.also { dg ->
            viewModel.searchKeyWord(searchWord, loadType, dg.groupId)
        }
    }

    override fun afterInit() {
        super.afterInit()
        binding.btnMove.setOnClickListener {
            // Hands group and the devices from the extras to addDevices (the server's move call).
            // Only on success is RESULT_OK set and the screen closed.
            group?.run {
                // Inside run, `this` is the group, so the activity has to be named explicitly as
                // the context.
                GroupDeviceManager(this@CmsDeviceListForMoveAct, viewModel).addDevices(this, devices) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        binding.etSearch.onClick {
            // The device list goes along too, so the search copy's move button moves the same
            // devices.
            ActivityNavigator.startWithResult(
                this,
                CmsDeviceListForMoveAct::class.java,
                rc = REQUEST_CODE_SEARCH,
                KEY_GROUP_BO to group,
                KEY_MOVE_ARRAY to devices,
                "AS_SEARCH" to true
            )
        }
    }

    override fun onDeviceSelect(device: Device, position: Int) {

    }

    override fun onDeviceRemove(device: Device, position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK here means the search copy has already moved the devices and closed. This
        // screen forwards the result and closes too rather than staying on its list.
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    override val container: ViewGroup
        get() = searchContainer

    override val emptyLayoutProcess: (() -> View)? get() {
        // Returns null in search mode. Otherwise it returns a factory that inflates a new empty
        // layout on each call, with the action button hidden and fixed text.
        return if (isSearchMode) null else {
            {
                EmptyDeviceLayoutBinding.inflate(layoutInflater).apply {
                    actionButton.visibility = View.GONE
                    descText.setText("暂无设备")
                }.root
            }
        }
    }
}
