/*
 * Shows one gallery image as a square tile with its name and a pick-number badge. The preview is
 * loaded only when the item's materialUrl differs from the one bound last.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsGalleryImageBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager

class GalleryImageViewHolder constructor(val binding: ItemCmsGalleryImageBinding, width: Int) :
    RecyclerView.ViewHolder(binding.root) {
    private var materialUrl = ""
    init {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = width
        layoutParams.height = width
        itemView.layoutParams = layoutParams
    }

    fun bind(vo: ImageItem) {
        binding.tvName.text = vo.originalFilename
        // A sortNum of 0 means the item is not picked, so the badge is hidden.
        binding.tvSortNum.visibility = if (vo.sortNum == 0) View.GONE else View.VISIBLE
        binding.tvSortNum.text = "${vo.sortNum}"
        // The name and badge above are updated even when the image load is skipped.
        if (materialUrl.isNotEmpty() && materialUrl == vo.materialUrl) {
            return
        }
        // A null materialUrl is cached as empty, so the next bind loads again.
        materialUrl = vo.materialUrl ?: ""
        ImageLoaderManager.getInstance(itemView.context).apply {
            load(vo.previewUrl)
            resize(200, 200)
            placeholder(R.drawable.default_bg_cdb3dd)
            into(binding.ivImage)
        }

    }

}
