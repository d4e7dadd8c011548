/*
 * A settings row with a left icon, title, unread badge and right icon. The constructors look up
 * the child views once, and bind fills them from a CmsMineItem. Clicks on the inner container go
 * to clickListener with the bound item, so a click does nothing until bind has run.
 */
package com.galmelix.art.cms.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmelix.art.cms.R

/**
 *Description:  设置项列表栏目
 **/
class CmsMineItemView : LinearLayout {

    private var container: ViewGroup
    private var leftIcon: ImageView
    private var nameView: TextView
    private var redMessageView: TextView
    private var rightIcon: ImageView

    /**
     * Set only by bind.
     */
    private lateinit var operator: CmsMineItem

    /**
     * Read at click time, so it can be assigned before or after bind.
     */
    var clickListener: (CmsMineItem) -> Unit = {}

    fun bind(cmsMineSetOperator: CmsMineItem, messageCount: Int = 0) {
        this.operator = cmsMineSetOperator
        leftIcon.setImageResource(cmsMineSetOperator.iconLeftRes)
        nameView.setText(cmsMineSetOperator.titleRes)
        rightIcon.setImageResource(cmsMineSetOperator.iconRightRes)
        redMessageView.apply {
            if (messageCount > 0) {
                visibility = View.VISIBLE
                // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". Zero or a negative
                // count hides the badge.
                text = if (messageCount > 99) "99+" else messageCount.toString()
            } else {
                visibility = View.GONE
            }
        }
        // Each bind replaces the listener. The lambda reads operator when clicked, so it passes
        // the most recently bound item.
        container.setOnClickListener { clickListener(operator) }
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        val v = inflate(context, R.layout.cms_mine_set_item_layout, this)
        container = v.findViewById(R.id.cms_container_layout)!!
        leftIcon = v.findViewById(R.id.cms_item_left_icon)!!
        nameView = v.findViewById(R.id.cms_item_name)!!
        redMessageView = v.findViewById(R.id.cms_item_red_message)!!
        rightIcon = v.findViewById(R.id.cms_item_right_icon)!!
    }

    constructor(ctx: Context, attrs: AttributeSet, i: Int) : super(ctx, attrs, i) {
        val v = inflate(context, R.layout.cms_mine_set_item_layout, this)
        container = v.findViewById(R.id.cms_container_layout)!!
        leftIcon = v.findViewById(R.id.cms_item_left_icon)!!
        nameView = v.findViewById(R.id.cms_item_name)!!
        redMessageView = v.findViewById(R.id.cms_item_red_message)!!
        rightIcon = v.findViewById(R.id.cms_item_right_icon)!!
    }
}
