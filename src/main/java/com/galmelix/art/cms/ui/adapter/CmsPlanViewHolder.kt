/*
 * Binds one plan row. It loads a cover with 10dp rounded corners, fills in the name, nickname and
 * recent-update text, and sets a spanned publish status. It shows an audit button only when
 * auditing is allowed and the plan is being checked.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.AuditPublishStatus
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.databinding.ItemCmsPlanBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.applySpannedText
import unnamed.context
import unnamed.dpToPx

class CmsPlanViewHolder(private val binding: ItemCmsPlanBinding) : RecyclerView.ViewHolder(binding.root) {


    fun bind(vo: Plan, showAudit: Boolean) {
        // Notice plans never load previewImgUrl. Only the notice error image is set before
        // display.
        if (vo.isNotice()) {
            val loader = ImageLoaderManager.getInstance(itemView.context)
            loader.error(R.mipmap.ic_plan_notice)
            loader.displayWithRadius(context.dpToPx(10).toFloat(), binding.ivPlanCover)
        } else {
            // The loader is configured with load and placeholder first, and displayWithRadius is
            // called last to apply them to the view.
            val loader = ImageLoaderManager.getInstance(itemView.context)
            loader.load(vo.previewImgUrl)
            loader.placeholder(R.drawable.default_bg_cdb3dd)
            loader.displayWithRadius(context.dpToPx(10).toFloat(), binding.ivPlanCover)
        }
        binding.tvPlanName.text = vo.getShowName()
        binding.tvUserNickname.text = vo.userNickname
        binding.tvUpdateTime.text = vo.getRecentTime(vo.updateDatetime)
        // 审核按钮隐藏时仍占位
        binding.tvAudit.visibility =
            if (showAudit && vo.publishStatus == AuditPublishStatus.CHECKING.code) View.VISIBLE else View.INVISIBLE
        binding.tvAudit.text = context.getString(R.string.cms_btn_audit)
        binding.tvPlanStatus.applySpannedText(vo.publishStatusSpan)
    }
}
