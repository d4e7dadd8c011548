/*
 * Shows a preview of the notice plan passed in under the "BO" extra, and lets the user delete it
 * or open the fast republish screen for it. afterInit wires the two buttons, observes the view
 * model's plan data and the "CMS_REPUBLISH_CODE" event, and then requests the plan. Each delivery
 * of plan data copies the notice fields into plan and calls refreshPreview. refreshPreview uses
 * the private helpers to turn the notice config into size, speed, colour and position settings,
 * then starts the marquee.
 */
package com.galmelix.art.cms.ui.activity.plan

import android.app.Activity
import android.view.View
import androidx.activity.viewModels
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.FastPublish
import com.galmelix.art.cms.bean.vo.FontPosition
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.bean.vo.PublishType
import com.galmelix.art.cms.databinding.ActivityCmsNoticePreviewBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.activity.publish.republish.CmsRepublishFastAct
import com.galmelix.art.cms.viewmodel.CmsAuditViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.ActivityStarter
import unnamed.ContextUtils
import unnamed.PlanDeleteHelper
import unnamed.clicks

class CmsNoticePreViewAct : BaseCmsAct() {
  private val auditViewModel by viewModels<CmsAuditViewModel>()
  private lateinit var binding: ActivityCmsNoticePreviewBinding
  override fun getLayoutId(): Int {
    return R.layout.activity_cms_notice_preview
  }

  override fun initContentView() {
    binding = ActivityCmsNoticePreviewBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)
    initBlackActionBar()
    titleView.setText(R.string.cms_plan_notice_preview)
    applyDarkStyle()
  }

  /**
   * Gives the base class the activity-scoped audit view model.
   */
  override val viewModel: CmsAuditViewModel
    get() = auditViewModel

  override fun afterInit() {
    super.afterInit()
    binding.btnDelete.clicks { deleteNotice() }
    binding.btnRepublish.clicks {
      ActivityStarter.startForResult(this@CmsNoticePreViewAct, CmsRepublishFastAct::class.java, CmsRequestCode.FAST_REPUBLISH,
          "TYPE" to PublishType.NOTICE, "BO" to plan)
    }
    viewModel.planData.observe(this) { data ->
      plan.noticeConfig = data.noticeConfig
      plan.noticeContent = data.noticeContent
      val btnRepublish = binding.btnRepublish
      // Only a status equal to TO_BE_RELEASED's code gets the publish label, and any other status
      // gets the republish label; a null status is compared as -100.
      btnRepublish.text =
          if ((data.publishStatus ?: -100) == AuditPublishStatus.TO_BE_RELEASED.code) "发布" else "重新发布"
      // The button row is made visible only after plan data has arrived.
      binding.btnContainer.visibility = View.VISIBLE
      refreshPreview()
    }
    LiveEventBus.get("CMS_REPUBLISH_CODE", String::class.java).observe(this) { code ->
      plan.code = code
      viewModel.fetchPlan(plan)
    }
    viewModel.fetchPlan(plan)
  }

  private fun deleteNotice() {
    // Only on a successful delete does the screen return RESULT_OK and close.
    PlanDeleteHelper(this, viewModel).delete(plan) {
      showToast("删除成功")
      setResult(Activity.RESULT_OK)
      finish()
    }
  }

  private fun refreshPreview() {
    // Every helper below dereferences noticeConfig with !!, so this guard keeps them from
    // throwing.
    if (plan.noticeConfig == null) return
    // Each refresh adds the same observer again, and LifecycleRegistry ignores repeated additions.
    lifecycle.addObserver(binding.previewLayout)
    val preview = binding.previewLayout
    // Every size comes from the declared layout height, so the view needs a fixed pixel height.
    preview.setupMarquee(preview.layoutParams.height.toFloat())
    preview.setBgHeight(computeBgHeight(preview.layoutParams.height))
    preview.setSpeed(getPlaySpeedValue())
    preview.setTextSize(computeFontSize(preview.layoutParams.height))
    preview.setTextColor(getFontColorValue())
    preview.setRelativePosition(getFontPositionCode())
    preview.setBgTextColor(getBgColorValue())
    preview.setTextAndStart(plan.noticeContent ?: "")
  }

  private fun getBgColorValue(): Int {
    // Stays 0, which is fully transparent, when the colour is null, empty or "transparent" in any
    // letter case.
    var color = 0
    if (plan.noticeConfig!!.backgroundColor != null
        && !plan.noticeConfig!!.backgroundColor.isNullOrEmpty()
        && !plan.noticeConfig!!.backgroundColor.equals("transparent", ignoreCase = true)) {
      color = ContextUtils.parseColor(plan.noticeConfig!!.backgroundColor!!)
    }
    return color
  }

  // The configured background height is relative to a reference height of 56
  private fun computeBgHeight(itemHeight: Int): Int {
    if (plan.noticeConfig!!.backgroundHeight == null) {
      return 0
    }
    // For example, an item height of 112 and a backgroundHeight of 28 give 112 / 56 * 28 = 56. Any
    // value of 56 or more uses the full height, and the float result is truncated.
    val h = if (plan.noticeConfig!!.backgroundHeight!! >= 56) {
      itemHeight
    } else {
      itemHeight / 56f * plan.noticeConfig!!.backgroundHeight!!
    }
    return h.toInt()
  }

  private fun getFontColorValue(): Int {
    var color = 0
    if (plan.noticeConfig!!.fontColor != null
        && !plan.noticeConfig!!.fontColor.isNullOrEmpty()
        && !plan.noticeConfig!!.fontColor.equals("transparent", ignoreCase = true)) {
      color = ContextUtils.parseColor(plan.noticeConfig!!.fontColor!!)
    }
    return color
  }

  // The font size is a percentage of the preview height
  private fun computeFontSize(height: Int): Float {
    // A null fontSize defaults to 4. For example, a height of 200 gives 200 / 100 * 4 = 8, and
    // then 8 * 0.75 = 6.
    val t = plan.noticeConfig!!.fontSize?.toFloat() ?: 4f
    val h = height / 100f * t
    return h * 0.75f
  }


  /** 将请求码映射成文字息传递参数 */
  private fun getFontPositionCode(): Int {
    val fontPositionValue =
        plan.noticeConfig!!.fontPosition ?: FontPosition.TOP.reqCode
    return FastPublish.FONT_POS.positionMap(
        FastPublish.FONT_POS.positionMapReceive(fontPositionValue))
  }

  private fun getPlaySpeedValue(): Float {
    // A missing speed falls back to the string "3.0" before mapping.
    val speed = plan.noticeConfig!!.playSpeed ?: "3.0"
    return FastPublish.PLAY_SPEED.speedMap(FastPublish.PLAY_SPEED.speedMapReceive(speed))
  }

  /**
   * Reads the extra on every access. When it is absent or is not a Plan, a new empty Plan is
   * returned each time.
   */
  val plan: Plan
    get() = intent.getSerializableExtra("BO") as? Plan ?: Plan()
}
