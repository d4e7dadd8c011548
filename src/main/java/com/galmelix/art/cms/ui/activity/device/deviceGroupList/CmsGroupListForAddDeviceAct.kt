/*
 * Lets the user pick one device group and returns it to the caller as a one-element array under
 * "ARRAY" with RESULT_OK. BaseCmsSearchListAct supplies the list, refresh and search plumbing.
 * This class binds the layout, supplies the adapter and container, and loads groups through
 * CmsDeviceGroupViewModel. In normal mode the search field starts a second instance of this class
 * with "AS_SEARCH" set to true. When that instance returns RESULT_OK, this one passes the same
 * Intent on as its own result and finishes, so the caller gets the pick whichever instance it came
 * from.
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
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsGroupChooseForAddDeviceBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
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

class CmsGroupListForAddDeviceAct : BaseCmsSearchListAct<DeviceGroup>(), DeviceGroupListener {

    private lateinit var binding: ActivityCmsGroupChooseForAddDeviceBinding
    override val viewModel: CmsDeviceGroupViewModel by viewModels()
    override fun getLayoutId() = R.layout.activity_cms_group_choose_for_add_device

    /**
     * The result itself is not read here. The create-group menu is made visible, and the search
     * field is hidden while isSearchMode is set.
     */
    override fun onResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        binding.run {
            menuSingleCreateLayout.visibility = View.VISIBLE
            etSearch.visibility = if (isSearchMode) View.GONE else View.VISIBLE
        }
    }

    override fun afterInit() {
        super.afterInit()
        // The safe call means a layout without btn_create_group gets no click handler. When the
        // dialog calls back, the list reloads through autoRefresh.
        binding.menuSingleCreateLayout.findViewById<Button>(R.id.btn_create_group)?.clicks { _ ->
            CreateGroupDialog(this, viewModel).setCallback { _ ->
                listView.autoRefresh()
            }
        }
        // Search opens another instance of this screen in search mode. Its pick comes back under
        // CHOOSE_DEVICE_GROUP.
        binding.etSearch.clicks { _ ->
            IntentHelper.startActivityForResult(
                this,
                CmsGroupListForAddDeviceAct::class.java,
                CmsRequestCode.CHOOSE_DEVICE_GROUP,
                "AS_SEARCH" to true
            )
        }
    }

    override fun initContentView() {
        // The binding is assigned before super.initContentView() because container and
        // searchContainer both read it. The !! throws if contentLayout has no main_container.
        binding =
            ActivityCmsGroupChooseForAddDeviceBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
        titleView.setText(R.string.cms_choose_group_for_move_title)
        super.initContentView()
    }

    /**
     * Resolves through searchContainer, so both properties return binding.listContainer.
     */
    override val container: ViewGroup
        get() {
            return searchContainer
        }

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        return DeviceGroupAdapter(SelectStyle.NONE, this.adapterOption())
    }

    override fun onGroupSelect(vo: DeviceGroup, pos: Int) {

    }

    /**
     * Puts the tapped group into a one-element Array<DeviceGroup> under "ARRAY", sets RESULT_OK
     * and closes this screen.
     */
    override fun onGroupRemove(vo: DeviceGroup, pos: Int) {
        val data1 = Intent()
        data1.putExtra("ARRAY", arrayOf(vo))
        setResult(RESULT_OK, data1)
        finish()
    }

    /**
     * In search mode the current search is reloaded through searchBtnClick. Otherwise groups load
     * again from the first page.
     */
    override fun onRefresh() {
        if (isSearchMode) {
            searchBtnClick(LoadType.RELOAD)
        } else {
            viewModel.loadGroups(LoadType.FIRST)
        }
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    /**
     * Only CHOOSE_DEVICE_GROUP with RESULT_OK is acted on, and the search instance's Intent is
     * forwarded unchanged. A cancelled search leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CmsRequestCode.CHOOSE_DEVICE_GROUP -> {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

}
