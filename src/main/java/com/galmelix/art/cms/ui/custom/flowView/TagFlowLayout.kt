package com.galmelix.art.cms.ui.custom.flowView

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A [FlowLayout] filled from a [FlowAdapter]; tapping a tag reports its position.
 */
class TagFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    fun interface OnTagClickListener {
        /** The return value tells whether the click was consumed. */
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    private var onTagClickListener: OnTagClickListener? = null

    /** Setting an adapter replaces all tags with the adapter's views. */
    var adapter: FlowAdapter<*>? = null
        set(value) {
            field = value
            removeAllViews()
            value ?: return
            for (position in 0 until value.count) {
                val view = value.createView(this, position) ?: continue
                view.setOnClickListener {
                    onTagClickListener?.onTagClick(it, position, this)
                }
                addView(view)
            }
        }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        onTagClickListener = listener
    }
}
