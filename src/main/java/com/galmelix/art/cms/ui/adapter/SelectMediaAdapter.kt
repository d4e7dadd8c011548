/*
 * Shows a grid of ImageItem entries for one MediaType2, with an add placeholder in the last
 * position unless the type is fixed, and supports drag reordering. Taps and deletes go through a
 * weakly held ImageItemEventListener, and the placeholder reports a tap with a null item. Each
 * accepted move swaps entries in items, renumbers every sortNum from 1 and notifies the view.
 * getValidItems later returns the filled entries in that sortNum order.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsPlaceMediaBinding
import com.galmelix.art.cms.databinding.ItemCmsSelectMediaBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.galmelix.art.cms.ui.adapter.touch.ItemTouchListener
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference
import java.util.Collections

class SelectMediaAdapter(
    private var type: MediaType2,
    private val container: WeakReference<ImageItemEventListener>,
    private val spanCount: Int
) : RecycleBaseAdapter<ImageItem>(), ItemTouchListener {

    /**
     * Fixed types return 3 for every row, and onCreateViewHolder renders that as a normal media
     * cell. Otherwise the last row is 1, the placeholder, and every other row is 2. With four
     * items in a normal type, rows 0 to 2 show media and row 3 shows the placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        // 固定画作：没有添加占位
        if (type.isFix()) {
            return 3
        }
        return if (position == items.size - 1) {
            1
        } else {
            2
        }
    }

    fun getContainer() = container

    /**
     * Keeps gallery items only when materialUrl is non-empty and other items only when path is
     * non-empty. It then returns a new list sorted by sortNum ascending, and a null item list
     * gives an empty result.
     */
    fun getValidItems(): ArrayList<ImageItem> {
        val result = arrayListOf<ImageItem>()
        getItems()?.forEach {
            if (it.fromGallery) {
                if (it.materialUrl.isNullOrEmpty().not()) {
                    result.add(it)
                }
            } else {
                if (it.path.isNullOrEmpty().not()) {
                    result.add(it)
                }
            }
        }
        return ArrayList(result.sortedWith(SortNumComparator()))
    }

    fun getType() = type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is SelectMediaViewHolder) {
            val item = getItem(position)
            holder.bind(item, getType())
            holder.itemView.setOnClickListener {
                getContainer().get()?.onItemClick(item, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }
            holder.getBinding()
                .ivDelete.setOnClickListener { v ->
                    getContainer().get()?.onItemDelete(item)
                    BoeDataAutoTrackHelper.trackViewOnClick(v)
                }
        }

        if (holder is PlaceMediaViewHolder) {
            holder.itemView.setOnClickListener { v ->
                getContainer().get()?.onItemClick(null, position)
                BoeDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ItemCmsPlaceMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PlaceMediaViewHolder(binding, spanCount)
        } else {
            val binding = ItemCmsSelectMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SelectMediaViewHolder(binding, spanCount)
        }
    }


    /**
     * Refuses any move that touches the placeholder, so the placeholder stays last. Adjacent swaps
     * shift the items in between, so moving 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C,
     * A]. After that, sortNum is rewritten to match.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int, srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
        if (srcHolder is PlaceMediaViewHolder || targetHolder is PlaceMediaViewHolder) return false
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

    fun updateSortNum() {
        for (i in 0 until items.size) {
            getItem(i).sortNum = i + 1
        }
    }

    class SortNumComparator<T> : Comparator<T> {
        override fun compare(downData: T, nextData: T): Int {
            val rank1 = (downData as ImageItem).sortNum
            val rank2 = (nextData as ImageItem).sortNum
            return compareValues(rank1, rank2)
        }
    }
}
