/*
 * Lets an adapter reorder its data when a dragged row passes another.
 */
package com.galmelix.art.cms.ui.adapter.touch

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchListener {
    fun onItemMove(fromPosition: Int, toPosition: Int, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean
}
