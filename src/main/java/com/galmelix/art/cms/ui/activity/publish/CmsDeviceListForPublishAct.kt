/*
 * Lets the user pick devices from one device group as publish targets, reading the group, image
 * items and publish type from the launching intent. The publish type decides which content
 * listener is set after init and which request code is used to open the search screen. That search
 * screen is this same activity, relaunched with an AS_SEARCH flag, and its OK result is passed
 * straight back up before this screen closes. Selection toggles go to the view model, whose
 * callbacks update the title, the OK bar and the adapter's icon style.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsPulishChooseBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.adapter.ActionStyle
import com.galmelix.art.cms.ui.adapter.DeviceAdapter
import com.galmelix.art.cms.ui.adapter.DeviceClickListener
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceViewModel
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishType2
import unnamed.ApiProvider
import unnamed.LoadType
import unnamed.getContext
import unnamed.onClick
import unnamed.startActivityForResult

/**
 * 发布设备选择
 */
open class CmsDeviceListForPublishAct : BaseCmsSearchListAct<Device>(),
    DeviceClickListener, ApiProvider {

    lateinit var binding: ActivityCmsPulishChooseBinding
    val fastPublishViewModel by viewModels<CmsFastPublishViewModel>()

    /**
     * Read from the intent on every access, so it is null when "BO2" is missing or is not a
     * DeviceGroup; doSearch and onRefresh then do nothing.
     */
    val deviceGroup: DeviceGroup?
        get() = intent.getSerializableExtra("BO2") as? DeviceGroup
    /**
     * A missing or mistyped "ARRAY" extra gives a new empty list, so callers never get null.
     */
    val imageItems: ArrayList<ImageItem> get() {
        return (intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>) ?: ArrayList()
    }

    /**
     * Falls back to FAST_PUBLISH when "TYPE" is missing or of another type.
     */
    val publishType: PublishType2
        get() = intent.getSerializableExtra("TYPE") as? PublishType2 ?: PublishType2.FAST_PUBLISH

    override fun getLayoutId(): Int = R.layout.activity_cms_pulish_choose

    override val viewModel: CmsDeviceViewModel by viewModels()

    override val searchContainer: FrameLayout
        get() = binding.listContainer

    override val container: ViewGroup
        get() = searchContainer

    /**
     * Passes the group, type and images on under the same keys, so the relaunched search screen
     * works in the same context; the requestCode sent here is the one onActivityResult later
     * matches.
     */
    protected open fun initSearchView() {
        binding.etSearch.onClick {
            val extras = arrayOf(
                    "BO2" to deviceGroup,
                    "TYPE" to publishType,
                    "ARRAY" to imageItems,
                    "AS_SEARCH" to true,
            )
            startActivityForResult<CmsDeviceListForPublishAct>(this, requestCode, *extras)
        }
    }

    override fun initContentView() {
        // binding is lateinit and is read by searchContainer and container, so reading either
        // before this assignment throws.
        binding = ActivityCmsPulishChooseBinding.bindView(contentLayout.findViewById<View>(R.id.main_container)!!)
        super.initContentView()
        titleView.setText(R.string.cms_choose_device_title)
    }

    override fun afterInit() {
        super.afterInit()
        // Republish covers picture, video and notice; any other type, including the FAST_PUBLISH
        // default, gets the fast listener.
        when {
            isPlanPublish -> setPlanContentListener()
            isRepublishPicture || isRepublishVideo || isRepublishNotice -> {
                setRepublishContentListener()
            }
            else -> setFastContentListener()
        }

        initSearchView()
    }

    /**
     * Select and remove both call toggleItem, so the view model's current state for the item
     * decides which way it flips.
     */
    override fun onDeviceSelect(vo: Device, position: Int) {
        viewModel.toggleItem(vo, position)
    }

    override fun onDeviceRemove(vo: Device, position: Int) {
        viewModel.toggleItem(vo, position)
    }

    /**
     * Without a group the search is silently dropped.
     */
    override fun doSearch(searchWord: String, loadType: LoadType) {
        deviceGroup?.run {
            viewModel.searchKeyWord(searchWord, loadType, groupId)
        }
    }

    val extra: Any? get() = cmsGroupApi().pendingValue

    /**
     * Republish types are checked before plan, and each type maps to one code, e.g.
     * FAST_REPUBLISH_VIDEO gives FAST_REPUBLISH.
     */
    protected val requestCode: Int get() {
        return when {
            isRepublishNotice || isRepublishPicture || isRepublishVideo -> CmsRequestCode.FAST_REPUBLISH
            isPlanPublish -> CmsRequestCode.PUBLISH_PROGRAM
            else -> CmsRequestCode.FAST_PUBLISH
        }
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<Device>>) {
        // Only FIRST and RELOAD results change the search box; later pages leave it as it is. It
        // is shown only outside search mode and when the result holds at least one device.
        if (result.loadType in arrayOf(LoadType.FIRST, LoadType.RELOAD)) {
            val show = !isSearchMode && !result.sourceData.isNullOrEmpty()
            binding.etSearch.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards only an OK result from the screen started with this screen's own code, then
        // finishes, so a chain of screens closes back to the first caller.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun createAdapter(): RecycleBaseAdapter<Device> {
        // The adapter is kept in a field so updateIconStyle can change its style later; it starts
        // with small icons.
        return DeviceAdapter(ActionStyle.SMALL_ICON_MULTI, getContext(this)).also {
            this.adapter = it
        }
    }

    override val emptyText: String get() {
        return if (isSearchMode) getString(R.string.cms_error_data_null_search)
        else "暂无设备"
    }

    protected var adapter: DeviceAdapter? = null

    /**
     * In search mode the current search is repeated as RELOAD; otherwise the group's devices are
     * loaded as FIRST.
     */
    override fun onRefresh() {
        deviceGroup?.let {
            if (isSearchMode) {
                searchBtnClick(LoadType.RELOAD)
            } else {
                viewModel.loadDevices(LoadType.FIRST, it.groupId)
            }
        }
    }

    private fun updateIconStyle(style: ActionStyle) {
        adapter?.type = style
        listView.notifyDataChanged()
    }

    override fun updateSelectedCount(allSelected: Boolean, count: Int) {
        val title = when {
            // When everything is selected the plain title is shown; otherwise the count is
            // formatted in, e.g. 3 selected devices fill the count string with 3.
            allSelected -> getString(R.string.cms_choose_device_title)
            else -> String.format(getString(R.string.cms_selected_device_count), count)
        }
        titleView.text = title
    }

    override fun onChooseStateUpdated(allChoose: Triple<Int, Boolean, Int>) {
        // The first value is the selected count: above zero shows the OK bar and normal icons,
        // zero hides the bar and returns to small icons.
        if (allChoose.first > 0) {
            binding.menuOkLayout.visibility = View.VISIBLE
            updateIconStyle(ActionStyle.NORMAL_ICON_MULTI)
        } else {
            binding.menuOkLayout.visibility = View.GONE
            updateIconStyle(ActionStyle.SMALL_ICON_MULTI)
        }
    }

    val isPlanPublish get() = publishType == PublishType2.PLAN_PUBLISH
    val isRepublishPicture get() = publishType == PublishType2.FAST_REPUBLISH_PICTURE
    val isRepublishVideo get() = publishType == PublishType2.FAST_REPUBLISH_VIDEO
    val isRepublishNotice get() = publishType == PublishType2.FAST_REPUBLISH_NOTICE

}
