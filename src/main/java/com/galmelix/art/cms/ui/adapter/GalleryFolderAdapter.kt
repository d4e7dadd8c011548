/*
 * Lists gallery folders as square tiles of itemWidth pixels, each labelled with its
 * originalFilename. A tap reports the item and its position to the listener held weakly in
 * container, then passes the view to BoeDataAutoTrackHelper.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ItemCmsGalleryFolderBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference

class GalleryFolderAdapter constructor(
    val container: WeakReference<ImageItemListener>,
    // 宽度
    private val itemWidth: Int,
) :
    RecycleBaseAdapter<ImageItem>() {

    /**
     * The id is the row position, so it belongs to the row and not to the item in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is GalleryFolderViewHolder) {
            val vo = getItem(position)
            holder.bind(vo)
            // vo and position are captured at bind time. The listener call is skipped once
            // container's target has been cleared.
            holder.itemView.setOnClickListener {
                container.get()?.onItemSelect(vo, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 10000 is passed to the base adapter only while showEmpty is set. Every other
        // case gets a folder holder.
        return if (showEmpty && viewType == 10000) {
            super.onCreateViewHolder(parent, viewType)
        } else {
            GalleryFolderViewHolder(
                ItemCmsGalleryFolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                itemWidth
            )
        }
    }
}
