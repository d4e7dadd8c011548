/*
 * Lets a user set a timed power-on/off schedule for the devices passed in the intent, then sends
 * it through the view model as one timer command. afterInit wires the switch, time rows, week-day
 * row and OK button, registers both observers and then calls queryCommandInfo. The query observer
 * fills the form only with values the devices agree on, then reveals rootLayout. repeatDays holds
 * seven 0/1 flags, set by the week-day picker result or by the query, and is reordered before
 * sending. The switch gates all editing, and turning it off while the form is shown sends a
 * disable command at once.
 */
package com.galmelix.art.cms.ui.activity.device.remote

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.bean.vo.DeviceCommand
import com.galmelix.art.cms.bean.vo.WeekDay
import com.galmelix.art.cms.databinding.ActivityCmsTimePoweredBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.viewmodel.CmsDeviceControlViewModel
import com.galmelix.art.cms.viewmodel.DeviceControlViewModelFactory
import unnamed.ActivityUtils
import unnamed.clicks
import unnamed.dp2px
import unnamed.toContext
import unnamed.toastWithIcon
import unnamed.TimePickerBuilder
import java.text.SimpleDateFormat
import java.util.Calendar

class CmsDeviceTimePoweredAct : BaseCmsAct() {
    private lateinit var binding: ActivityCmsTimePoweredBinding
    /**
     * Seven 0/1 flags in screen order, paired by position with WeekDay.values() in
     * updateRepeatText; OK is refused while they sum to zero.
     */
    private var repeatDays: ArrayList<Int> = arrayListOf(0, 0, 0, 0, 0, 0, 0)
    /**
     * Re-read from the intent on each access; a missing or differently typed extra yields an empty
     * list, which goes to the view model factory.
     */
    private val deviceList: List<Device>
        get() = intent.getSerializableExtra("ARRAY") as? List<Device>
            ?: listOf()

    @SuppressLint("SimpleDateFormat")
    override fun afterInit() {
        super.afterInit()
        binding.apply {
            switchView.setOnCheckedChangeListener { _, isChecked ->
                setDetailVisibility(isChecked)
                // rootLayout becomes visible only after the first query result is applied, so
                // setting the switch from that result sends nothing.
                if (rootLayout.isVisible) {
                    if (!isChecked) {
                        // Only the off transition sends at once; turning on just shows the detail
                        // rows and waits for OK.
                        viewModel.sendTimerCommand(isChecked)
                    }
                }
            }
            // Taps on the three rows are ignored while the switch is off.
            offTimeLayout.clicks { if (isPowerEnabled) showTimePicker(tvOffTime) }
            onTimeLayout.clicks { if (isPowerEnabled) showTimePicker(tvOnTime) }
            repeatLayout.clicks {
                // The current flags go to the picker, and its answer comes back through
                // onActivityResult.
                if (isPowerEnabled) ActivityUtils.startForResult(
                    this@CmsDeviceTimePoweredAct,
                    CmsSelectWeekDayAct::class.java,
                    CmsRequestCode.PICK_WEEK_DAY,
                    "ARRAY" to repeatDays
                )
            }
            btnOk.clicks {
                if (repeatDays.sum() == 0) {
                    makeToast(R.string.cms_error_empty_power_repeat)
                    return@clicks
                }
                // A single time on its own is accepted; only both empty is refused.
                if (tvOffTime.text.isEmpty() && tvOnTime.text.isEmpty()) {
                    makeToast(R.string.cms_error_empty_power_time)
                    return@clicks
                }
                // With both set, off must be strictly later than on: on 08:00:00 and off 07:59:59
                // is refused, and so are equal times.
                if (tvOffTime.text.isNotEmpty() && tvOnTime.text.isNotEmpty()) {
                    val onDate = SimpleDateFormat("HH:mm:ss").parse(tvOnTime.text.toString())
                    val offDate = SimpleDateFormat("HH:mm:ss").parse(tvOffTime.text.toString())
                    if (offDate == onDate || offDate?.before(onDate) == true) {
                        makeToast(R.string.cms_error_time_power_range)
                        return@clicks
                    }
                }
                // The device expects the last entry of repeatDays first
                val days = arrayListOf(
                    repeatDays[6], repeatDays[0], repeatDays[1], repeatDays[2], repeatDays[3], repeatDays[4],repeatDays[5])
                // For example, flags [1,0,0,0,0,0,1] are reordered to [1,1,0,0,0,0,0] and sent as
                // "1,1,0,0,0,0,0"; an unset time is sent as empty text.
                viewModel.sendTimerCommand(
                    true,
                    days.joinToString(",") { d -> d.toString() },
                    tvOnTime.text.toString(),
                    tvOffTime.text.toString()
                )
            }
            // Every result shows its second value as a toast with the success icon.
            viewModel.resultLiveData.observe(this@CmsDeviceTimePoweredAct) { result ->
                result.second.toastWithIcon(
                    ContextCompat.getDrawable(this@CmsDeviceTimePoweredAct.toContext(), R.mipmap.ic_pop_success)
                )
            }
            viewModel.commandInfoListLiveData.observe(this@CmsDeviceTimePoweredAct) { list ->
                var enabler = true
                var timeDate: String? = null
                var timeOff: String? = null
                var daysDate: String? = null
                var eq1 = true
                var eq2 = true
                var eq3 = true
                // Any null values before the first non-null value are skipped, because that first
                // non-null value becomes the reference. A later value that differs, null included,
                // clears the matching eq flag. For example, "08:00:00" followed by null clears
                // eq1.
                list.forEach {
                    enabler = enabler && (it.powerEnable == true)
                    if (timeDate == null) timeDate = it.powerOnDate
                    if (timeDate != it.powerOnDate) eq1 = false

                    if (timeOff == null) timeOff = it.powerOffDate
                    if (timeOff != it.powerOffDate) eq2 = false

                    if (daysDate == null) daysDate = it.timePowerConfig
                    if (daysDate != it.timePowerConfig) eq3 = false
                }
                // Setting the switch here also fires its listener, so the detail rows show or hide
                // to match.
                switchView.isChecked = enabler
                // When the devices disagree, the text view keeps whatever it already showed.
                if (eq1) tvOnTime.text = timeDate
                if (eq2) tvOffTime.text = timeOff
                if (eq3) {
                    daysDate?.let {
                        if (it.isNotEmpty()){
                            // The device lists the last entry of repeatDays first
                            val days = it
                                .split(",")
                                .map { str -> str.toInt() }
                            // This is the inverse of the send order: the device text
                            // "1,1,0,0,0,0,0" becomes [1,0,0,0,0,0,1].
                            updateRepeatText(arrayListOf(days[1],days[2],days[3],days[4],days[5],days[6],days[0]))
                        }
                    }
                }
                // Revealed only after the fields are filled, so the switch change above did not
                // trigger a disable command.
                rootLayout.isVisible = true
            }
            // Both observers are registered before the query is issued.
            viewModel.queryCommandInfo()
        }
    }


    /**
     * Stores the given list as repeatDays and labels it. Exactly two flags set at indexes 5 and 6
     * gives one fixed label. Five flags set with 5 and 6 clear gives another, and all seven gives
     * a third. Any other pattern joins the desc of each set WeekDay with commas.
     */
    private fun updateRepeatText(repeats: java.util.ArrayList<Int>) {
        this.repeatDays = repeats
        val count = repeatDays.sum()
        binding.repeatText.text = when {
            count == 2 && repeatDays[5] == 1 && repeatDays[6] == 1 -> "周末"
            count == 5 && repeatDays[5] == 0 && repeatDays[6] == 0 -> "工作日"
            count == 7 -> "每天"
            else -> {
                val list = mutableListOf<String>()
                var index = 0
                WeekDay.values().forEach {
                    if (repeatDays[index] == 1) list.add(it.desc)
                    index++
                }
                list.joinToString(",")
            }
        }
    }

    private val isPowerEnabled: Boolean get() = binding.switchView.isChecked
    /**
     * Hides or shows the whole detail block, OK button included, together with the switch.
     */
    private fun setDetailVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.offTimeLayout.visibility = visibility
        binding.onTimeLayout.visibility = visibility
        binding.repeatLayout.visibility = visibility
        binding.tipsText.visibility = visibility
        binding.btnOk.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("SimpleDateFormat")
    private fun showTimePicker(view: TextView) {
        // The picked value is written back as HH:mm:ss text into the row that opened the picker.
        val pvTime = TimePickerBuilder(this) { date, _ ->
            view.text = SimpleDateFormat("HH:mm:ss").format(date)
        }.run {
            isDialog(true)
            setType(booleanArrayOf(false, false, false, true, true, true))
            setItemVisibleCount(5)
            setLineSpacingMultiplier(2f)
            isAlphaGradient(true)
            build()
        }.also {
            // If the row already shows a time, the picker opens on it.
            if (view.text.isNotEmpty()) {
                SimpleDateFormat("HH:mm:ss").parse(view.text.toString())?.let { date ->
                    Calendar.getInstance().also { calendar ->
                        calendar.time = date
                        it.setDate(calendar)
                    }
                }
            }
        }

        // Docks the dialog at the bottom with the slide animation and a 0.3 dim.
        pvTime.getDialog().run {
            FrameLayout.LayoutParams(this@CmsDeviceTimePoweredAct.dp2px(1f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).also {
                it.leftMargin = 0
                it.rightMargin = 0
                pvTime.getDialogContainerLayout().layoutParams = it
                window?.let { window ->
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM)
                    window.setDimAmount(0.3f)
                }
            }

        }
        pvTime.show()
    }

    override fun initContentView() {
        titleView.text = DeviceCommand.SA_TIMER_POWER_ON.title
        initWhiteActionBar()
        // binding is created here, so this must run before afterInit touches it.
        binding = ActivityCmsTimePoweredBinding.bind(contentLayout.findViewById(R.id.main_container)!!)
    }

    /**
     * Neither requestCode nor resultCode is checked; any returned intent with the ARRAY extra
     * replaces the flags.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        data.getIntegerArrayListExtra("ARRAY")?.let {
            updateRepeatText(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cms_time_powered

    /**
     * Built lazily for the timer command with the intent's device list.
     */
    override val viewModel: CmsDeviceControlViewModel by viewModels {
        DeviceControlViewModelFactory(
            DeviceCommand.SA_TIMER_POWER_ON,
            deviceList
        )
    }
}
