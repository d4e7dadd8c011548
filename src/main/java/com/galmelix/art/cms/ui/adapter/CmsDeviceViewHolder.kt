/*
 * Binds one device row: the name, a spanned status line, and one action widget picked by the
 * ActionStyle passed in. Every named ActionStyle branch writes the visibility of all four widgets.
 * MORE, NORMAL_ICON_MULTI and SMALL_ICON_MULTI also store their widget in selectedView, which the
 * adapter reads after bind to attach a remove listener.
 */
package com.galmelix.art.cms.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.bean.vo.Device
import com.galmelix.art.cms.databinding.ItemCmsDeviceBinding
import unnamed.applySpannedText

class CmsDeviceViewHolder(private val binding: ItemCmsDeviceBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Publicly settable, unlike the group holder's. NONE and ADD_TO_GROUP do not assign it, so it
     * keeps any value from an earlier bind.
     */
    var selectedView: View? = null

    fun bind(vo: Device, type: ActionStyle) {
        binding.tvDeviceName.text = vo.name
        binding.tvDeviceStatus.applySpannedText(vo.getStatusTextSpan())
        when (type) {
            ActionStyle.NONE -> {
                binding.ivMultiChoose.visibility = View.GONE
                binding.moreView.visibility = View.GONE
                binding.tvAddOpertator.visibility = View.GONE
                binding.ivSmallChoose.visibility = View.GONE
            }
            // The add button's selected state and its spanned label both come from vo, so its look
            // follows the item's isSelected flag.
            ActionStyle.ADD_TO_GROUP -> {
                binding.ivMultiChoose.visibility = View.GONE
                binding.moreView.visibility = View.GONE
                binding.ivSmallChoose.visibility = View.GONE
                binding.tvAddOpertator.visibility = View.VISIBLE
                binding.tvAddOpertator.isSelected = vo.isSelected
                binding.tvAddOpertator.applySpannedText(vo.getSelectedTextSpan())
            }

            ActionStyle.MORE -> {
                selectedView = binding.moreView

                binding.ivMultiChoose.visibility = View.GONE
                binding.ivSmallChoose.visibility = View.GONE
                binding.moreView.visibility = View.VISIBLE
                binding.tvAddOpertator.visibility = View.GONE
            }

            ActionStyle.NORMAL_ICON_MULTI -> {
                selectedView = binding.ivMultiChoose

                binding.ivMultiChoose.visibility = View.VISIBLE
                binding.ivMultiChoose.isSelected = vo.isSelected
                binding.ivSmallChoose.visibility = View.GONE
                binding.moreView.visibility = View.GONE
                binding.tvAddOpertator.visibility = View.GONE
            }

            ActionStyle.SMALL_ICON_MULTI -> {
                selectedView = binding.ivSmallChoose

                binding.ivMultiChoose.visibility = View.GONE
                // The big multi icon is hidden and unselected here. The small icon's selected
                // state is left unchanged.
                binding.ivMultiChoose.isSelected = false
                binding.ivSmallChoose.visibility = View.VISIBLE
                binding.moreView.visibility = View.GONE
                binding.tvAddOpertator.visibility = View.GONE
            }

            else -> {}
        }
    }
}
