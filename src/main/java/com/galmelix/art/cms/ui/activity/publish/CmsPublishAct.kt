/*
 * Hosts the fast-publish screen: a tabbed pager with picture, video and notice fragments, plus a
 * builder that renders each publish option as a tappable name/value row. Tapping a row picks an
 * editor by option kind: a wheel list, a date wheel, a color dialog or a loop-time range dialog.
 * The chosen value is shown in the row and passed to CmsFastPublishViewModel through
 * applyFastPublishValue or applyLoopTime. The view model also validates choices and reports errors
 * through errorLiveData, which this activity shows as toasts. Results of the publish flow are
 * forwarded to this activity's caller.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.CmsResultCode
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.FastPublish.ADD_PICTURE_TITLE
import com.galmelix.art.cms.bean.vo.FastPublish.ADD_VIDEO_TITLE
import com.galmelix.art.cms.bean.vo.FastPublish.FONT_BACK_COLOR
import com.galmelix.art.cms.bean.vo.FastPublish.FONT_COLOR
import com.galmelix.art.cms.bean.vo.FastPublish.FONT_SIZE
import com.galmelix.art.cms.bean.vo.FastPublish.PIC_PLAY_INTERVAL
import com.galmelix.art.cms.bean.vo.FastPublish.PLAY_SPEED
import com.galmelix.art.cms.databinding.ActivityCmsFastPublishBinding
import com.galmelix.art.cms.ui.activity.BaseVpAct
import com.galmelix.art.cms.ui.custom.DateRangeListener
import com.galmelix.art.cms.ui.custom.DialogFactory
import com.galmelix.art.cms.ui.custom.LoopTimeDialogFragment
import com.galmelix.art.cms.ui.fragment.CmsPublishNoticeFrag
import com.galmelix.art.cms.ui.fragment.CmsPublishPicFrag
import com.galmelix.art.cms.ui.fragment.CmsPublishVideoFrag
import com.galmelix.art.cms.ui.fragment.IGalleryBaseFragment
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.ActivityStarter
import unnamed.SpannedText
import unnamed.appContext
import unnamed.applySpannedText
import unnamed.buildSpannedText
import unnamed.dp
import unnamed.OptionsPickerBuilder
import unnamed.OptionsPickerView
import unnamed.screenWidth
import unnamed.TimePickerBuilder
import unnamed.toColorInt

/**
 * Open so subclasses can reuse the option-row builder and pickers; the tab and pager ids below
 * tell BaseVpAct where to place the pages from loadPages().
 */
open class CmsPublishAct : BaseVpAct() {
    override val viewModel: CmsFastPublishViewModel by viewModels()

    lateinit var binding: ActivityCmsFastPublishBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_cms_fast_publish
    }

    override val tabLayoutId: Int
        get() = R.id.tabLayout

    override val viewPagerId: Int
        get() = R.id.viewpage

    override fun afterInit() {
        super.afterInit()
        // Observed with the activity as lifecycle owner, so every error message the view model
        // posts becomes a toast while the screen is active.
        viewModel.errorLiveData.observe(this) { message -> showToast(message) }
    }

    override fun initContentView() {
        super.initContentView()
        // The binding wraps the main_container view found inside rootView, so it can only run
        // after super.initContentView().
        binding = ActivityCmsFastPublishBinding.bind(rootView.findViewById(R.id.main_container)!!)
        // Title text comes from a string resource, so it follows the device locale.
        this.titleView.setText(getText(R.string.cms_fast_publish));

        initWhiteActionBar()
        // The left icon is hidden after initWhiteActionBar() sets up the bar.
        leftIcon.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for requests FAST_PUBLISH and FAST_REPUBLISH are handled here; other request
        // codes fall through to the superclass only.
        if (requestCode in arrayOf(CmsRequestCode.FAST_PUBLISH, CmsRequestCode.FAST_REPUBLISH)) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful publish or republish passes the returned intent straight to this
                // activity's caller and closes the screen.
                setResult(Activity.RESULT_OK, data)
                finish()
            }else if(resultCode == CmsResultCode.REPUBLISH_SELECTED_DEVICE_CANCEL){
                // On a cancelled device selection during republish, the TYPE extra is passed back
                // to the group list. That list is reopened with AS_SEARCH false under
                // FAST_PUBLISH, so its result comes back through this same method.
                val type = data?.getSerializableExtra("TYPE")
                ActivityStarter.startForResult(
                    this,
                    CmsGroupListForPublishAct::class.java,
                    CmsRequestCode.FAST_PUBLISH,
                    arrayOf<Pair<String, Any?>>("TYPE" to type, "AS_SEARCH" to false)
                )

            }
        }

    }

    override fun loadPages(): List<Pair<String, IGalleryBaseFragment>> {
        // Tab order is picture, video, notice. Each title is paired with a new fragment instance
        // every time this is called.
        return listOf(
            getString(R.string.cms_publish_tab_pic) to CmsPublishPicFrag(),
            getString(R.string.cms_publish_tab_video) to CmsPublishVideoFrag(),
            getString(R.string.cms_publish_tab_notice) to CmsPublishNoticeFrag()
        )
    }

    @SuppressLint("SimpleDateFormat")
    fun buildOptionView(option: FastPublish, parent: ViewGroup, callback: (view: View) -> Unit) {

        // Inflated without a parent; the row gets its real layout params when addView() attaches
        // it further down.
        val optionView = layoutInflater.inflate(R.layout.layout_text_options, null)
        val optionNameView = optionView.findViewById<TextView>(R.id.tv_option_name)!!
        val optionValueView = optionView.findViewById<TextView>(R.id.tv_option_value)!!
        val arrowView: View = optionView.findViewById(R.id.iv_arrow)!!

        when (option) {

            ADD_VIDEO_TITLE -> {
                // The label is built from two spans: the option title in the dark color, then the
                // memo text in the lighter gray. The picture branch below does the same with its
                // own memo string.
                val titleSb = SpannedText("")
                titleSb.append(getString(option.titleResId).buildSpannedText {
                    appendColor(ContextCompat.getColor(appContext(), R.color.color_333333))
                })
                titleSb.append(getString(R.string.cms_publish_option_name_add_video_title_memo).buildSpannedText {
                    appendColor(ContextCompat.getColor(appContext(), R.color.color_999999))
                })
                optionNameView.applySpannedText(titleSb)
            }

            ADD_PICTURE_TITLE -> {
                val titleSb = SpannedText("")
                titleSb.append(getString(option.titleResId).buildSpannedText {
                    appendColor(ContextCompat.getColor(appContext(), R.color.color_333333))
                })
                titleSb.append(getString(R.string.cms_publish_option_name_add_pic_title_memo).buildSpannedText {
                    appendColor(ContextCompat.getColor(appContext(), R.color.color_999999))
                })
                optionNameView.applySpannedText(titleSb)
            }

            FONT_COLOR -> {

                optionNameView.text = getString(option.titleResId)
                // Color options need a non-null drawableResId naming a string array, or the !!
                // throws. Text color starts from entry 1 and background color from entry 0, so the
                // two defaults use different entries.
                val colorValue = resources.getStringArray(option.drawableResId!!)[1]
                applyValueStyle(option, optionValueView, colorValue)
            }

            FONT_BACK_COLOR -> {

                optionNameView.text = getString(option.titleResId)
                val colorValue = resources.getStringArray(option.drawableResId!!)[0]
                applyValueStyle(option, optionValueView, colorValue)
            }

            FONT_SIZE -> {
                optionNameView.text = getString(option.titleResId)
                optionValueView.text = "4"
            }

            PLAY_SPEED -> {
                optionNameView.text = getString(option.titleResId)
                // PLAY_SPEED and PIC_PLAY_INTERVAL default to the second entry, so their
                // valueArray needs at least two items.
                optionValueView.text = option.valueArray[1]
            }

            PIC_PLAY_INTERVAL -> {
                optionNameView.text = getString(option.titleResId)
                optionValueView.text = option.valueArray[1]
            }

            else -> {

                optionNameView.text = getString(option.titleResId)
            }
        }

        // This fallback only fills rows whose branch left the value empty, such as the title rows
        // and the else branch. For those, the first entry of valueArray is shown.
        if (optionValueView.text.isEmpty() && option.valueArray.isNotEmpty()) {
            optionValueView.text = option.valueArray.first()
        }
        // The click listener is attached to every row, even the ones hidden below. A GONE view
        // receives no taps, though.
        if (!option.showIcon) arrowView.visibility = View.GONE
        optionView.setOnClickListener { onValueClicked(option, optionValueView,it) }

        // Time-type rows are hidden but still seeded. The row text shows today as yyyy-MM-dd, and
        // the view model gets local midnight as epoch milliseconds in decimal text, the same form
        // showDatePicker sends.
        if (option.isTimeType()) {

            optionView.visibility = View.GONE
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            optionValueView.text = sdf.format(Date())

            val dateStart = Calendar.getInstance()
            dateStart[Calendar.MILLISECOND] = 0
            dateStart[Calendar.SECOND] = 0
            dateStart[Calendar.MINUTE] = 0
            dateStart[Calendar.HOUR_OF_DAY] = 0
            viewModel.applyFastPublishValue(option, dateStart.time.time.toString())

        }

        if (option.isLoopTime()) {
            optionView.visibility = View.GONE
            // The default loop time text is set first, and setLoopTimeFromText(option) is called
            // only after it.
            optionValueView.text = viewModel.getDefaultLoopTime()
            viewModel.setLoopTimeFromText(option)
        }

        // The row fills the parent's width and wraps its height. The callback runs only after the
        // row is attached, so the caller receives a view already in the hierarchy.
        parent.addView(optionView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        callback(optionView)
    }



    private fun onValueClicked(option: FastPublish, valueTextView: TextView,v: View) {
        // The editor opens first, and the click is reported to the analytics helper afterwards.
        openEditorFor(option, valueTextView)
        BoeDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showColorPicker(option: FastPublish, valueTextView: TextView) {
        // The row's tag holds the raw color string written by applyValueStyle and is offered as
        // the current choice; an untagged row passes an empty string.
        DialogFactory(this).showColorPickerDialog(option, valueTextView.tag as? String ?: "") { dialog, valueString ->

            //文字和背景色不可以一致
            if (viewModel.isSameColor(option, valueString)) {
                // An early return skips dialog.dismiss(), so the color dialog stays open for
                // another choice when text and background colors would match.
                showToast("文字和背景色不可以一致")
                return@showColorPickerDialog
            }

            // Order on a valid choice: restyle the row, focus it, store the value in the view
            // model, then close the dialog.
            applyValueStyle(option, valueTextView, valueString)
            valueTextView.requestFocus()
            viewModel.applyFastPublishValue(option, valueString)
            dialog.dismiss()
        }
    }

    fun applyValueStyle(option: FastPublish, valueTextView: TextView, valueString: String) {
        // The tag always keeps the raw value, whichever display branch runs below. showColorPicker
        // reads it back as the current selection.
        valueTextView.tag = valueString
        // A value without "#" is treated as not a color. The row then shows the first label of the
        // option's array, and any swatch is removed.
        if (!valueString.contains("#")) {
            val colorArray = resources.getStringArray(option.drawableResId!!)
            valueTextView.text = colorArray.first()
            valueTextView.setCompoundDrawables(null, null, null, null)
        } else {
            valueTextView.text = ""
            // A value with "#" is drawn as a swatch beside empty text. For example, "#FF0000"
            // yields a 20×20 dp red rectangle with a 1 dp border and 5 dp corners, placed at the
            // row's right end.
            val rectDrawable = GradientDrawable()
            rectDrawable.shape = GradientDrawable.RECTANGLE
            rectDrawable.setStroke(dp(1), ContextCompat.getColor(appContext(), R.color.color_cms_color_border))
            rectDrawable.cornerRadius = dp(5).toFloat()
            rectDrawable.setColor(valueString.toColorInt())

            rectDrawable.setBounds(0, 0, dp(20), dp(20))
            valueTextView.setCompoundDrawables(null, null, rectDrawable, null)
        }
    }

    private fun openEditorFor(option: FastPublish, valueTextView: TextView) {

        // The first matching kind wins, so the check order matters if an option reports more than
        // one kind. An option matching none opens nothing.
        when {
            option.isTimeType() -> {
                showDatePicker(option, valueTextView)
            }

            option.isNormalTxtType() -> {
                showOptionPicker(option, valueTextView)
            }

            //颜色
            option.isColorPickType() -> {
                showColorPicker(option, valueTextView)
            }

            option.isLoopTime() -> {
                showLoopTimePicker(option, valueTextView)
            }
        }

    }

    private fun showLoopTimePicker(option: FastPublish, valueTextView: TextView) {

        val fragment = LoopTimeDialogFragment(object : DateRangeListener {
            override fun onDateRangeSelected(dateStartTmeTmp: Date, dateEndTmeTmp: Date) {
                val startTxt = viewModel.formatDate(dateStartTmeTmp)
                val endTxt = viewModel.formatDate(dateEndTmeTmp)

                // A start later than the end is rejected with a toast and nothing is stored. Equal
                // start and end times are accepted.
                if (dateStartTmeTmp.time > dateEndTmeTmp.time) {
                    showToast(getString(R.string.cms_error_time_range))
                    return
                }
                // Shown as "start - end", using the view model's date format for both ends.
                valueTextView.text = "$startTxt - $endTxt"
                valueTextView.requestFocus()
                viewModel.applyLoopTime(option, dateStartTmeTmp, dateEndTmeTmp)
            }

            override fun onDismissed() {
            }

        })

        val range = viewModel.getLoopTimeRange(option)
        // The dialog opens only when the view model has a range for this option. With null, the
        // tap does nothing.
        if (range != null) {
            fragment.setTimeRange(range.first, range.second)
            fragment.show(supportFragmentManager, "LoopTimeDialogFragment")
        }




    }

    private fun showOptionPicker(option: FastPublish, valueTextView: TextView) {
        // Only the first wheel index is used. The selected string is both shown in the row and
        // stored unchanged in the view model.
        val builder = OptionsPickerBuilder(this) { index1, index2, index3, view ->
            val str = option.valueArray[index1]
            valueTextView.text = str
            valueTextView.requestFocus()
            viewModel.applyFastPublishValue(option, str)

        }
        builder.isDialog(true)
        builder.setItemVisibleCount(5)
        builder.setLineSpacingMultiplier(2.0f)
        builder.isAlphaGradient(true)

        val optionPickerView: OptionsPickerView<String> = builder.build()

        val dialog: Dialog = optionPickerView.getDialog()
        // The picker container is stretched to full screen width at the bottom with zero side
        // margins. The window then gets the slide animation, bottom gravity and a 0.3 dim.
        val layoutParams = FrameLayout.LayoutParams(screenWidth(1f), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        optionPickerView.getDialogContainerLayout().layoutParams = layoutParams


        val dialogWindow: Window? = dialog.window
        // 修改动画样式
        dialogWindow?.setWindowAnimations(R.style.picker_view_slide_anim)
        // 改成Bottom,底部显示
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setDimAmount(0.3f)


        optionPickerView.setPicker(option.valueArray.toList())
        if (valueTextView.text.isNotEmpty()) {

            // The row's current text is looked up in valueArray by exact string match and
            // preselected on the wheel.
            val indexOf = option.valueArray.toList().indexOf(valueTextView.text.toString())

            optionPickerView.setSelectOptions(indexOf)
        }
        optionPickerView.show()
    }

    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker(option: FastPublish, valueTextView: TextView) {

        val fromDate = Calendar.getInstance()
        // The upper bound is a fixed calendar date, 19 January 2038 (MONTH 0 is January), with the
        // current time of day kept.
        fromDate[Calendar.YEAR] = 2038
        fromDate[Calendar.MONTH] = 0
        fromDate[Calendar.DAY_OF_MONTH] = 19
        // curDate is today at midnight; together with fromDate it is passed to setRangDate().
        val curDate = Calendar.getInstance()
        curDate[Calendar.MILLISECOND] = 0
        curDate[Calendar.SECOND] = 0
        curDate[Calendar.MINUTE] = 0
        curDate[Calendar.HOUR_OF_DAY] = 0
        val builder = TimePickerBuilder(this) { date, v ->

            if (!viewModel.isTimeValid(option,date.time)) {
                showToast(getString(R.string.cms_error_time_range))
                return@TimePickerBuilder
            }

            val sdf = SimpleDateFormat("yyyy-MM-dd")


            valueTextView.text = sdf.format(date)
            valueTextView.requestFocus()

            // The row shows yyyy-MM-dd, but the stored value is the full epoch-millisecond time of
            // the picked Date.
            viewModel.applyFastPublishValue(option, date.time.toString())
        }
        builder.isDialog(true)
        // Six flags are passed, with only the first three enabled.
        builder.setType(booleanArrayOf(true, true, true, false, false, false))
        builder.setItemVisibleCount(5)
        builder.setLineSpacingMultiplier(2.0f)
        builder.isAlphaGradient(true)
        // The selectable range runs from today's midnight up to the fixed upper date.
        builder.setRangDate(curDate, fromDate)

        val pvTime = builder.build()
        if (valueTextView.text.isNotEmpty()) {
            // The row text is expected to be yyyy-MM-dd, as written by buildOptionView and the
            // picker callback. It is parsed back so the wheel opens on the shown date.
            val startDate: Date? = SimpleDateFormat("yyyy-MM-dd").parse(valueTextView.text.toString())
            if (startDate != null) {
                val currentCal = Calendar.getInstance()
                currentCal.time = startDate
                pvTime.setDate(currentCal)
            }
        }

        val dialog: Dialog = pvTime.getDialog()
        val layoutParams = FrameLayout.LayoutParams(screenWidth(1f), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        // The layout and window setup mirror showOptionPicker, so both pickers open the same way,
        // as full-width bottom sheets.
        pvTime.getDialogContainerLayout().layoutParams = layoutParams


        val dialogWindow: Window? = dialog.window
        // 修改动画样式
        dialogWindow?.setWindowAnimations(R.style.picker_view_slide_anim)
        // 改成Bottom,底部显示
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setDimAmount(0.3f)
        pvTime.show()
    }






}
