/*
 * Fills an inflated container with info rows built from an array of CmsMineInfoSetOperator
 * entries; setItems clears the container and then calls addItemView once per entry, in order. Each
 * row shows detailsInfo either as a circle-cropped image or as text, and becomes clickable only
 * when its right icon is shown.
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
import com.task.force.commonacc.sdk.imageloader.ImageLoaderManager

class CmsMineInfoItemView : LinearLayout {

    private var containerLayout: ViewGroup

    private fun addItemView(operator: CmsMineInfoSetOperator, container: ViewGroup) {
        // Inflating against this without attaching gives the row LinearLayout.LayoutParams, so
        // each row gets weight 1 and the rows share the container's space equally.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.cms_mine_user_info_item_layout, this, false).apply {
                (layoutParams as? LinearLayout.LayoutParams)?.weight = 1F
            }

        val itemNameTv = itemView.findViewById<TextView>(R.id.cms_item_name)!!
        val itemIconView = itemView.findViewById<View>(R.id.cms_item_icon)!!
        val nameIcon = itemView.findViewById<ImageView>(R.id.cms_iv_icon)!!
        val itemInfoTv = itemView.findViewById<TextView>(R.id.cms_item_info_details)!!
        val rightIcon = itemView.findViewById<View>(R.id.cms_item_right_icon)!!

        itemNameTv.setText(operator.titleRes)
        itemIconView.visibility = if (operator.iconShow) View.VISIBLE else View.GONE
        itemInfoTv.visibility = if (operator.detailsShow) View.VISIBLE else View.GONE
        // INVISIBLE, unlike GONE, keeps the right icon's space, so rows with and without it stay
        // aligned.
        rightIcon.visibility = if (operator.iconRightShow) View.VISIBLE else View.INVISIBLE
        if (operator.iconShow) {   //显示icon
            // With the icon shown, detailsInfo is the image source: the loader is configured first
            // and into() comes last.
            val imageLoader = ImageLoaderManager.getInstance(context)
            imageLoader.load(operator.detailsInfo)
            imageLoader.placeholder(R.mipmap.cms_default_head_icon)
            imageLoader.circleCrop()
            imageLoader.into(nameIcon)
        } else {
            itemInfoTv.setText(operator.detailsInfo)
        }

        if (operator.iconRightShow) {
            // A null detailsInfo reaches the listener as "".
            itemView.setOnClickListener { operator.clickListener(operator.detailsInfo ?: "") }
        }

        container.addView(itemView)
    }

    fun setItems(operators: Array<CmsMineInfoSetOperator>) {
        containerLayout.removeAllViews()
        operators.forEach {
            addItemView(it, containerLayout)
        }
    }

    /**
     * Both constructors need an AttributeSet, so the view cannot be built from a Context alone. A
     * layout without cms_container_layout throws at the !!.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        containerLayout = inflate(context, R.layout.cms_mine_user_info_view_layout, this)
            .findViewById(R.id.cms_container_layout)!!
    }

    constructor(ctx: Context, attrs: AttributeSet, i: Int) : super(ctx, attrs, i) {
        containerLayout = inflate(context, R.layout.cms_mine_user_info_view_layout, this)
            .findViewById(R.id.cms_container_layout)!!
    }
}
