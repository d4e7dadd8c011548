/*
 * Adapter for device rows built on RecycleBaseAdapter. Each bind passes the adapter-wide
 * ActionStyle to CmsDeviceViewHolder and then replaces the row's click listeners. The row click
 * reports onDeviceSelect, and the holder's selectedView reports onDeviceRemove. The listener is
 * held through a WeakReference, so callbacks are silently skipped once it is gone.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.databinding.ItemCmsDeviceBinding
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper
import java.lang.ref.WeakReference

class DeviceAdapter(var type: ActionStyle, val container: WeakReference<DeviceClickListener>) :
    RecycleBaseAdapter<Device>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemCmsDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CmsDeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders of other types are skipped, so only CmsDeviceViewHolder rows get data and
        // listeners.
        val holder = holder as? CmsDeviceViewHolder
        if (holder != null) {
            val vo = getItem(position)
            holder.bind(vo, type)
            holder.itemView.setOnClickListener {
                when (type) {
                    // In ADD_TO_GROUP, tapping an already-selected device is tracked but does not
                    // call onDeviceSelect. The early return stops the click from being tracked
                    // twice.
                    ActionStyle.ADD_TO_GROUP -> {
                        if (vo.isSelected) {
                            BoeDataAutoTrackHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }
                        container.get()?.onDeviceSelect(vo, position)
                    }

                    else -> {
                        container.get()?.onDeviceSelect(vo, position)
                    }
                }
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Attached after bind, so it targets the widget chosen for the current style. If
            // selectedView is still null, no remove listener is set.
            holder.selectedView?.setOnClickListener {
                container.get()?.onDeviceRemove(vo, position)
                BoeDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
