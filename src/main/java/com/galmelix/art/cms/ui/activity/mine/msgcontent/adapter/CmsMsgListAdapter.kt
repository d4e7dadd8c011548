/*
 * Shows message items as rows and passes row taps to a listener that the adapter holds only
 * weakly, so the adapter does not keep that listener alive. onCreateViewHolder builds a message
 * row holder unless the base class handles the empty case. onBindViewHolder then fills the row and
 * attaches its click handler.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.databinding.ItemCmsMsgListItemBinding
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemBean
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference

class CmsMsgListAdapter(msgContainer: WeakReference<CmsMsgItemClickListener?>) : RecycleBaseAdapter<CmsMsgItemBean>() {

    /**
     * Once the listener has been garbage-collected, taps are still tracked but no callback runs.
     */
    private val listenerRef: WeakReference<CmsMsgItemClickListener?>

    init {
        this.listenerRef = msgContainer
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        (holder as? CmsMsgListViewHolder)?.let { viewHolder ->
            val item = getItem(position)
            viewHolder.bind(item)
            // The handler is set again on each bind, so a recycled row reports the item it shows
            // now, not the one it showed before.
            holder.itemView.setOnClickListener { view ->
                listenerRef.get()?.onItemClick(item)
                // Tracking runs whether or not a listener is still reachable.
                BoeDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 空视图处理
        if (showEmpty && viewType == 10000) {
            return super.onCreateViewHolder(parent, viewType)
        }
        return CmsMsgListViewHolder(
            ItemCmsMsgListItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }


}
