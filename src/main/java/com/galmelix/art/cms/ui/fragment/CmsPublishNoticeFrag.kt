/*
 * Shows a screen where the user types a notice, sets its display options, watches a live marquee
 * preview, and then publishes or republishes it. initContentView asks the hosting CmsPublishAct to
 * build one option row per entry, wires up the text field and keyboard handling, and subscribes to
 * the activity-scoped CmsFastPublishViewModel, whose LiveData streams each push one setting into
 * the preview. Pressing publish asks the view model to validate. Its answer arrives on
 * publishReqLiveData or publishTypeLiveData, and that observer stores the request in
 * publisher.pendingValue before starting the next screen. When a Plan argument is present,
 * restoreOptionValues pre-fills the text and options from the plan's notice config; it must run
 * after the rows are registered in optionViews.
 */
package com.galmelix.art.cms.ui.fragment

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.FastPublishReq
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.databinding.FragmentCmsPublishNoticeBinding
import com.galmelix.art.cms.ui.activity.publish.CmsGroupListForPublishAct
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct
import com.galmelix.art.cms.viewmodel.CmsFastPublishViewModel
import com.galmelix.art.cms.viewmodel.PublishMode
import java.text.SimpleDateFormat
import unnamed.ApiProvider
import unnamed.KeyboardAdjuster
import unnamed.KeyboardHelper
import unnamed.click
import unnamed.parseColor
import unnamed.startWithActivity
import unnamed.weakRef

/**
 * 发布通知
 */
class CmsPublishNoticeFrag : BaseCmsFrag<FragmentCmsPublishNoticeBinding>(), ApiProvider {

    /**
     * Read again from the arguments under "BO" on every access; null means a fresh fast publish
     * rather than a republish.
     */
    private val plan: Plan? get() = arguments?.getSerializable("BO") as? Plan

    /**
     * Null when the host is not a CmsPublishAct; the option rows, the keyboard adjuster and the
     * colour styling in restoreOptionValues are then all skipped.
     */
    private val publishAct get() = activity as? CmsPublishAct

    /**
     * Scoped to the host activity, so its LiveData values are shared with anything else using the
     * same activity's view model.
     */
    override val viewModel: CmsFastPublishViewModel by activityViewModels()

    /**
     * buildOptionView is called once per entry, in this order.
     */
    private val publishOptions = listOf(
        FastPublish.FONT_SIZE,
        FastPublish.FONT_COLOR,
        FastPublish.FONT_BACK_COLOR,
        FastPublish.FONT_BACK_HEIGHT,
        FastPublish.FONT_POS,
        FastPublish.PLAY_SPEED,
        FastPublish.NOTICE_PLAY_MODE,
        FastPublish.NOTICE_START_TIME,
        FastPublish.NOTICE_END_TIME
    )

    /**
     * Filled by the buildOptionView callbacks; both the play-mode observer and restoreOptionValues
     * find rows only through this list.
     */
    private val optionViews = arrayListOf<Pair<FastPublish, View>>()

    /**
     * Recomputed from plan on each read and passed to validateAndPublish and to every started
     * activity as "TYPE".
     */
    private val mode get() = if (plan == null) PublishMode.FAST_PUBLISH else PublishMode.FAST_REPUBLISH_NOTICE

    @SuppressLint("ClickableViewAccessibility")
    override fun initContentView() {
        super.initContentView()

        //构建选项
        publishAct?.let { publishAct ->
            publishOptions.forEach { option ->
                publishAct.buildOptionView(option, binding.optionsLayout) { optionView ->
                    optionViews.add(option to optionView)//注册一下
                }
            }
        }

        //监听键盘开始
        publishAct?.let { publishAct ->
            KeyboardAdjuster().attach(
                publishAct.findViewById<View>(android.R.id.content) as FrameLayout,
                binding.scrollview,
                binding.btnPublish,
                {
                    // First callback given to KeyboardAdjuster. The second one reaches toggleHint
                    // through weakRef().get(), so nothing runs if that reference yields null.
                    binding.etNotice.requestFocus()
                },
                { show ->
                    this@CmsPublishNoticeFrag.weakRef().get()?.toggleHint(show)
                }
            )
        }

        //解决ScrollView里嵌套EditText无法滑动
        binding.etNotice.setOnTouchListener { v, event ->
            disallowParentIntercept(v, event)
        }

        //输入变化监听
        binding.etNotice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The placeholder text counts as zero characters: while the hint is shown the
                // counter reads "0", and after typing "abc" it reads "3".
                val showCount = if (s?.toString() == getString(R.string.cms_publish_notice_hint))
                    "0" else "${s?.toString()?.length ?: 0}"
                binding.tvTxtCount.text = showCount
                // Runs on every change, including the one made when the hint text itself is set,
                // so the view model's content follows the field exactly.
                viewModel.setContent(
                    s.toString()
                )
            }
        })

        //绑定预览的高度
        binding.previewLayout.setupMarquee(binding.previewLayout.layoutParams.height.toFloat())
        //绑定预览生命周期
        viewLifecycleOwner.lifecycle.addObserver(binding.previewLayout)

        //跳转到选择组
        binding.btnPublish.click {
            // The result does not come back here; it arrives through the publishReqLiveData or
            // publishTypeLiveData observers registered below.
            viewModel.validateAndPublish(PublishType.NOTICE, mode)
        }


        //通知事件
        viewModel.contentLiveData.observe(viewLifecycleOwner) { content ->
            if (content.isNotEmpty())
                binding.previewLayout.setTextAndStart(content.toString())
            else
                binding.previewLayout.setTextAndStart("")
        }
        /**
         * 设置字体大小，
         */
        viewModel.fontSizeLiveData.observe(viewLifecycleOwner) { size ->
            //真实字体 = 播放界面高度(px) * 字体 %100 * 0.75
            val relativeFontSize = (binding.previewLayout.height / 100F) * size * 0.75F
            // Uses the preview's current pixel height. For a 200 px preview and size 50: 200 / 100
            // * 50 * 0.75 = 75. A height of 0 (not yet laid out) gives 0.
            binding.previewLayout.setTextSize(relativeFontSize)
        }

        /**
         * 字体颜色，默认透明
         */
        viewModel.fontColorLiveData.observe(viewLifecycleOwner) { color ->
            val c = if (color.contains("#")) color.parseColor else "#00ffffff".parseColor
            // Any value without '#' falls back to a colour whose alpha is 00, so the text becomes
            // invisible.
            binding.previewLayout.setTextColor(c)
        }

        /**
         * 背景色，默认透明
         */
        viewModel.fontBgColorLiveData.observe(viewLifecycleOwner) { color ->
            val c = if (color.contains("#")) color.parseColor else "#00ffffff".parseColor
            binding.previewLayout.setBgTextColor(c)
        }

        /**
         * 背景高度
         */
        viewModel.fontBgHeightLiveData.observe(viewLifecycleOwner) { size ->//需要计算转化
            if (size >= 56) {
                // The background height is on a 0–56 scale against the preview height. Any value
                // of 56 or more fills the preview; with a 200 px preview, 28 gives 200 / 56 * 28 =
                // 100 px.
                binding.previewLayout.setBgHeight((binding.previewLayout.height))
            } else {
                binding.previewLayout.setBgHeight(((binding.previewLayout.height / 56F) * size).toInt())
            }
        }

        /**
         * 字符位置
         */
        viewModel.fontPosLiveData.observe(viewLifecycleOwner) { position ->
            binding.previewLayout.setRelativePosition(position)
        }

        /**
         * 播放速度
         */
        viewModel.playSpeedLiveData.observe(viewLifecycleOwner) { position ->
            binding.previewLayout.setSpeed(position)
        }

        /**
         * 根据通知的播放方式显示/隐藏时间相关选项
         */
        viewModel.noticePeriodLiveData.observe(viewLifecycleOwner) { period ->
            optionViews.filter { it.first.isTimeType() || it.first.isLoopTime() }
                .forEach {
                    // Only rows whose option is a time type or loop time are affected: shown when
                    // period is true, hidden otherwise.
                    it.second.visibility = if (period) View.VISIBLE else View.GONE
                }
        }

        // 快速发布
        viewModel.publishReqLiveData.observe(viewLifecycleOwner) { req ->
            //发布
            if (req.first.sourceType == PublishType.NOTICE.reqCode) {
                //保存【通知】发布实体，保存到下个页面发布
                publisher.pendingValue = req.first
                //线程已经自动切换了main主线程
                activity?.let { act ->
                    act.startWithActivity(
                        CmsGroupListForPublishAct::class.java,
                        CmsRequestCode.FAST_PUBLISH,
                        "TYPE" to mode,
                        "AS_SEARCH" to false
                    )
                }
            }
        }

        // 重新发布：通知类型时，计划有设备则进入设备列表，否则进入组列表
        viewModel.publishTypeLiveData.observe(viewLifecycleOwner) { req ->
            if (req.first == PublishType.NOTICE) {
                (req.second as? FastPublishReq)?.let { fpr ->
                    //保存【通知】发布实体，保存到下个页面发布
                    publisher.pendingValue = fpr
                    // Republish branch. A plan with at least one device id opens the device list;
                    // no plan, null ids or an empty list open the group list. Both use
                    // FAST_REPUBLISH.
                    val planIds = plan?.deviceIds
                    if (planIds?.isNotEmpty() == true) {
                        activity?.let { act ->
                            act.startWithActivity(
                                CmsDeviceListForRepublishAct::class.java,
                                CmsRequestCode.FAST_REPUBLISH,
                                "TYPE" to mode,
                                "AS_SEARCH" to false
                            )
                        }
                    } else {
                        activity?.let { act ->
                            act.startWithActivity(
                                CmsGroupListForPublishAct::class.java,
                                CmsRequestCode.FAST_REPUBLISH,
                                "TYPE" to mode,
                                "AS_SEARCH" to false
                            )
                        }
                    }
                }
            }
        }

        // Placed after the TextWatcher is added, so the counter shows "0" and the view model
        // receives the hint. Placed before restoreOptionValues, so a saved notice text overwrites
        // it.
        binding.etNotice.setText(R.string.cms_publish_notice_hint)

        //有重新编辑的，［编辑］预填数据
        restoreOptionValues()

    }

    /**
     * 显示/隐藏 hint.
     */
    private fun toggleHint(show: Boolean) {
        // On keyboard show, a field holding only the hint is cleared; on hide, an empty field gets
        // the hint back. Each setText goes through the TextWatcher.
        if (show && binding.etNotice.text.toString() == getString(R.string.cms_publish_notice_hint)) {
            binding.etNotice.setText("")
        } else if (!show && binding.etNotice.text.toString().isEmpty()) {
            binding.etNotice.setText(R.string.cms_publish_notice_hint)
        }
    }

    // move touch to view, [do not move out of view start -> down -> up]
    private fun disallowParentIntercept(v: View, event: MotionEvent): Boolean {
        // On every touch event the parent chain is told not to intercept, so the scroll view does
        // not take drags meant for the text field.
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Interception is allowed again only on ACTION_UP.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // scrolling still work.
        return false
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    private fun restoreOptionValues() {
        // Without a plan or a notice config nothing is restored and the defaults stay in place.
        val info = plan ?: return
        if (info.noticeConfig == null)
            return
        // The plan is handed to the view model before the individual option values are applied
        // below.
        viewModel.setPlan(info)
        info.noticeContent?.let {
            binding.etNotice.setText(it)
        }
        // Each row must contain a tv_option_value TextView; the !! throws if a row lacks one.
        optionViews.forEach {
            val tv = it.second.findViewById<TextView>(R.id.tv_option_value)!!
            when (it.first) {
                FastPublish.FONT_SIZE -> {
                    // return@forEach skips only this option when its config field is null; the
                    // other rows are still restored.
                    val fontSize = info.noticeConfig?.fontSize ?: return@forEach
                    val fontSizeInt = fontSize.toInt()
                    tv.text = fontSizeInt.toString()
                    viewModel.applyFastPublishValue(it.first, fontSizeInt.toString())
                }

                FastPublish.FONT_COLOR -> {
                    val fm = info.noticeConfig?.fontColor ?: return@forEach
                    // Colour rows are styled by the host activity, while the view model receives
                    // the raw colour string either way.
                    publishAct?.applyValueStyle(
                        it.first,
                        tv,
                        fm
                    )
                    viewModel.applyFastPublishValue(it.first, fm)
                }

                FastPublish.FONT_BACK_COLOR -> {
                    val fbc = info.noticeConfig?.backgroundColor ?: return@forEach
                    publishAct?.applyValueStyle(it.first, tv, fbc)
                    viewModel.applyFastPublishValue(it.first, fbc)
                }

                FastPublish.FONT_BACK_HEIGHT -> {
                    val fontBgHeight = info.noticeConfig?.backgroundHeight ?: return@forEach
                    tv.text = fontBgHeight.toInt().toString()
                    viewModel.applyFastPublishValue(it.first, tv.text.toString())
                }

                FastPublish.FONT_POS -> {
                    val fontPosition = info.noticeConfig?.fontPosition ?: return@forEach
                    // The stored numeric position is mapped to display text, and that display
                    // text, not the number, is what the view model receives.
                    tv.text = FastPublish.FONT_POS.positionMapReceive(fontPosition.toInt())
                    viewModel.applyFastPublishValue(it.first, tv.text.toString())
                }

                FastPublish.PLAY_SPEED -> {
                    val spd = info.noticeConfig?.playSpeed ?: return@forEach
                    tv.text = FastPublish.FONT_POS.speedMapReceive(spd)
                    // As with position, the view model gets the mapped label shown in the row.
                    viewModel.applyFastPublishValue(it.first, tv.text.toString())
                }

                FastPublish.NOTICE_PLAY_MODE -> {
                    val playModeInt = info.noticeConfig?.playMode ?: return@forEach
                    tv.text = FastPublish.NOTICE_PLAY_MODE.playModeMapReceive(playModeInt.toInt())
                    // The mapped play-mode label goes to the view model, which drives
                    // noticePeriodLiveData and so the time rows' visibility.
                    viewModel.applyFastPublishValue(it.first, tv.text.toString())
                }

                FastPublish.NOTICE_START_TIME -> {
                    val date = info.noticeConfig?.startDatetime ?: return@forEach
                    // Parsed with the device's default time zone; SimpleDateFormat.parse throws
                    // ParseException if the text does not match this pattern.
                    val date2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)
                    val time = date2?.time
                    tv.text = SimpleDateFormat("yyyy-MM-dd").format(time)
                    // The row shows only the date, while the view model gets the full epoch
                    // milliseconds as a string.
                    viewModel.applyFastPublishValue(it.first, time.toString())
                }

                FastPublish.NOTICE_END_TIME -> {
                    val date = info.noticeConfig?.endDatetime ?: return@forEach
                    // Same conversion as the start time: full timestamp in, date-only label shown,
                    // epoch milliseconds stored.
                    val date2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)
                    val time = date2?.time
                    tv.text = SimpleDateFormat("yyyy-MM-dd").format(time)
                    viewModel.applyFastPublishValue(it.first, time.toString())
                }

                else -> Unit
            }
        }
    }


    override fun onPause() {
        // Hides the soft keyboard before the fragment pauses so it does not stay open over the
        // next screen.
        KeyboardHelper.getInstance().hide(activity)
        super.onPause()
    }

    /**
     * The binding is bound to main_container inside contentLayout, not to the container root.
     */
    override fun createBinding(): FragmentCmsPublishNoticeBinding {
        // The !! throws if the content layout has no main_container view.
        return FragmentCmsPublishNoticeBinding.bind(
            contentLayout.findViewById(R.id.main_container)!!
        )
    }

    override fun getContentLayoutId() = R.layout.fragment_cms_publish_notice
}
