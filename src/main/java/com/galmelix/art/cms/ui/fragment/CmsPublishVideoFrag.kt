/*
 * Builds the video publish form: a grid of picked videos that ends with an add tile, option rows
 * made by the host CmsPublishAct, and a publish button that hands validation to the shared
 * CmsFastPublishViewModel. The view model holds the video list and option values, and the fragment
 * copies list changes into the adapter. When the model posts a video publish request, the fragment
 * stores it in fragmentHelper.pendingValue and opens a group or device list from the activity.
 * initContentView has to build the adapter and option rows before applyConfigToViews fills them
 * from a republished plan's config.
 */
package com.galmelix.art.cms.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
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
import com.galmelix.art.cms.ui.activity.publish.CmsSelectVideoAct
import com.galmelix.art.cms.ui.activity.publish.CmsVideoViewerAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct
import com.galmelix.art.cms.ui.adapter.ImageItemEventListener
import com.galmelix.art.cms.ui.adapter.MediaType2
import com.galmelix.art.cms.ui.adapter.SelectMediaAdapter
import com.galmelix.art.cms.ui.adapter.decoration.CmsMediaDecoration
import com.galmelix.art.cms.ui.adapter.touch.CmsMediaItemTouchHelper
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishType2
import java.text.SimpleDateFormat
import unnamed.ApiProvider
import unnamed.applicationContext
import unnamed.onClick
import unnamed.ratioToPx
import unnamed.startActForResult
import unnamed.startActForResultFromFrag
import unnamed.startAct

/**
 * Video tab of the fast publish screen: the same form as the picture tab (media grid with an add
 * tile, options, publish button) over the videos picked with CmsSelectVideoAct. With a plan in the
 * arguments it republishes that plan's videos.
 */
class CmsPublishVideoFrag : BaseCmsFrag<FragmentCmsPublishPicBinding>(), ImageItemEventListener, ApiProvider {
    /**
     * Created in initContentView and null until then, so every use goes through a safe call.
     */
    private var mediaAdapter: SelectMediaAdapter? = null

    /**
     * Column count, shared by the layout manager, the spacing decoration and the adapter so all
     * three agree.
     */
    val spanCount = 3

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for it gets this
     * instance and its LiveData; the observers below act only on video requests.
     */
    override val viewModel: CmsFastPublishViewModel by activityViewModels()

    /**
     * Option rows are requested in this order. applyConfigToViews fills only the first four from a
     * plan; ADD_VIDEO_TITLE falls into its empty else branch.
     */
    private val optionTypes = listOf(
        FastPublish.VIDEO_PLAY_MODE,
        FastPublish.VIDEO_START_TIME,
        FastPublish.VIDEO_END_TIME,
        FastPublish.VIDEO_LOOP_TIME,
        FastPublish.ADD_VIDEO_TITLE
    )

    /**
     * Each option is paired with the row view the host built for it, collected through the
     * buildOptionView callback. The pairs are later used to toggle the time rows and to fill in
     * values.
     */
    private val optionViews = ArrayList<Pair<FastPublish, View>>()

    /**
     * Read from the "DATA" argument on each access. It is null when absent or of another type;
     * applyConfigToViews then returns early and the republish target falls back to the group list.
     */
    private val fastPublishConfig: FastPublishConfig?
        get() = arguments?.getSerializable("DATA") as? FastPublishConfig

    /**
     * Read from the "BO" argument on each access; whether it is present alone decides publishMode.
     */
    private val plan: Plan?
        get() = arguments?.getSerializable("BO") as? Plan

    /**
     * Null when the host is another activity, in which case no option rows are built.
     */
    private val publishActivity: CmsPublishAct?
        get() = activity as? CmsPublishAct

    // 有计划时为重新发布视频，否则为快速发布
    private val publishMode: PublishType2
        get() = if (plan == null) PublishType2.FAST_PUBLISH else PublishType2.FAST_REPUBLISH_VIDEO

    /**
     * Binds to main_container inside the inflated content layout; the non-null assertion throws if
     * that id is missing.
     */
    override fun createBinding(): FragmentCmsPublishPicBinding {
        return FragmentCmsPublishPicBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cms_publish_pic
    }

    /**
     * A null item is the add tile (opens the video picker); a video opens the viewer at its place.
     */
    override fun onItemClick(item: ImageItem?, position: Int) {
        // The null item is the add tile. The picker gets the currently valid items, and its answer
        // comes back in onActivityResult under the same request code, 0x1003.
        if (item == null) {
            startActForResultFromFrag(
                CmsSelectVideoAct::class.java,
                0x1003,
                "ARRAY" to (mediaAdapter?.getValidItems() ?: arrayListOf<ImageItem>())
            )
        } else {
            // sortNum is one-based (applyConfigToViews sets i + 1), so subtracting one gives the
            // viewer's start index: the second video, with sortNum 2, opens at index 1.
            startAct(
                CmsVideoViewerAct::class.java,
                "ARRAY" to (mediaAdapter?.getValidItems() ?: arrayListOf<ImageItem>()),
                "FLAG" to item.sortNum - 1
            )
        }
    }

    /**
     * The adapter is not touched here; rows are removed from the grid by the listIndexLiveData
     * observer.
     */
    override fun onItemDelete(vo: ImageItem) {
        viewModel.removeVideo(vo)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initContentView() {
        super.initContentView()
        val act = publishActivity
        // Each row the host builds is recorded with its option so later steps can find it by type.
        optionTypes.forEach { option ->
            act?.buildOptionView(option, binding.optionsLayout) { view ->
                optionViews.add(option to view)
            }
        }
        // The media type chosen here also decides, through isFix(), whether drag reordering is
        // attached below.
        val mediaType = if (publishMode == PublishType2.FAST_REPUBLISH_VIDEO) MediaType2.FIXED_VIDEO
        else MediaType2.NORMAL_VIDEO
        mediaAdapter = SelectMediaAdapter(mediaType, applicationContext, spanCount)
        // Starts with only the empty-URL item, the add tile, so an empty form shows a single tile.
        mediaAdapter?.resetItems(arrayListOf(ImageItem("")))
        // Drag-to-reorder is attached only for media types that are not fixed.
        if (!mediaType.isFix()) {
            ItemTouchHelper(CmsMediaItemTouchHelper(mediaAdapter!!)).attachToRecyclerView(binding.recyclerView)
        }
        // When there is no activity, the grid gets no decoration, layout manager or adapter.
        activity?.let {
            binding.recyclerView.addItemDecoration(CmsMediaDecoration(ratioToPx(0.02f), spanCount))
            binding.recyclerView.layoutManager = GridLayoutManager(it, spanCount)
            binding.recyclerView.adapter = mediaAdapter
        }
        // The view model posts the index of a removed video. The row is removed at that index, and
        // updateSortNum is called so the numbering that onItemClick turns into a viewer index
        // follows the new order.
        viewModel.listIndexLiveData.observe(viewLifecycleOwner) { index ->
            mediaAdapter?.notifyItemRemoved(index)
            mediaAdapter?.updateSortNum()
        }
        // Rows whose option is a time type or loop time are shown only while the view model
        // reports a period; false hides them all.
        viewModel.videoPeriodLiveData.observe(viewLifecycleOwner) { hasPeriod ->
            optionViews.filter { it.first.isTimeType() || it.first.isLoopTime() }.forEach { pair ->
                pair.second.isVisible = hasPeriod
            }
        }
        // Only requests whose sourceType is the video code are handled, so requests for other
        // media types on the shared view model are ignored here.
        viewModel.publishReqLiveData.observe(viewLifecycleOwner) { req ->
            if (req.first.sourceType == PublishType.VIDEO.reqCode) {
                // The request is stored in fragmentHelper.pendingValue before the group list is
                // started from the activity. The list gets req.second as "ARRAY" and publishMode
                // as "TYPE".
                fragmentHelper.pendingValue = req.first
                activity?.startActForResult(
                    CmsGroupListForPublishAct::class.java,
                    CmsRequestCode.FAST_PUBLISH,
                    "TYPE" to publishMode,
                    "ARRAY" to req.second,
                    "AS_SEARCH" to false
                )
            }
        }
        // Republish path: only a FastPublishReq payload is acted on, and anything else posted with
        // VIDEO is dropped.
        viewModel.publishTypeLiveData.observe(viewLifecycleOwner) { type ->
            if (type.first == PublishType.VIDEO) {
                val req = type.second
                if (req is FastPublishReq) {
                    fragmentHelper.pendingValue = req
                    // Devices in the config lead to the device list, otherwise to the group list.
                    activity?.startActForResult(
                        if (fastPublishConfig?.deviceIds?.isNotEmpty() == true) CmsDeviceListForRepublishAct::class.java
                        else CmsGroupListForPublishAct::class.java,
                        CmsRequestCode.FAST_REPUBLISH,
                        "TYPE" to publishMode,
                        "AS_SEARCH" to false
                    )
                }
            }
        }
        // Validation and building the request happen in the view model; this only passes the media
        // type and mode.
        binding.btnPublish.onClick {
            viewModel.validateAndPublish(PublishType.VIDEO, publishMode)
        }
        // Runs last, after optionViews and the adapter exist, because it writes into both.
        applyConfigToViews()
    }

    /**
     * Fills the form from the plan's fast-publish config when republishing.
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat", "NotifyDataSetChanged")
    private fun applyConfigToViews() {
        // The form is filled only when republishing with both a plan and its config; a fast
        // publish returns here.
        val plan = plan ?: return
        val config = fastPublishConfig ?: return
        viewModel.setPlan(plan)
        // Server videos become grid items numbered 1, 2, 3 and so on in list order; a null list
        // gives none.
        val infos = ArrayList(config.videos.orEmpty().mapIndexed { i, vo ->
            ImageItem(vo.url).apply {
                isVideo = true
                duration = vo.time
                sortNum = i + 1
            }
        })
        // An empty list keeps the single add tile set in initContentView.
        if (infos.isNotEmpty()) {
            mediaAdapter?.setItems(infos)
            mediaAdapter?.notifyDataSetChanged()
        }
        // The model gets the raw video list and the total time as a Long; a null totalTime passes
        // null.
        viewModel.setRequestLists(videoList = config.videos, total = config.totalTime?.toLong())
        // Each row shows its value in tv_option_value, and the same value is also pushed to the
        // view model.
        optionViews.forEach { option ->
            val valueView: TextView = option.second.findViewById(R.id.tv_option_value)!!
            when (option.first) {
                // The server's play mode is turned into display text, and the model receives that
                // text rather than the raw value.
                FastPublish.VIDEO_PLAY_MODE -> config.planPlayMode?.let {
                    valueView.text = FastPublish.VIDEO_PLAY_MODE.playModeMapReceive(it)
                    viewModel.applyFastPublishValue(option.first, valueView.text.toString())
                }

                // The server datetime is parsed with seconds, shown as a date only, and passed to
                // the model as epoch milliseconds in string form.
                FastPublish.VIDEO_START_TIME -> config.startDatetime?.let {
                    val timeMillis = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)?.time
                    valueView.text = SimpleDateFormat("yyyy-MM-dd").format(timeMillis)
                    viewModel.applyFastPublishValue(option.first, timeMillis.toString())
                }

                // Same conversion as the start time.
                FastPublish.VIDEO_END_TIME -> config.endDatetime?.let {
                    val timeMillis = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)?.time
                    valueView.text = SimpleDateFormat("yyyy-MM-dd").format(timeMillis)
                    viewModel.applyFastPublishValue(option.first, timeMillis.toString())
                }

                // Loop time needs both ends; if either is null or empty, the row and the model
                // keep their defaults. Otherwise it is shown as "start - end".
                FastPublish.VIDEO_LOOP_TIME -> {
                    val startTime = config.starttime
                    val endTime = config.endtime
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
     * Picked videos go to the view model; the grid shows the same list with the add tile last.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results leave both the grid and the model unchanged.
        if (resultCode != Activity.RESULT_OK) return
        // Only the video picker result is handled here.
        if (requestCode == 0x1003) {
            (data?.getSerializableExtra("ARRAY") as? ArrayList<ImageItem>)?.let { list ->
                viewModel.setVideoList(list)
                // The empty-URL item is appended so the grid again ends with the add tile.
                list.add(ImageItem(""))
                mediaAdapter?.setItems(list)
                mediaAdapter?.updateSortNum()
                // The whole list was replaced, so the grid refreshes everything at once.
                mediaAdapter?.notifyDataSetChanged()
            }
        }
    }
}
