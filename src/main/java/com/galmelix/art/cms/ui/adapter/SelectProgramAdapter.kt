/*
 * Shows Program entries in a grid whose last position is always an add placeholder, and lets the
 * user drag programs to reorder them. Taps and deletes go to a weakly held ProgramActionListener,
 * which receives a null Program when the placeholder is tapped. After each accepted move, every
 * sortNum is rewritten to its 1-based position.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Program
import com.galmelix.art.cms.databinding.ItemCmsPlaceMediaBinding
import com.galmelix.art.cms.databinding.ItemCmsSelectMediaBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.adapter.touch.ItemTouchListener
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference
import java.util.Collections

class SelectProgramAdapter(
    private val container: WeakReference<ProgramActionListener>,
    private val spanCount: Int
) : RecycleBaseAdapter<Program>(), ItemTouchListener {

    /**
     * The last position is type 1, built as PlaceProgramViewHolder. Every other position is type
     * 2, built as SelectProgramViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size - 1) {
            1
        } else {
            2
        }
    }

    fun getContainer() = container

    /**
     * Gives each entry its 1-based index, so [A, B, C] ends with sortNum 1, 2 and 3. The entry
     * sitting at the placeholder position is numbered as well.
     */
    fun updateSortNum() {
        for (i in 0 until items.size) {
            getItem(i).sortNum = i + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is SelectProgramViewHolder) {
            val item = getItem(position)
            holder.bind(item)
            holder.itemView.setOnClickListener {
                getContainer().get()?.onProgramClick(item, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }
            holder.getBinding().ivDelete.setOnClickListener { v ->
                getContainer().get()?.onProgramDelete(item)
                BoeDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        if (holder is PlaceProgramViewHolder) {
            holder.itemView.setOnClickListener { v ->
                getContainer().get()?.onProgramClick(null, position)
                BoeDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ItemCmsPlaceMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PlaceProgramViewHolder(binding, spanCount)
        } else {
            val binding = ItemCmsSelectMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectProgramViewHolder(binding, spanCount)
        }
    }

    /**
     * Returns false when either holder is the placeholder, which keeps it last. Otherwise,
     * adjacent swaps carry the entry from fromPosition to toPosition and shift each entry between
     * them by one, before renumbering and notifying the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int, srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
        if (srcHolder is PlaceProgramViewHolder || targetHolder is PlaceProgramViewHolder) return false
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        updateSortNum()
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
}
