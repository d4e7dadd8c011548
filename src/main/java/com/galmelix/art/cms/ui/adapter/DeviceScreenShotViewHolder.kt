/*
 * Shows one device screenshot tile. The name is set on every bind, but the image is reloaded only
 * when the url differs from the one this holder last loaded. The status string selects a
 * DeviceScreenShotStatus, and that status's placeholder is shown when there is no url.
 */
package com.galmelix.art.cms.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.DeviceScreenShot
import com.galmelix.art.cms.bean.vo.DeviceScreenShotStatus
import com.galmelix.art.cms.databinding.ItemCmsDeviceScreenShotBinding
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager
import unnamed.sizeByRatio

class DeviceScreenShotViewHolder constructor(val binding: ItemCmsDeviceScreenShotBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The last url loaded into this holder. While it is empty, the next bind always loads.
     */
    private var url: String = ""

    /**
     * Width and height come from the same sizeByRatio call, so the tile is square.
     */
    init {
        itemView.layoutParams.width = itemView.layoutParams.sizeByRatio(0.2933F)
        itemView.layoutParams.height = itemView.layoutParams.sizeByRatio(0.2933F)
    }

    fun bind(deviceScreenShot: DeviceScreenShot) {
        binding.tvName.text = deviceScreenShot.name
        // The comparison ignores case, so a bound "A.png" followed by "a.png" skips the reload.
        if (url.isNotEmpty() && url.equals(deviceScreenShot.url, true)) {
            return
        }
        // If no status value matches, the image and the cached url stay as they were.
        DeviceScreenShotStatus.values().firstOrNull {
            it.stringValue == deviceScreenShot.status
        }?.let { status ->
            if (deviceScreenShot.url.isNullOrEmpty()) {
                url = ""
                status.placeHolderResId?.let {
                    binding.ivScreenShot.setImageResource(it)
                }
            } else {
                deviceScreenShot.url?.let {
                    url = it
                    ImageLoaderManager.getInstance(itemView.context).apply {
                        load(it)
                        placeholder(R.drawable.default_bg_cdb3dd)
                        into(binding.ivScreenShot)
                    }
                }
            }
        }
    }
}
