/*
 * Sizes each folder tile to a square of the given width and shows the item's originalFilename as
 * its label.
 */
package com.galmelix.art.cms.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsGalleryFolderBinding

class GalleryFolderViewHolder constructor(private val binding: ItemCmsGalleryFolderBinding, width: Int) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // The cast needs the inflated root to carry RecyclerView layout params, or it throws.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = width
        layoutParams.height = width
        itemView.layoutParams = layoutParams
    }

    fun bind(vo: ImageItem) {
        binding.tvName.text = vo.originalFilename
    }


}
