/*
 * Binds one program tile: a selection tick, the name, a cover resized through percentOf, a status
 * badge, and a cover image with 10dp rounded corners. The SelectionMode decides whether the tick
 * container shows at all. For SELECT_WITHOUT_EXPIRED, programs with status 2 can neither show the
 * tick nor appear selected.
 */
package com.galmelix.art.cms.ui.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.databinding.ItemCmsProgramBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.context
import unnamed.dpToPx
import unnamed.percentOf

class CmsProgramViewHolder(binding: ItemCmsProgramBinding) : RecyclerView.ViewHolder(binding.root) {

    var binding: ItemCmsProgramBinding = binding
        private set

    fun bind(vo: Program, type: SelectionMode) {
            // In SELECT_WITHOUT_EXPIRED, a status-2 program reads as unselected even if
            // vo.isSelected is true.
            binding.ivSelect.isSelected = if (type == SelectionMode.SELECT_WITHOUT_EXPIRED) {
                vo.isSelected && vo.programStatus  != 2
            } else {
                vo.isSelected
            }
            // && binds tighter than ||, so SELECT always shows the container, while
            // SELECT_WITHOUT_EXPIRED shows it only when programStatus is not 2.
            binding.iconSelectContainer.isVisible = type == SelectionMode.SELECT || type == SelectionMode.SELECT_WITHOUT_EXPIRED && vo.programStatus != 2
            binding.tvProgramName.text = vo.getShowName()
            binding.ivProgramCover.layoutParams.apply {
                width = this.percentOf(0.44f)
                height = this.percentOf(0.44f)
            }
            // isUsed true takes priority over status 2 and gets the gold badge. When neither
            // holds, the badge text is left as is but hidden below.
            if (vo.isUsed == true) {
                binding.statusTv.run {
                    setBackgroundResource(R.drawable.bg_cms_gold_corner_5)
                    text = "发布中"
                }
            } else if (vo.programStatus == 2) {
                binding.statusTv.run {
                    setBackgroundResource(R.drawable.bg_cms_999999_corner_5)
                    text = "已失效"
                }
            }
            binding.statusTv.isVisible = vo.isUsed == true || vo.programStatus == 2
            val loader = ImageLoaderManager.getInstance(itemView.context)
            loader.load(vo.previewImgUrl)
            loader.placeholder(R.drawable.default_bg_cdb3dd)
            loader.displayWithRadius(context.dpToPx(10).toFloat(), binding.ivProgramCover)

    }
}
