/*
 * Wraps one bound item of the placement screen; on creation it sets width and height from the same
 * ContextUtils.percentSize result with factor 0.2933f, giving square cells.
 */
package com.galmelix.art.cms.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.databinding.ItemCmsPlaceMediaBinding
import unnamed.ContextUtils

/**
 * @description: 节目投放界面
 */
class PlaceMediaViewHolder(bindingView: ItemCmsPlaceMediaBinding, widthPercent: Int) :
    RecyclerView.ViewHolder(bindingView.root) {
    init {
        val item = itemView.layoutParams
        item.width = ContextUtils.percentSize(item, 0.2933f)
        item.height = ContextUtils.percentSize(item, 0.2933f)
    }

}
