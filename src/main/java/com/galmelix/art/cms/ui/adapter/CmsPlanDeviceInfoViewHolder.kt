/*
 * Binds a plan summary row: the idle, offline and play device counts, plus an empty-plan view. It
 * also exposes the row's three entry views.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Plan
import com.galmelix.art.cms.databinding.ItemCmsPlanDeviceInfoBinding

class CmsPlanDeviceInfoViewHolder(private val binding: ItemCmsPlanDeviceInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * These stay null until bind has run, so a caller must bind before reading them.
     */
    var firstView: View? = null
        private set
    var secondView: View? = null
        private set
    var thirdView: View? = null
        private set

    fun bind(vo: Plan) {
        binding.tvIdleCount.text = vo.deviceStatus.idle.toString()
        binding.tvOfflineCount.text = vo.deviceStatus.offline.toString()
        binding.tvPlayCount.text = vo.deviceStatus.play.toString()
        // The empty view shows only when planCount is exactly 0. Any other value hides it.
        binding.noPlanView.visibility = if (vo.planCount == 0) View.VISIBLE else View.GONE
        firstView = binding.firstEntryView
        secondView = binding.secondEntryView
        thirdView = binding.thirdEntryView
    }
}
