/*
 * Adapter for device-group rows built on RecycleBaseAdapter. Each bind passes the adapter-wide
 * SelectStyle to CmsDeviceGroupViewHolder and then replaces the row's click listeners. The
 * listener is held through a WeakReference, so callbacks stop once it has been collected.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.DeviceGroup
import com.galmelix.art.cms.databinding.ItemCmsDeviceGroupBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference

class DeviceGroupAdapter(var type: SelectStyle, val container: WeakReference<DeviceGroupListener>) :
    RecycleBaseAdapter<DeviceGroup>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemCmsDeviceGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CmsDeviceGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val holder = holder as? CmsDeviceGroupViewHolder
        if (holder != null) {
            val vo = getItem(position)
            holder.bind(vo, type)

            // A tap anywhere on the row reports onGroupRemove with the item and its position.
            holder.itemView.setOnClickListener {
                container.get()?.onGroupRemove(vo, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Only a selectedView stored by bind gets this listener, which reports onGroupSelect.
            // In NONE and NORMAL, selectedView may still hold the view from an earlier bind.
            holder.selectedView?.setOnClickListener {
                container.get()?.onGroupSelect(vo, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
