/*
 * Shows screenshots of the devices passed in the "ARRAY" extra as a three-column grid, with
 * refresh, load-more and overscroll turned off. afterInit subscribes to the view model's result
 * and websocket LiveData, then calls mappingDeviceVo. Each result replaces the grid contents, and
 * a non-empty websocket message opens a dialog whose confirm button closes the screen.
 * onStringsSelect opens the given strings at the given position in DragPhotoViewActivity, and
 * onDestroy closes the socket.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceScreenShot
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.bean.vo.WebSocketWrapper
import com.galmelix.art.cms.databinding.ActivityCmsSimpleListBinding
import com.galmelix.art.cms.ui.activity.BaseCmsListAct
import com.galmelix.art.cms.ui.adapter.DeviceScreenShotAdapter
import com.galmelix.art.cms.ui.adapter.StringListListener
import com.galmelix.art.cms.ui.adapter.decoration.CmsMediaDecoration
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsScreenShotViewModel
import com.galmelix.art.cms.viewmodel.DeviceScreenShotViewModelFactory
import com.task.force.commonacc.sdk.dragphotoview.DragPhotoViewActivity
import unnamed.ContextUtils

class CmsDeviceListForScreenShotAct : BaseCmsListAct<DeviceScreenShot>(), StringListListener {
    private lateinit var binding: ActivityCmsSimpleListBinding

    override val viewModel: CmsScreenShotViewModel by viewModels {
        DeviceScreenShotViewModelFactory(getDeviceListFromIntent())
    }

    /**
     * An absent or non-List extra yields an empty list for the view model factory.
     */
    private fun getDeviceListFromIntent(): List<Device> {
        return intent.getSerializableExtra("ARRAY") as? List<Device> ?: emptyList()
    }

    private fun updateList(wrapper: ResultWrapper<ArrayList<DeviceScreenShot>>) {
        // A null sourceData is passed on as an empty list rather than null.
        listView.setData(wrapper.sourceData ?: emptyList(), false, true, true)
    }

    private fun showMessageDialog(wrapper: WebSocketWrapper<String>) {
        // Empty messages are ignored, so only a non-empty message can end the activity through
        // this dialog.
        if (wrapper.data.isNotEmpty()) {
            DialogFactory(this).showNoticeDialog("提示", wrapper.data, "取消", "确定", false) {
                it.dismiss()
                finish()
            }
        }
    }

    override fun afterInit() {
        super.afterInit()
        viewModel.resultLiveData.observe(this) {
            updateList(it)
        }
        viewModel.webSocketLiveData.observe(this) {
            showMessageDialog(it)
        }
        // Both observers are registered before mappingDeviceVo is called.
        viewModel.mappingDeviceVo()
    }

    override fun onStringsSelect(vos: ArrayList<String>, position: Int) {
        DragPhotoViewActivity.launch(this, vos, position, true)
    }

    override fun initContentView() {
        titleView.text = getString(R.string.cms_title_screen_shot_device)
        initWhiteActionBar()
        // binding must be set before anything reads container, because container returns
        // binding.listContainer.
        binding = ActivityCmsSimpleListBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
        super.initContentView()
        listView.setEnableRefresh(false)
        listView.setEnableLoadMore(false)
        listView.setEnableOverScroll(false)
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        // The socket is closed before the superclass teardown runs.
        viewModel.closeSocket()
        super.onDestroy()
    }

    override val container: ViewGroup
        get() = binding.listContainer

    /**
     * Each read of this property builds a new lambda. The lambda sets a 3-column grid and adds a
     * CmsMediaDecoration with the same column count of 3.
     */
    override val setupRecycleProcess: (RecyclerView) -> Unit
        get() = {
            it.layoutManager = GridLayoutManager(this@CmsDeviceListForScreenShotAct, 3)
            it.addItemDecoration(CmsMediaDecoration(ContextUtils.dpToPx(this@CmsDeviceListForScreenShotAct, 0.02f), 3))
        }

    override fun createAdapter(): RecycleBaseAdapter<DeviceScreenShot> {
        return DeviceScreenShotAdapter(ContextUtils.createContainer(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_simple_list
    }
}
