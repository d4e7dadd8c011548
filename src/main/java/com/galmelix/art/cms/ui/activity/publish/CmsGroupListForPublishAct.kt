/*
 * Lets the user pick device groups as targets for publishing the content items passed in the
 * launching intent, in a publish mode also read from that intent. The adapter switches between a
 * browse style and a selection style depending on how many groups are chosen, as reported to
 * onChooseStateUpdated. In browse style, tapping a group opens the device list for that group, and
 * the search field relaunches this same screen in search mode. Both launches pass on the item
 * list, the mode and a request code derived from the mode. Any RESULT_OK that comes back is
 * forwarded to the caller and this screen finishes, so a completed publish unwinds the whole chain
 * of screens.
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
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.bean.vo.ResultWrapper
import com.galmelix.art.cms.databinding.ActivityCmsPulishChooseBinding
import com.galmelix.art.cms.ui.activity.BaseCmsSearchListAct
import com.galmelix.art.cms.ui.adapter.DeviceGroupAdapter
import com.galmelix.art.cms.ui.adapter.DeviceGroupListener
import com.galmelix.art.cms.ui.adapter.SelectStyle
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.viewmodel.CmsDeviceGroupViewModel
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishType2
import unnamed.ApiProvider
import unnamed.LoadType
import unnamed.weakRef
import unnamed.onClickNoDouble
import unnamed.startActivityForResult

/**
 * 确认发布(指定内容指定设备)
 * 需要选择设备组
 */
class CmsGroupListForPublishAct : BaseCmsSearchListAct<DeviceGroup>(), DeviceGroupListener, ApiProvider {
    override val viewModel: CmsDeviceGroupViewModel by viewModels()
    val fastPublishViewModel: CmsFastPublishViewModel by viewModels()
    lateinit var binding:ActivityCmsPulishChooseBinding
    private var adapter:DeviceGroupAdapter? = null
    override fun getLayoutId(): Int = R.layout.activity_cms_pulish_choose
    /**
     * 选中的待推送的内容
     */
    val selectedImageItems:ArrayList<ImageItem>
        get() {
            // The extra is read again on every access rather than cached; a missing extra, or one
            // that is not an ArrayList, yields a new empty list.
            val arrayList = intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>
            return arrayList ?: arrayListOf()
        }
    /**
     * 获取选择内容的推送类型
     */
    val publishType:PublishType2
        get() {
            // A missing or unreadable TYPE extra defaults to FAST_PUBLISH, so computePublishFlags
            // then returns CmsRequestCode.FAST_PUBLISH.
            val type = intent.getSerializableExtra("TYPE") as? PublishType2
            return type ?: PublishType2.FAST_PUBLISH
        }

    /**
     * 当前是否是快递推送（重新发布）
     */
    val isFastRepublishPicture:Boolean
        get() = publishType==PublishType2.FAST_REPUBLISH_PICTURE
    /**
     * 当前是否是快递推送（重新发布）
     */
    val isFastRepublishVideo:Boolean
        get() = publishType==PublishType2.FAST_REPUBLISH_VIDEO
    /**
     * 当前是否是快递推送（重新发布通知）
     */
    val isFastRepublishNotice:Boolean
        get() = publishType==PublishType2.FAST_REPUBLISH_NOTICE
    /**
     * 当前是否是定时推送
     */
    val isPlanPublish:Boolean
        get() = publishType==PublishType2.PLAN_PUBLISH

    override fun createAdapter(): RecycleBaseAdapter<DeviceGroup> {
        // Starts in SMALL_ICON_MULTI_NOT_EMPTY, the browse style; the reference is kept in the
        // field so updateAdapterMode and onGroupRemove can read and change the style later.
        val newAdapter = DeviceGroupAdapter(SelectStyle.SMALL_ICON_MULTI_NOT_EMPTY,weakRef(this))
        adapter = newAdapter
        return newAdapter
    }

    override val searchContainer: FrameLayout
        get() = binding.listContainer
    override val container: ViewGroup
        get() = searchContainer

    override fun initContentView() {
        // binding must be assigned before super.initContentView(), because searchContainer and
        // container read binding.listContainer and the base setup may ask for them.
        binding = ActivityCmsPulishChooseBinding.bindView(
            contentLayout.findViewById<View>(R.id.main_container)!!
        )
        super.initContentView()
        titleView.setText(R.string.cms_choose_device_group_title)
    }

    override fun afterInit() {
        super.afterInit()
        // Exactly one listener setup runs, chosen by publishType: the three republish types share
        // one, and FAST_PUBLISH or any other type falls through to the last branch.
        if (isPlanPublish) {
            //如果时定时发布
            setPlanContentListener()
        }else if(isFastRepublishPicture||isFastRepublishVideo||isFastRepublishNotice){
            setRepublishContentListener()
        }else{
            setFastContentListener()
        }
        binding.etSearch.onClickNoDouble {
            //使用当前页面启动一个搜索(和当前页面代表相同的含义，只是搜索条件通过当前页面传入)
            startActivityForResult(
                this@CmsGroupListForPublishAct,
                CmsGroupListForPublishAct::class.java,
                computePublishFlags(),
                "ARRAY" to selectedImageItems,
                "TYPE" to publishType,
                "AS_SEARCH" to true
            )
        }
        rightTextButton.onClickNoDouble {
            // The button's current label sets the direction: true is passed when it reads the
            // select-all text, false otherwise.
            viewModel.selectNonEmpty(rightTextButton.text == getString(R.string.cms_select_all))
        }
    }

    override fun onChooseStateUpdated(allChoose: Triple<Int,Boolean,Int>) {
        // The first value is the selected count. Triple(2, false, 5) shows the OK menu and
        // switches to the selection style; a count of 0 hides the menu and returns to browse
        // style.
        if (allChoose.first>0){
            binding.menuOkLayout.visibility = View.VISIBLE
            updateAdapterMode(SelectStyle.NORMAL_ICON_MULTI_NOT_EMPTY)
        }else{
            binding.menuOkLayout.visibility=View.GONE
            updateAdapterMode(SelectStyle.SMALL_ICON_MULTI_NOT_EMPTY)
        }
    }

    override fun onGroupSelect(vo: DeviceGroup,position:Int) {
        // Groups whose num is 0 cannot be toggled.
        if (vo.num==0){
            return
        }
        viewModel.toggleItem(vo,position)
    }


    override fun onGroupRemove(vo: DeviceGroup,position:Int) {
        // In selection style this callback toggles the group like onGroupSelect. In browse style
        // it opens CmsDeviceListForPublishAct for the group with AS_SEARCH false. A null adapter
        // matches neither branch, so nothing happens.
        if(adapter?.type == SelectStyle.NORMAL_ICON_MULTI_NOT_EMPTY){
            //如果当前是选择模式
            if (vo.num==0){
                return
            }
            viewModel.toggleItem(vo,position)
        }else if(adapter?.type == SelectStyle.SMALL_ICON_MULTI_NOT_EMPTY){
            //如果当前是浏览模式
            //进入到设备选择
            startActivityForResult(
                this@CmsGroupListForPublishAct,
                CmsDeviceListForPublishAct::class.java,
                computePublishFlags(),
                "BO2" to vo,
                "TYPE" to publishType,
                "ARRAY" to selectedImageItems,
                "AS_SEARCH" to false
            )
        }
    }

    override fun updateSelectedCount(allSelect: Boolean, selectCount: Int) {
        // When all groups are selected the plain title is shown; otherwise the count is formatted
        // into cms_selected_count, for example 3.
        titleView.text = if(allSelect){
            getString(R.string.cms_choose_device_group_title)
        }else{
            getString(R.string.cms_selected_count).format(selectCount)
        }

    }

    override fun onResultLoaded(result: ResultWrapper<ArrayList<DeviceGroup>>) {
        // Only first loads and reloads update the search field, so later page loads leave it as it
        // is. The field is hidden in search mode and when the result is null or empty.
        if (arrayOf(LoadType.FIRST, LoadType.RELOAD).contains(result.loadType)){
            binding.etSearch.visibility = if(isSearchMode || result.sourceData.let {
                    it == null || it.isEmpty()
                }) View.GONE else View.VISIBLE
        }
    }

    override fun onRefresh() {
        // In search mode a refresh repeats the search as a reload instead of loading every group.
        if (isSearchMode){
            searchBtnClick(LoadType.RELOAD)
        }else{
            viewModel.loadGroups(LoadType.FIRST)
        }
    }

    private fun updateAdapterMode(style:SelectStyle){
        adapter?.type = style
        // Changing the style alone does not redraw the rows, so the list is told to rebind them.
        listView.notifyDataChanged()
    }

    val publishCallbackValue: Any?
        get() = publishCallbacks.pendingValue

    //启动下一页面使用的请求码
    private fun computePublishFlags():Int{
        // FAST_REPUBLISH_VIDEO gives CmsRequestCode.FAST_REPUBLISH, PLAN_PUBLISH gives
        // PUBLISH_PROGRAM, and every other type gives FAST_PUBLISH.
        return (if(isFastRepublishPicture||isFastRepublishVideo||isFastRepublishNotice){
            CmsRequestCode.FAST_REPUBLISH
        }else if(isPlanPublish){
            CmsRequestCode.PUBLISH_PROGRAM
        }else{
            CmsRequestCode.FAST_PUBLISH
        })
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result, whatever its request code, is passed up with its data before this screen
        // closes; a cancelled result leaves the user on this screen.
        if (resultCode==RESULT_OK){
            //回调信息传递下去
            setResult(RESULT_OK,data)
            //关闭自己
            finish()
        }
    }
}
