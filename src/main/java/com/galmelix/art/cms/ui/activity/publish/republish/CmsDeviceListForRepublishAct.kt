/*
 * Lets the user pick the target devices when republishing a plan or a single picture, video or
 * notice broadcast, reusing the publish device list and swapping in a republish view model. The
 * device IDs to republish are parsed from the passed request object in afterInit and handed to the
 * view model. On each first or reloaded page, the view model's device/index pairs are fed back
 * through onDeviceSelect so earlier choices show as selected. Search opens another instance of
 * this screen in search mode, and backing out reports a cancel result carrying the publish type.
 */
package com.galmelix.art.cms.ui.activity.publish.republish

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.bean.CmsResultCode
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.ui.activity.publish.CmsDeviceListForPublishAct
import com.galmelix.art.cms.ui.adapter.ActionStyle
import com.galmelix.art.cms.ui.adapter.DeviceAdapter
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceRepublishViewModel
import unnamed.ContextUtils
import unnamed.LoadType
import unnamed.click
import unnamed.startActForResult

/**
 * 选择可下发的设备 - 用于重新下发
 * 不显示 TopLayout（见 afterInit 中 switchTopLayout(false)）
 */
class CmsDeviceListForRepublishAct : CmsDeviceListForPublishAct() {

    /**
     * Created lazily and served through the viewModel override, so the base class and this class
     * share one instance.
     */
    private val viewModelLazy = viewModels<CmsDeviceRepublishViewModel>()

    /**
     * 解析设备 ID 数组
     */
    private fun parseDeviceIds(): Array<Int> {
        // Returns an empty array when extra is not the expected request type or holds no IDs;
        // entries that are not integers become -1 instead of being dropped, e.g. "3,,x,7" splits
        // to ["3","","x","7"], loses the blank and yields [3,-1,7].
        val ids = when {
            // 方案下发：从 CreatePlanReq 解析设备 ID（逗号分隔字符串）
            isPlanPublish -> {
                val plan = extra as? CreatePlanReq
                plan?.deviceIds?.split(",")
                    ?.filter { it.isNotEmpty() }
                    ?.map { it.toIntOrNull() ?: -1 }
                    ?.toTypedArray() ?: arrayOf()
            }
            // 单插播下发：从 FastPublishReq 解析设备 ID（数组类型）
            isRepublishPicture || isRepublishVideo || isRepublishNotice -> {
                val editFastPublishReq = extra as? FastPublishReq
                editFastPublishReq?.deviceIds?.filter { it.isNotEmpty() }?.map {
                    it.toIntOrNull() ?: -1
                }?.toTypedArray() ?: arrayOf()
            }
            else -> arrayOf()
        }
        return ids
    }
    override fun initSearchView() {
        binding.etSearch.click {
            // Launches a fresh copy of this screen in search mode, forwarding the group, publish
            // type and image items so the search results can still be published.
            startActForResult(
                CmsDeviceListForRepublishAct::class.java,
                requestCode,
                "BO2" to deviceGroup,
                "TYPE" to publishType,
                "ARRAY" to imageItems,
                "AS_SEARCH" to true
            )
        }
    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<Device>>) {
        when (result.loadType) {
            LoadType.FIRST, LoadType.RELOAD -> {
                // 搜索状态下或无数据时不显示搜索框
                binding.etSearch.visibility = if (isSearchMode || result.sourceData.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // 加载第一页时要回显Select,
                viewModel.getDeviceIndexPairs().forEach {
                    onDeviceSelect(it.first, it.second)
                }
            }
            else -> {}
        }
    }
    override val viewModel: CmsDeviceRepublishViewModel get() = viewModelLazy.value

    override fun afterInit() {
        super.afterInit()
        // Must run before the view model loads, since loadRepublishDevices works from these IDs.
        viewModel.deviceIds = parseDeviceIds()
        leftIcon.click {
            handleBackPress()
        }
        // 不显示顶部栏
        switchTopLayout(false)
    }

    override fun handleBackPress(): Boolean {
        val intent = Intent()
        intent.putExtra("TYPE", publishType)
        // The result is set before delegating, so it is already in place if the base handling
        // finishes the activity.
        setResult(CmsResultCode.REPUBLISH_SELECTED_DEVICE_CANCEL, intent)
        return super.handleBackPress()
    }
    /**
     * 搜索设备列表
     */
    override fun doSearch(searchWord: String, loadType: LoadType) {
        viewModel.searchKeyWord(searchWord, loadType)
    }

    override fun createAdapter(): RecycleBaseAdapter<Device> {
        // With no preset device IDs the list uses small multi-select icons, otherwise normal ones;
        // this re-parses extra rather than reading viewModel.deviceIds.
        val actionStype = if (parseDeviceIds().isEmpty())  ActionStyle.SMALL_ICON_MULTI else ActionStyle.NORMAL_ICON_MULTI
        adapter = DeviceAdapter(actionStype, ContextUtils.with(this))
        return adapter!!
    }

    override fun onRefresh() {
        if (isSearchMode) {
            searchBtnClick(LoadType.RELOAD)
        } else {
            // Outside search mode a refresh always reloads the republish device list from the
            // first page.
            viewModel.loadRepublishDevices(LoadType.FIRST)
        }
    }
}
