/*
 * Lets the user build a plan from a grid of chosen programs plus a column of option rows (name,
 * play strategy, play mode, start and end date, loop time, add program), and then publish it.
 * Programs come either from a sticky LiveEventBus post or, when a Plan is passed as the "BO"
 * extra, from the first entry of that plan's playConfig JSON. Each option row writes its value
 * into CmsFastPublishViewModel, and the view model's LiveData drives errors, row visibility,
 * program removal and the publish flow. Publishing goes from the button to checkPlanName, then
 * validateAndPublish, then a device or group list screen; an OK result from that screen is passed
 * back and this screen finishes. The option rows must exist before onProgramRemoved or the title
 * watcher run, because only the name row assigns edPlanTitleView.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.CmsResultCode
import com.galmelix.art.cms.bean.CreatePlanReq
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PlanPlayConfigBean
import com.galmelix.art.cms.bean.vo.PlayMode
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.databinding.ActivityCmsPlanCreateLayoutBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.program.CmsProgramDetailAct
import com.galmelix.art.cms.ui.activity.program.CmsProgramListAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct
import com.galmelix.art.cms.ui.adapter.ProgramActionListener
import com.galmelix.art.cms.ui.adapter.SelectProgramAdapter
import com.galmelix.art.cms.ui.adapter.decoration.CmsMediaDecoration
import com.galmelix.art.cms.ui.adapter.touch.CmsMediaItemTouchHelper
import com.galmelix.art.cms.ui.custom.DateRangeListener
import com.galmelix.art.cms.ui.custom.LoopTimeDialogFragment
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishTarget
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityNavigator
import unnamed.ApiProvider
import unnamed.ContextUtils
import unnamed.DateUtils
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.OptionsPickerBuilder
import unnamed.TimePickerBuilder
import unnamed.TimePickerView
import unnamed.setClickAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Screen for building a plan from selected programs. Option rows are built once, and publishing
 * runs through a name check, then the view model, then a device or group list opened with request
 * PUBLISH_PROGRAM.
 */
class CmsPlanCreateAct : BaseCmsAct(), ProgramActionListener, ApiProvider {
    /**
     * Activity-scoped view model that holds the plan values and program list and exposes the
     * LiveData observed in initContentView.
     */
    override val viewModel by viewModels<CmsFastPublishViewModel>()

    /**
     * Used by the adapter, the item decoration and the GridLayoutManager, so all three lay out the
     * same three columns.
     */
    private val spanCount = 3
    private var programAdapter: SelectProgramAdapter? = null
    /**
     * Real programs (non-null id) from the latest applyPrograms call; refreshProgramList uses them
     * before the plan's play config.
     */
    private val programs = arrayListOf<Program>()

    /**
     * Rows are appended to optionsLayout in this order, so this list sets their order on screen.
     */
    private val options = mutableListOf(
        FastPublish.PLAN_NAME_TITLE,
        FastPublish.PLAN_PLAY_STRATEGY,
        FastPublish.PLAN_PLAY_MODE,
        FastPublish.PLAN_START_TIME,
        FastPublish.PLAN_END_TIME,
        FastPublish.PLAN_LOOP_TIME,
        FastPublish.PLAN_ADD_PROGRAM
    )
    /**
     * Each built row with its option; empty means the rows are not built yet, which is how
     * applyPrograms avoids building them twice.
     */
    private val optionViews = mutableListOf<Pair<FastPublish, View>>()
    lateinit var binding: ActivityCmsPlanCreateLayoutBinding
    /**
     * Assigned only when the PLAN_NAME_TITLE row is built; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var edPlanTitleView: EditText
    /**
     * Set to today at 08:00:00 when the loop time row is built and replaced by each range picked
     * in the loop time dialog.
     */
    private lateinit var dateStartTme: Date
    private lateinit var dateEndTme: Date

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_plan_create_layout
    }

    /**
     * Only the view model is told; the grid changes when currentProgramLiveData emits and
     * onProgramRemoved runs.
     */
    override fun onProgramDelete(vo: Program) {
        viewModel.removeProgram(vo)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initContentView() {
        // The generated binding is attached to main_container inside the base activity's rootView,
        // not to the whole layout.
        binding = ActivityCmsPlanCreateLayoutBinding.bind(rootView.findViewById(R.id.main_container)!!)

        titleView.text = getText(R.string.cms_publish_option_name_plan_create_title)

        initWhiteActionBar()
        rightButton.visibility = View.GONE

        // The plan goes to the view model before any option row is built and reads from it.
        val vo = planFromIntent
        if (vo != null) {
            viewModel.setPlan(vo)
        }

        // Passed a weak reference to this activity, which the adapter uses to report clicks and
        // deletes back through ProgramActionListener.
        programAdapter = SelectProgramAdapter(ContextUtils.weakRef(this), spanCount)
        binding.recyclerView.addItemDecoration(CmsMediaDecoration(ContextUtils.widthByRatio(this, 0.02f), spanCount))
        binding.recyclerView.layoutManager = GridLayoutManager(this, spanCount)
        binding.recyclerView.adapter = programAdapter

        // The programs are posted before this screen starts, so the last post is read (sticky);
        // a screen opened with a plan takes its programs from the plan, not from an older post.
        LiveEventBus.get<Any>("CMS_PUBLISH_PLAN_PROGRAM_LIST")
            .observeSticky(this) {
                if (planFromIntent == null) onProgramsReceived(it)
            }

        // With a plan the rows and grid are built at once and refreshProgramList(true) attaches
        // the drag helper; without a plan both wait for the sticky post to reach applyPrograms.
        if (planFromIntent != null) {
            options.forEach { fp ->
                addOptionView(fp, binding.optionsLayout) { v ->
                    optionViews.add(Pair(fp, v))
                }
            }
            refreshProgramList(true)
        }

        // FLAG defaults to true when the extra is absent.
        viewModel.setPublish(flagFromIntent)

        viewModel.errorLiveData.observe(this) {
            showMessage(it)
        }
        viewModel.planPeriodLiveData.observe(this) {
            setTimeOptionsVisible(it)
        }
        viewModel.currentProgramLiveData.observe(this) {
            onProgramRemoved(it)
        }
        viewModel.publishTypeLiveData.observe(this) {
            onPublishResult(it)
        }
        viewModel.planNameCheckedLiveData.observe(this) {
            onPublishStateChanged(it)
        }
        // The click only starts the name check; the actual publish waits for
        // planNameCheckedLiveData.
        binding.btnPublish.setClickAction {
            viewModel.checkPlanName()
        }
    }

    /**
     * Publishes only on true; a false emission leaves the screen as it is.
     */
    private fun onPublishStateChanged(it: Boolean) {
        if (it) {
            viewModel.validateAndPublish(PublishType.PLAN, PublishTarget.PLAN_PUBLISH)
        }
    }

    /**
     * Read from the intent on each access; it is not cached.
     */
    private val flagFromIntent: Boolean
        get() = intent.getBooleanExtra("FLAG", true)

    /**
     * A null program is the trailing "add" slot. The current list is copied into publishHelper so
     * the list screen can preselect it, and the choice comes back under request PICK_PLAN_PROGRAM.
     */
    override fun onProgramClick(program: Program?, position: Int) {
        if (program == null) {
            // temp is a new ArrayList, so later changes to the handed-over list do not alter the
            // one getProgramList returned.
            val temp = ArrayList<Program>()
            temp.addAll(viewModel.getProgramList())
            publishHelper.setPrograms(temp)
            ActivityNavigator.startForResult(
                this,
                CmsProgramListAct::class.java,
                CmsRequestCode.PICK_PLAN_PROGRAM,
                arrayOf(
                    "AS_SEARCH" to false, "FLAG" to true
                )
            )
        } else {
            // The tapped program goes to the detail screen as "BO", with FLAG false.
            ActivityNavigator.start(this, CmsProgramDetailAct::class.java,
                arrayOf(Pair("BO", program), "FLAG" to false)
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onProgramRemoved(program: Program) {
        // Example: [A, B, add] minus A leaves two items, so the title becomes B's name; [A, add]
        // minus A leaves one item (the add slot), so the title is cleared.
        val adapter = programAdapter ?: return
        adapter.items?.remove(program)
        adapter.notifyDataSetChanged()
        if (adapter.itemCount > 1) {
            val name = adapter.items[0].name.orEmpty()
            // setText also fires titleWatcher, so the name reaches the view model through the
            // watcher as well as through the call below.
            edPlanTitleView.setText(name)
            edPlanTitleView.setSelection(name.length)
            viewModel.applyFastPublishValue(FastPublish.PLAN_NAME_TITLE, name)
        } else {
            // Clearing the text makes titleWatcher store an empty title in the view model.
            edPlanTitleView.setText("")
        }
    }

    /**
     * isTimed comes from planPeriodLiveData; it shows or hides the start, end and loop time rows
     * together.
     */
    private fun setTimeOptionsVisible(isTimed: Boolean) {
        optionViews.filter {
            it.first.isTimeType() || it.first.isLoopTime()
        }.forEach {
            it.second.visibility = if (isTimed) View.VISIBLE else View.GONE
        }
    }

    /**
     * Handles only results whose type matches PLAN's reqCode and whose payload is a CreatePlanReq;
     * anything else is ignored.
     */
    private fun onPublishResult(result: Pair<PublishType, *>) {
        if (result.first.reqCode == PublishType.PLAN.reqCode) {
            (result.second as? CreatePlanReq)?.let { req ->
                publishHelper.pendingValue = req

                // The device list opens when isPublish is false and there is no plan, or deviceIds
                // is null, or it has entries. The group list opens when isPublish is true or
                // deviceIds is a non-null empty list.
                if (!req.isPublish) {
                    val plan = planFromIntent

                    if (plan == null
                        || plan.deviceIds == null
                        || !(plan.deviceIds.isNullOrEmpty())
                    ) {
                        ActivityNavigator.startForResult(
                            this,
                            CmsDeviceListForRepublishAct::class.java,
                            CmsRequestCode.PUBLISH_PROGRAM,
                            arrayOf("TYPE" to PublishTarget.PLAN_PUBLISH, "AS_SEARCH" to false)
                        )
                        return
                    }
                }
                ActivityNavigator.startForResult(
                    this,
                    CmsGroupListForPublishAct::class.java,
                    CmsRequestCode.PUBLISH_PROGRAM,
                    arrayOf("TYPE" to PublishTarget.PLAN_PUBLISH, "AS_SEARCH" to false)
                )
            }
        }
    }

    /**
     * An empty ArrayList passes the all() check, so it also reaches applyPrograms; lists of any
     * other element type are dropped.
     */
    private fun onProgramsReceived(data: Any?) {
        if (data is ArrayList<*> && data.all { it is Program }) {
            @Suppress("UNCHECKED_CAST")
            applyPrograms(data as ArrayList<Program>, true)
        }
    }

    /**
     * The plan handed in as "BO"; null means a new plan built from posted programs.
     */
    private val planFromIntent: Plan?
        get() = intent.getSerializableExtra("BO") as? Plan

    /**
     * playConfig is parsed as a JSON array of PlanPlayConfigBean; with no plan or no playConfig
     * the result is an empty list.
     */
    private fun getPlayConfigs(): List<PlanPlayConfigBean>? {
        val vo = planFromIntent
        val tempConfig = vo?.playConfig

        val dataList = if (tempConfig != null) {
            JsonUtils.parseArray(tempConfig, PlanPlayConfigBean::class.java)
        } else {
            ArrayList<PlanPlayConfigBean>()
        }
        return dataList
    }

    /**
     * Items without an id are filtered out, which also removes the trailing add slot if it is
     * passed back in.
     */
    private fun applyPrograms(data: ArrayList<Program>, addNew: Boolean) {
        programs.clear()
        programs.addAll(data.filter { it.id != null })
        // Rows are built on the first call only, so a later PICK_PLAN_PROGRAM result does not add
        // a second set.
        if (optionViews.isEmpty()) {
            options.forEach { fp ->
                addOptionView(fp, binding.optionsLayout) { v ->
                    optionViews.add(Pair(fp, v))
                }
            }
        }
        // addNew is false for the PICK_PLAN_PROGRAM result. Each true call attaches another ItemTouchHelper to
        // the same RecyclerView.
        refreshProgramList(addNew)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshProgramList(addNew: Boolean) {
        // Nothing happens until the adapter exists. Collected programs take priority; otherwise
        // the first play config's programList is used, if there is one.
        val adapter = programAdapter ?: return
        if (programs.isNotEmpty()) {
            viewModel.setProgramList(programs)
            adapter.setItems(programs)
        } else {
            val dataList = getPlayConfigs()

            dataList?.getOrNull(0)?.programList?.let { data ->
                viewModel.setProgramList(data)
                adapter.setItems(data)
            }
        }
        val dataList = adapter.items

        // Append the empty "add program" slot when every item is a real program
        if (dataList.all { it.id != null }) {
            dataList.add(Program())
        }

        // Sort numbers are renumbered after the slot is added, so they match the final order.
        adapter.updateSortNum()
        adapter.notifyDataSetChanged()

        if (addNew) {
            val mediaItemTouchHelperCallback = CmsMediaItemTouchHelper(adapter)
            val itemTouchHelper = ItemTouchHelper(mediaItemTouchHelperCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        }
    }

    /**
     * Keeps the view model's title in step with the name field as the user types.
     */
    private val titleWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            // Blank text, including only spaces, is stored as an empty title.
            if (s.isNullOrEmpty() || s.isBlank()) {
                viewModel.applyFastPublishValue(FastPublish.PLAN_NAME_TITLE, "")
            } else {
                // The plan title is limited to 30 characters
                if (s.length > 30) {
                    // Example: 35 typed characters keep the first 30, trimmed. setText runs this
                    // method again with the shorter text, which goes to the else branch and stores
                    // the same value.
                    val cut = s.subSequence(0, 30).toString().trim()
                    makeToast(R.string.cms_plan_create_title_tips)
                    edPlanTitleView.setText(cut)
                    edPlanTitleView.setSelection(cut.length)
                    viewModel.applyFastPublishValue(FastPublish.PLAN_NAME_TITLE, cut)
                } else {
                    viewModel.applyFastPublishValue(
                        FastPublish.PLAN_NAME_TITLE,
                        s.toString().trim()
                    )
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Inflates one option row, fills it for its option, sets its visibility and click handling,
     * adds it to containerView, and hands the row to result.
     */
    fun addOptionView(
        fastPublish: FastPublish,
        containerView: ViewGroup, result: (View) -> Unit,
    ) {
        // Inflated with no parent; the layout params are given when the row is added at the end.
        val optionView = layoutInflater.inflate(R.layout.layout_text_options, null)
        val optionName = optionView.findViewById<TextView>(R.id.tv_option_name)!!
        val optionValue = optionView.findViewById<TextView>(R.id.tv_option_value)!!
        val optionEdValue = optionView.findViewById<EditText>(R.id.tv_option_ed_value)!!
        val ivArrow = optionView.findViewById<View>(R.id.iv_arrow)!!

        when (fastPublish) {
            FastPublish.PLAN_NAME_TITLE -> {
                edPlanTitleView = optionEdValue

                optionName.text = getString(fastPublish.titleResId)
                optionValue.visibility = View.GONE
                optionEdValue.visibility = View.VISIBLE

                val plan = planFromIntent
                // Default name: the plan's name with "(1)" added, else the name of the last
                // collected program, else empty. Example: plan "Morning" gives "Morning(1)".
                val optionsStr =
                    if (planFromIntent != null) {
                        planFromIntent?.name + "(1)"
                    } else if (programs.isNotEmpty()) {
                        programs.last().name.orEmpty()
                    } else ""
                // 待 发布 的回显名称
                var tempName = optionsStr
                if (plan?.publishStatus != null) {
                    val status = plan.publishStatus ?: 0
                    // A plan waiting to be released keeps its exact name, so "Morning" stays
                    // "Morning".
                    if (status == AuditPublishStatus.TO_BE_RELEASED.code) {
                        tempName = plan.name.orEmpty()
                    }
                }
                // The watcher is added before setText, so the starting name also reaches the view
                // model.
                optionEdValue.addTextChangedListener(titleWatcher)
                optionEdValue.setText(tempName)
                optionEdValue.setSelection(tempName.length)
            }

            FastPublish.PLAN_PLAY_STRATEGY -> {
                optionName.text = getString(fastPublish.titleResId)
                // The plan's playStrategy indexes valueArray, with index 0 when there is no plan.
                optionValue.text = fastPublish.valueArray[planFromIntent?.playStrategy ?: 0]
            }

            FastPublish.PLAN_PLAY_MODE -> {
                optionName.text = getString(fastPublish.titleResId)
                optionValue.text = fastPublish.valueArray[planFromIntent?.playMode ?: 0]
            }

            FastPublish.PLAN_LOOP_TIME -> {
                optionName.text = getString(fastPublish.titleResId)
                // Default range is today 08:00:00 to 20:00:00; cal2 takes its date from cal1, so
                // both ends fall on the same day.
                optionValue.text = "08:00:00-20:00:00"
                val cal1 = Calendar.getInstance()
                cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH),
                    8, 0, 0)
                dateStartTme = cal1.time

                val cal2 = Calendar.getInstance()
                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH),
                    20, 0, 0)
                dateEndTme = cal2.time

                val dataList = getPlayConfigs()
                // An existing plan shows the last config's start and end, which go to
                // setLoopTimeRange. Otherwise the default Dates go to applyLoopTime.
                if (!dataList.isNullOrEmpty()) {
                    val startTime = getPlayConfigs()!!.last().startTime
                    val endTime = getPlayConfigs()!!.last().endTime
                    optionValue.text = "$startTime-$endTime"
                    viewModel.setLoopTimeRange(fastPublish, startTime, endTime)
                } else {
                    viewModel.applyLoopTime(fastPublish, dateStartTme, dateEndTme)
                }
            }

            else -> {
                optionName.text = getString(fastPublish.titleResId)
            }
        }

        // Any row still without text shows the first entry of its valueArray, if it has one.
        if (optionValue.text.isEmpty()) {
            if (fastPublish.valueArray.isNotEmpty()) optionValue.text = fastPublish.valueArray.first()
        }
        if (!fastPublish.showIcon) ivArrow.visibility = View.GONE
        optionView.setOnClickListener {
            onOptionClick(fastPublish, optionValue, it)
        }
        // Date rows are visible only for a plan whose playMode equals PERIOD's reqCode. They then
        // show the plan's date, or the current time written into the plan when it has none.
        // Otherwise they are hidden and store the current time in milliseconds.
        if (fastPublish.isTimeType()) {
            if (planFromIntent?.playMode == PlayMode.PERIOD.reqCode) {
                optionView.visibility = View.VISIBLE
                val date = when (fastPublish) {
                    FastPublish.PLAN_START_TIME -> {
                        val cur = Date()
                        if (planFromIntent?.startDatetime.isNullOrEmpty()) {
                            planFromIntent?.startDatetime = "" + cur.time
                        }
                        DateUtils.toDate(planFromIntent?.startDatetime, "yyyy-MM-dd")
                    }

                    FastPublish.PLAN_END_TIME -> {
                        val cur = Date()
                        if (planFromIntent?.endDatetime.isNullOrEmpty()) {
                            planFromIntent?.endDatetime = "" + cur.time
                        }
                        DateUtils.toDate(planFromIntent?.endDatetime, "yyyy-MM-dd")
                    }

                    else -> {
                        Date()
                    }
                }
                viewModel.applyFastPublishValue(fastPublish, date.time.toString())
                optionValue.text = DateUtils.formatDate(date, "yyyy-MM-dd")
            } else {
                optionView.visibility = View.GONE
                optionValue.text = SimpleDateFormat("yyyy-MM-dd").format(Date())

                viewModel.applyFastPublishValue(fastPublish, Date().time.toString())
            }
        }
        // Same visibility rule as the date rows: visible only for a plan in PERIOD mode, hidden
        // otherwise.
        if (fastPublish.isLoopTime()) {
            // 只有定时播出展示播控时间段
            optionView.visibility = View.GONE
            if (planFromIntent?.playMode == PlayMode.PERIOD.reqCode) {
                optionView.visibility = View.VISIBLE
            }
        }
        // Full width and content height; result runs after the row is added, so callers record
        // rows that are already on screen.
        containerView.addView(optionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        result(optionView)
    }

    @SuppressLint("ClickableViewAccessibility", "VisibleForTests")
    private fun onOptionClick(fastPublish: FastPublish, optionValue: TextView, it: View) {
        // Checked in order time, plain text, loop time; the first match wins. A row that matches
        // none is only tracked.
        when {
            fastPublish.isTimeType() -> {
                showDatePicker(fastPublish, optionValue)
            }

            fastPublish.isNormalTxtType() -> {
                showValuePicker(fastPublish, optionValue)
            }

            fastPublish.isLoopTime() -> {
                showLoopTimePicker(fastPublish, optionValue)
            }
        }
        // The click is reported to tracking whichever picker, if any, opened.
        BoeDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun showLoopTimePicker(fastPublish: FastPublish, optionValue: TextView) {
        val loopTimeDialog = LoopTimeDialogFragment(object : DateRangeListener {
            override fun onDateRangeSelected(dateStartTmeTmp: Date, dateEndTmeTmp: Date) {
                dateStartTme = dateStartTmeTmp
                dateEndTme = dateEndTmeTmp

                val time1 = viewModel.formatDate(dateStartTme)
                val time2 = viewModel.formatDate(dateEndTme)
                Logger.getInstance().log("time1 = $time1  time2 = $time2")
                // A start later than the end only shows a toast, and the row text and view model
                // are left unchanged.
                if (dateStartTme.time > dateEndTme.time) {
                    this@CmsPlanCreateAct.showToast(getString(R.string.cms_error_time_range))
                } else {
                    optionValue.text = "$time1" + " - " + "$time2"
                    optionValue.requestFocus()
                    viewModel.applyLoopTime(fastPublish, dateStartTme, dateEndTme)
                }
            }

            override fun onDismissed() {
            }
        })
        // The dialog appears only when the view model has a range for this option; a null range
        // means nothing opens.
        val time = viewModel.getLoopTimeRange(fastPublish)
        if (time != null) {
            loopTimeDialog.setTimeRange(time.first, time.second)
            loopTimeDialog.show(supportFragmentManager, "LoopTimeDialogFragment")
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker(fastPublish: FastPublish, optionValue: TextView) {
        // The picker range runs from now, with seconds set to 0, to the same date in the year
        // 2080.
        val calendar1: Calendar = Calendar.getInstance()
        calendar1.set(Calendar.YEAR, 2080)
        val calendar2: Calendar = Calendar.getInstance()
        calendar2.set(Calendar.SECOND, 0)
        val timePickerBuilder = TimePickerBuilder(this) { date, v ->
            optionValue.text = SimpleDateFormat("yyyy-MM-dd").format(date)
            optionValue.requestFocus()
            viewModel.applyFastPublishValue(fastPublish, date.time.toString())
        }
        timePickerBuilder.isDialog(true)
        // Only year, month and day columns are shown.
        timePickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
        timePickerBuilder.setItemVisibleCount(5)
        timePickerBuilder.setLineSpacingMultiplier(2.0f)
        timePickerBuilder.isAlphaGradient(true)
        timePickerBuilder.setRangDate(calendar2, calendar1)
        val pvCustomTime: TimePickerView = timePickerBuilder.build()
        // The picker opens on the date already shown in the row, parsed with the same yyyy-MM-dd
        // pattern used to write it.
        if (optionValue.text.isNotEmpty()) {
            val date = SimpleDateFormat("yyyy-MM-dd").parse(optionValue.text.toString())
            if (date != null) {
                val temp = Calendar.getInstance()
                temp.time = date
                pvCustomTime.setDate(temp)
            }
        }
        val dialog: Dialog = pvCustomTime.getDialog()
        // The picker panel spans the full width and sits at the bottom with a slide animation and
        // 0.3 dim; showValuePicker sets up its dialog the same way.
        val margin = ContextUtils.widthByRatio(this, 1f)
        val layoutParams = FrameLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        pvCustomTime.getDialogContainerLayout().layoutParams = layoutParams

        dialog.window?.let { window ->
            window.setWindowAnimations(R.style.picker_view_slide_anim)
            window.setGravity(Gravity.BOTTOM)
            window.setDimAmount(0.3f)
        }
        pvCustomTime.show()
    }

    private fun showValuePicker(fastPublish: FastPublish, optionValue: TextView) {
        // Single column, so only options1 is used as the index into valueArray.
        val builder = OptionsPickerBuilder(this) { options1: Int, option2: Int, options3: Int, v: View? ->
            val tx = fastPublish.valueArray[options1]
            optionValue.text = tx
            optionValue.requestFocus()
            viewModel.applyFastPublishValue(fastPublish, tx)
        }
        builder.isDialog(true)
        builder.setItemVisibleCount(5)
        builder.setLineSpacingMultiplier(2.0f)
        builder.isAlphaGradient(true)
        val dialog = builder.build<String>()
        val popDialog: Dialog = dialog.getDialog()
        val margin = ContextUtils.widthByRatio(this, 1f)
        val layoutParams = FrameLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        dialog.getDialogContainerLayout().layoutParams = layoutParams

        popDialog.window?.let { window ->
            window.setWindowAnimations(R.style.picker_view_slide_anim)
            window.setGravity(Gravity.BOTTOM)
            window.setDimAmount(0.3f)
        }

        // The same valueArray is both the picker's choices and the list searched for the current
        // text.
        dialog.setPicker(fastPublish.valueArray.toList())
        if (optionValue.text.isNotEmpty()) {
            dialog.setSelectOptions(fastPublish.valueArray.toList().indexOf(optionValue.text.toString()))
        }
        dialog.show()
    }

    private fun showMessage(tx: String) {
        showToast(tx)
    }

    /**
     * Handles results from the device list, the group list and the program list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == CmsRequestCode.PUBLISH_PROGRAM && resultCode == Activity.RESULT_OK -> {
                // A successful publish passes the child's data up unchanged and closes this
                // screen.
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            // Result code REPUBLISH_SELECTED_DEVICE_CANCEL from the device list opens the group
            // list under the same request code.
            requestCode == CmsRequestCode.PUBLISH_PROGRAM && resultCode == CmsResultCode.REPUBLISH_SELECTED_DEVICE_CANCEL -> {
                ActivityNavigator.startForResult(
                    this,
                    CmsGroupListForPublishAct::class.java,
                    CmsRequestCode.PUBLISH_PROGRAM,
                    arrayOf("TYPE" to PublishTarget.PLAN_PUBLISH, "AS_SEARCH" to false)
                )
            }

            // The picked programs are read back from publishHelper; addNew is false, so no extra
            // touch helper is attached.
            requestCode == CmsRequestCode.PICK_PLAN_PROGRAM && resultCode == Activity.RESULT_OK -> {
                val temp = ArrayList<Program>()
                temp.addAll(publishHelper.getPrograms())
                applyPrograms(temp, false)
            }
        }
    }
}
