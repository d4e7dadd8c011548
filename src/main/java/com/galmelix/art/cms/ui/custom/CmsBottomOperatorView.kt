/*
 * Shows a bottom bar of operator buttons built from a list of CmsOperatorType values, plus an
 * optional cancel row. showOperators rebuilds both button rows on each call: the first five
 * operators go in the first row and any others go in a second row. Every tap, including cancel, is
 * reported through clickListener with the operator's type.
 */
package com.galmelix.art.cms.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.galmelix.art.cms.R

class CmsBottomOperatorView : LinearLayout {
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    private val containerLayout: ViewGroup
    private val containerLayoutNext: ViewGroup
    private val cancelLayout: ViewGroup

    /**
     * The host sets this to receive taps; each click reads the current value, so it can be
     * replaced after showOperators.
     */
    var clickListener: (CmsOperatorType) -> Unit = CmsOperatorNoopListener


    init {
        val root = inflate(context, R.layout.cms_bottom_operator_layout, this)
        containerLayout = root.findViewById(R.id.container_layout)!!
        containerLayoutNext = root.findViewById(R.id.container_layout_next)!!
        cancelLayout = root.findViewById(R.id.cancel_layout)!!
        cancelLayout.setOnClickListener {
            clickListener(CmsOperatorType.CANCEL)
        }
    }

    private fun addOperatorView(operatorType: CmsOperatorType, group: ViewGroup) {
        // The item is inflated against this LinearLayout without attaching, so it gets
        // LinearLayout params, which are then given weight 1 to share the row equally.
        val operatorView = LayoutInflater.from(context).inflate(R.layout.item_cms_operator, this, false)
        val layoutParams = operatorView.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.weight = 1f
        // A PLACEHOLDER keeps the bare item layout, but it still takes a share of the width and
        // still fires clickListener.
        if (operatorType != CmsOperatorType.PLACEHOLDER) {
            val iconView: ImageView = operatorView.findViewById(R.id.iv_operator_icon)!!
            iconView.setImageResource(operatorType.iconRes)
            val titleView: TextView = operatorView.findViewById(R.id.tv_operator_title)!!
            titleView.text = context.getString(operatorType.titleRes)
        }
        operatorView.setOnClickListener {
            clickListener(operatorType)
        }
        group.addView(operatorView)
    }

    fun showOperators(cmsBottomOperators: List<CmsOperatorType>, showCancel: Boolean) {
        cancelLayout.visibility = if (showCancel) View.VISIBLE else View.GONE
        // Both rows are emptied first, so repeated calls replace the buttons instead of adding to
        // them.
        containerLayout.removeAllViews()
        containerLayoutNext.removeAllViews()
        // With seven operators, five go to the first row and two go to the second, which is then
        // shown.
        if (cmsBottomOperators.size > 5) {
            containerLayoutNext.visibility = View.VISIBLE
            for (type in cmsBottomOperators.subList(0, 5)) {
                addOperatorView(type, containerLayout)
            }
            for (type in cmsBottomOperators.subList(5, cmsBottomOperators.size)) {
                addOperatorView(type, containerLayoutNext)
            }
        } else {
            containerLayoutNext.visibility = View.GONE
            for (type in cmsBottomOperators) {
                addOperatorView(type, containerLayout)
            }
        }
    }
}
