/*
 * Spaces grid cells by column, taken as adapter position modulo spanCount, and puts one spacing
 * under every cell.
 */
package com.galmelix.art.cms.ui.adapter.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CmsMediaDecoration(private val spacing: Int, private val spanCount: Int) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spanCount 3 and spacing 4, column 0 gets left 8 and right 4, column 1 gets 4 and 4,
        // and column 2 gets 0 and 8.
        if (position % spanCount == 0) {
            outRect.left = 2 * spacing
            outRect.right = spacing
        } else if (position % spanCount < spanCount - 1) {
            outRect.right = spacing
            outRect.left = spacing
        } else {
            outRect.left = 0
            outRect.right = 2 * spacing
        }
        outRect.bottom = spacing
    }
}
