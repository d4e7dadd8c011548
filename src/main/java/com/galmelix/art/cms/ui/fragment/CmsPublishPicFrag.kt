/*
 * Lets the user build an ordered grid of pictures and set playback options, then passes a picture
 * publish request on to a group or device selection screen. The picture list and form values live
 * in a CmsFastPublishViewModel shared with the host activity. This fragment sends user actions
 * into it (picks, removals, publish clicks) and redraws from its LiveData. initContentView builds
 * the option rows, adapter and observers, then ends with applyConfigToViews, which prefills
 * everything only when the arguments carry both a Plan and a FastPublishConfig. Picker results
 * return to this fragment, while publish screens are started from the activity, so their results
 * go there.
 */
package com.galmelix.art.cms.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.FastPublishConfig
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.databinding.FragmentCmsPublishPicBinding
import com.galmelix.art.cms.ui.activity.publish.CmsGroupListForPublishAct
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicAct
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicGalleryFolderAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct
import com.galmelix.art.cms.ui.adapter.ImageItemEventListener
import com.galmelix.art.cms.ui.adapter.MediaType2
import com.galmelix.art.cms.ui.adapter.SelectMediaAdapter
import com.galmelix.art.cms.ui.adapter.decoration.CmsMediaDecoration
import com.galmelix.art.cms.ui.adapter.touch.CmsMediaItemTouchHelper
import com.galmelix.art.cms.ui.custom.CodeDescription
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishType2
import com.task.force.commonacc.sdk.dragphotoview.DragPhotoViewActivity
import org.json.JSONObject
import java.text.SimpleDateFormat
import unnamed.ApiProvider
import unnamed.ConverterProvider
import unnamed.applicationContext
import unnamed.onClick
import unnamed.ratioToPx
import unnamed.startActForResult
import unnamed.startActForResultFromFrag

class CmsPublishPicFrag : BaseCmsFrag<FragmentCmsPublishPicBinding>(),
    ImageItemEventListener, ApiProvider, ConverterProvider {
    private var mediaAdapter: SelectMediaAdapter? = null

    /**
     * The same value feeds the adapter, the grid decoration and the GridLayoutManager, so the
     * three stay consistent only if they all read this field.
     */
    val spanCount = 3

    /**
     * Scoped to the activity, so the picture list and option values are shared with the host and
     * with any sibling fragment using the same view model.
     */
    override val viewModel: CmsFastPublishViewModel by activityViewModels()

    /**
     * Codes 0 and 1 are what showSourceChooser tells apart; it checks only against
     * photoOption.code, so any other code opens the gallery picker.
     */
    private val photoOption by lazy { CodeDescription(0, "选择图片") }

    private val galleryOption by lazy { CodeDescription(1, "选择艺术画作") }

    private val pickOptions by lazy { arrayOf(photoOption, galleryOption) }

    /**
     * The order of this list is the order in which option rows are built into optionsLayout and
     * added to optionViews.
     */
    private val optionTypes = listOf(
        FastPublish.PIC_PLAY_INTERVAL,
        FastPublish.PIC_SWITCH_EFFECT,
        FastPublish.PIC_PLAY_MODE,
        FastPublish.PIC_START_TIME,
        FastPublish.PIC_END_TIME,
        FastPublish.PIC_LOOP_TIME,
        FastPublish.ADD_PICTURE_TITLE
    )

    /**
     * Each view is paired with its option type so later code can find rows by type. The picPeriod
     * observer uses this to toggle time rows, and applyConfigToViews uses it to fill values.
     */
    private val optionViews = ArrayList<Pair<FastPublish, View>>()

    // 从参数中读取已有的快速发布配置
    private val fastPublishConfig: FastPublishConfig?
        get() = arguments?.getSerializable("DATA") as? FastPublishConfig

    // 从参数中读取待重新发布的计划
    private val plan: Plan?
        get() = arguments?.getSerializable("BO") as? Plan

    /**
     * Null when the host is not a CmsPublishAct; in that case no option rows are built and
     * optionViews stays empty.
     */
    private val publishActivity: CmsPublishAct?
        get() = activity as? CmsPublishAct

    // 有计划时为重新发布图片，否则为快速发布
    private val publishMode: PublishType2
        get() = if (plan == null) PublishType2.FAST_PUBLISH else PublishType2.FAST_REPUBLISH_PICTURE

    override fun createBinding(): FragmentCmsPublishPicBinding {
        // The non-null assertion throws if the content layout has no main_container view.
        return FragmentCmsPublishPicBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    /**
     * 处理项目点击事件：
     * - 无项目时显示相册/画廊选择器；
     * - 有项目时启动拖拽照片视图并展示已存在的图片。
     */
    override fun onItemClick(item: ImageItem?, position: Int) {
        if (item == null) {
            showSourceChooser()
        } else {
            // The viewer receives only items whose isExist() is true. The start index is sortNum -
            // 1, so sortNum is treated as 1-based: an item with sortNum 3 opens at index 2. The
            // cast passes null if the mapped list is not an ArrayList.
            activity?.let { context ->
                DragPhotoViewActivity.launch(
                    context,
                    mediaAdapter?.getItems()?.filter { it.isExist() }?.map { it.getViewerPath() } as? ArrayList,
                    item.sortNum - 1,
                    false
                )
            }
        }
    }

    /**
     * 处理项目删除操作，从 ViewModel 中移除对应图片。
     */
    override fun onItemDelete(vo: ImageItem) {
        // Only the view model is changed here; the adapter catches up when listIndexLiveData emits
        // the removed index.
        viewModel.removePic(vo)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initContentView() {
        super.initContentView()
        val act = publishActivity
        // 初始化配置项选择视图
        optionTypes.forEach { option ->
            act?.buildOptionView(option, binding.optionsLayout) { view ->
                optionViews.add(option to view)
            }
        }
        // 根据当前模式创建图片媒体适配器
        val mediaType = if (publishMode == PublishType2.FAST_REPUBLISH_PICTURE) MediaType2.FIXED_PICTURE
        else MediaType2.NORMAL_PICTURE
        mediaAdapter = SelectMediaAdapter(
            mediaType, applicationContext, spanCount
        )
        // The adapter starts with one ImageItem("") entry, the same kind of entry the picList
        // observer appends after every refresh.
        mediaAdapter?.resetItems(arrayListOf(ImageItem("")))
        // Drag reordering is attached only when isFix() is false. Republish mode uses
        // FIXED_PICTURE, so in that mode the order cannot be changed by dragging.
        if(!mediaType.isFix()){
            val callBack = CmsMediaItemTouchHelper(mediaAdapter!!)
            val itemTouchHelper = ItemTouchHelper(callBack)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        }
        // All RecyclerView setup sits inside this block; with no activity, the list gets no layout
        // manager, decoration or adapter.
        activity?.let {
            val offset = ratioToPx(0.02f)
            binding.recyclerView.addItemDecoration(CmsMediaDecoration(offset, spanCount))
            binding.recyclerView.layoutManager = GridLayoutManager(it, spanCount)
            binding.recyclerView.adapter = mediaAdapter
        }
        // 订阅 ViewModel 图片列表移除事件
        viewModel.listIndexLiveData.observe(viewLifecycleOwner) { index ->
            mediaAdapter?.notifyItemRemoved(index)
            // Sort numbers are renumbered after each removal so that sortNum - 1 in onItemClick
            // still points at the right viewer index.
            mediaAdapter?.updateSortNum()
        }
        // 订阅图片播放周期变化，用以显示/隐藏相关配置项
        viewModel.picPeriodLiveData.observe(viewLifecycleOwner) { hasPeriod ->
            optionViews.filter { it.first.isTimeType() || it.first.isLoopTime() }.forEach { pair ->
                pair.second.isVisible = hasPeriod
            }
        }
        // 快速发布请求监听，提交请求并打开分组选择页面
        viewModel.publishReqLiveData.observe(viewLifecycleOwner) { req ->
            if (req.first.sourceType == PublishType.PICTURE.reqCode) {
                // The request is stored in fragmentHelper.pendingValue before navigating, so it is
                // in place when the group list screen returns.
                fragmentHelper.pendingValue = req.first
                // Launched from the activity; this fragment's onActivityResult handles only
                // PICK_PIC and PICK_PIC_FROM_GALLERY_FOLDER.
                activity?.startActForResult(
                    CmsGroupListForPublishAct::class.java,
                    CmsRequestCode.FAST_PUBLISH,
                    "TYPE" to publishMode,
                    "ARRAY" to req.second,
                    "AS_SEARCH" to false
                )
            }
        }
        // 监听发布类型，决定下一级页面
        viewModel.publishTypeLiveData.observe(viewLifecycleOwner) { type ->
            if (type.first == PublishType.PICTURE) {
                type.second.let { req ->
                    if (req is FastPublishReq) {
                        fragmentHelper.pendingValue = req
                        // If the config carries device ids, go to the device list; otherwise go to
                        // the group list. Both use request code FAST_REPUBLISH.
                        if (fastPublishConfig?.deviceIds?.isNotEmpty() == true) {
                            activity?.startActForResult(
                                CmsDeviceListForRepublishAct::class.java,
                                CmsRequestCode.FAST_REPUBLISH,
                                "TYPE" to publishMode,
                                "AS_SEARCH" to false
                            )
                        } else {
                            activity?.startActForResult(
                                CmsGroupListForPublishAct::class.java,
                                CmsRequestCode.FAST_REPUBLISH,
                                "TYPE" to publishMode,
                                "AS_SEARCH" to false
                            )
                        }
                    }
                }
            }
        }
        // 更新媒体列表和发布按钮的埋点数据
        viewModel.picListLiveData.observe(viewLifecycleOwner) { items ->
            mediaAdapter?.getItems()?.removeAll(LocalImageFilter)
            items.removeAll(LocalImageFilter)
            items.add(ImageItem(""))
            mediaAdapter?.setItems(items)
            mediaAdapter?.notifyDataSetChanged()
            // The appended entry is not counted. Four items give an image_count of 3; with one
            // item the analytics tag is left as it was.
            if (items.size > 1) {
                binding.btnPublish.setTag(
                    R.id.boe_analytics_tag_view_properties,
                    JSONObject().put(
                        "element_ext",
                        JSONObject().put("image_count", items.size - 1).toString()
                    )
                )
            }
        }

        // 点击发布按钮，触发图片发布流程
        binding.btnPublish.onClick {
            // Validation runs in the view model, and its outcome comes back through
            // publishReqLiveData or publishTypeLiveData, both observed above.
            viewModel.validateAndPublish(
                PublishType.PICTURE,
                publishMode
            )
        }
        // 根据现有配置填充表单
        applyConfigToViews()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cms_publish_pic
    }

    /**
     * 配置视图初始化：
     * - 若缺失 Plan 或 FastPublishConfig 则忽略；
     * - 恢复已填写内容并刷新列表；
     * - 按配置为各配置项回填显示值。
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat", "NotifyDataSetChanged")
    private fun applyConfigToViews() {
        // Both arguments must be present; with either one missing, the form keeps its empty state.
        plan ?: return
        fastPublishConfig ?: return
        // plan is read from the arguments again by its getter on each access.
        viewModel.setPlan(plan!!)
        // Sort numbers are 1-based by position: images[0] gets sortNum 1 and images[1] gets 2. If
        // the mapped list is not an ArrayList, the adapter is not updated.
        val infos = fastPublishConfig?.images?.mapIndexed { i, vo ->
            ImageItem(
                vo.url
            ).apply {
                this.sortNum = i + 1
            }
        } as? ArrayList<ImageItem>
        infos?.let {
            mediaAdapter?.setItems(infos)
            mediaAdapter?.notifyDataSetChanged()
        }
        viewModel.setRequestLists(fastPublishConfig?.images)
        optionViews.forEach { option ->
            val valueView: TextView = option.second.findViewById(R.id.tv_option_value)!!
            when (option.first) {
                FastPublish.PIC_PLAY_INTERVAL -> {
                    fastPublishConfig?.let { plan ->
                        plan.intervalTime?.let {
                            // The raw config value is converted to display text, and that display
                            // text, not the raw value, is what the view model receives.
                            valueView.text = FastPublish.PIC_PLAY_INTERVAL.playIntervalMapReceive(it)
                            viewModel.applyFastPublishValue(option.first, valueView.text.toString())
                        }
                    }
                }

                FastPublish.PIC_SWITCH_EFFECT -> {
                    fastPublishConfig?.let { plan ->
                        plan.effect?.let {
                            valueView.text = FastPublish.PIC_SWITCH_EFFECT.playEffectMapReceive(it)
                            viewModel.applyFastPublishValue(option.first, valueView.text.toString())
                        }
                    }
                }

                FastPublish.PIC_PLAY_MODE -> {
                    fastPublishConfig?.let { plan ->
                        plan.planPlayMode?.let {
                            valueView.text = FastPublish.PIC_PLAY_MODE.playModeMapReceive(it)
                            viewModel.applyFastPublishValue(option.first, valueView.text.toString())
                        }
                    }
                }

                FastPublish.PIC_START_TIME -> {
                    fastPublishConfig?.let { plan ->
                        plan.startDatetime?.let {
                            // The config string is parsed with the full date-time pattern in the
                            // device's default time zone and shown as date only. The view model
                            // receives epoch milliseconds as a string. A string that does not
                            // match the pattern makes parse throw ParseException.
                            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val timeMillis = timeFormat.parse(it)?.time
                            valueView.text =
                                SimpleDateFormat("yyyy-MM-dd").format(
                                    timeMillis
                                )
                            viewModel.applyFastPublishValue(option.first, timeMillis.toString())
                        }
                    }
                }

                FastPublish.PIC_END_TIME -> {
                    fastPublishConfig?.let { plan ->
                        plan.endDatetime?.let {
                            // Same conversion as the start time: full date-time parsed, date-only
                            // display, and milliseconds passed to the view model.
                            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val timeMillis = timeFormat.parse(it)?.time
                            valueView.text =
                                SimpleDateFormat("yyyy-MM-dd").format(
                                    timeMillis
                                )
                            viewModel.applyFastPublishValue(option.first, timeMillis.toString())
                        }
                    }
                }

                FastPublish.PIC_LOOP_TIME -> {
                    val startTime = fastPublishConfig?.starttime
                    val endTime = fastPublishConfig?.endtime
                    // The loop range is applied only when both bounds are non-empty, and is shown
                    // as "start - end".
                    if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
                        valueView.text = "$startTime - $endTime"
                        viewModel.setLoopTimeRange(option.first, startTime, endTime)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 展示来源选择弹窗：支持相册或画廊，并将当前列表一并传递。
     */
    private fun showSourceChooser() {
        activity?.let { context ->
            DialogFactory(context).showOptionsDialog(pickOptions) { dialog: AlertDialog, opt: CodeDescription ->
                val images = mediaAdapter?.getValidItems() ?: arrayListOf()
                // Code 0 picks local photos (PICK_PIC); any other code opens the gallery
                // (PICK_PIC_FROM_GALLERY_FOLDER). The current valid items are passed to either
                // picker.
                if (opt.code == photoOption.code) {
                    // Started from the fragment rather than the activity, so the result comes back
                    // to this fragment's onActivityResult.
                    this@CmsPublishPicFrag.startActForResultFromFrag(
                        CmsSelectPicAct::class.java,
                        CmsRequestCode.PICK_PIC,
                        "ARRAY" to images
                    )
                } else this@CmsPublishPicFrag.startActForResultFromFrag(
                    CmsSelectPicGalleryFolderAct::class.java,
                    CmsRequestCode.PICK_PIC_FROM_GALLERY_FOLDER,
                    "ARRAY" to images
                )
                // The dialog closes after the picker has been launched, whichever option was
                // chosen.
                dialog.dismiss()
            }
        }
    }

    /**
     * 处理选择结果：按请求码将所选图片交给 ViewModel。
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Local picks go to setPicList and gallery picks go to updatePicList. Nothing here
            // touches the adapter; it is redrawn when picListLiveData emits.
            CmsRequestCode.PICK_PIC -> {
                (data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>)?.let {
                    viewModel.setPicList(it)
                }
            }
            CmsRequestCode.PICK_PIC_FROM_GALLERY_FOLDER -> {
                (data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>)?.let {
                    viewModel.updatePicList(it)
                }
            }
        }
    }

    /**
     * 匹配非画廊来源且路径为空的媒体项（用于刷新适配器列表）。
     */
    private object LocalImageFilter : (ImageItem) -> Boolean {
        override fun invoke(it: ImageItem): Boolean {
            // Matches items not taken from the gallery whose path is null or empty; gallery items
            // are kept even with an empty path.
            return !it.fromGallery && it.path.isNullOrEmpty()
        }
    }
}
