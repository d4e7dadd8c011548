/*
 * Splits a two-column list by position parity: even items sit left and odd items sit right, with
 * full spacing on the outer edge and half toward the middle.
 */
package com.galmelix.art.cms.ui.adapter.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CmsProgramDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        when (position % 2) {
            0 -> {
                outRect.left = spacing
                outRect.right = spacing / 2
            }
            else -> {
                outRect.left = spacing / 2
                outRect.right = spacing
            }
        }
        // Half on top and half on the bottom add up to one spacing between rows; an odd spacing
        // rounds down, so 5 gives 2.
        outRect.bottom = spacing / 2
        outRect.top = spacing / 2
    }
}
