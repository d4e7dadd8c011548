/*
 * Fills one row with a message's type, creation time and plan name, and uses empty text for any
 * null field.
 */
package com.galmelix.art.cms.ui.activity.mine.msgcontent.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelix.art.cms.databinding.ItemCmsMsgListItemBinding
import com.galmelix.art.cms.ui.activity.mine.msgcontent.bean.CmsMsgItemBean

class CmsMsgListViewHolder(val binding: ItemCmsMsgListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {



    fun bind(item: CmsMsgItemBean) {
        binding.tvMessageType.text=item.messageType?:""
        // Each "T" becomes a space, so a date and time joined by T are shown as two separate
        // parts.
        binding.tvCreateTime.text=item.createDatetime?.replace("T"," ")?:""
        binding.tvPlanName.text=item.planName?:""
    }
}
