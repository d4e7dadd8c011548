/*
 * Drives drag reordering for a RecyclerView. ItemTouchHelper asks this callback which directions a
 * row may move, and it forwards each accepted move to the ItemTouchListener so the data can be
 * reordered. A long press starts a drag, and swiping is turned off.
 */
package com.galmelix.art.cms.ui.adapter.touch

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.galmelix.art.cms.ui.adapter.PlaceMediaViewHolder

class CmsMediaItemTouchHelper(private val adapter: ItemTouchListener) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when {
            // Placeholder holders get no flags, so they can be neither dragged nor swiped.
            viewHolder is PlaceMediaViewHolder -> {
                makeMovementFlags(0, 0)
            }
            // A grid allows dragging in all four directions so that a cell can reach its
            // neighbours in other rows and columns.
            recyclerView.layoutManager is GridLayoutManager -> {
                makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.UP or
                        ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN, 0)
            }
            else -> {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
            }
        }

    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A row only trades places with a row of the same view type; returning false leaves the
        // adapter untouched for that target.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        adapter.onItemMove(
                viewHolder.absoluteAdapterPosition,
                target.absoluteAdapterPosition,
                viewHolder,
                target
        )
        // The listener's Boolean result is not checked; the move is always reported as done.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

}
