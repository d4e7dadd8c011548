package com.galmelix.art.cms.ui.custom.flowView

import android.view.View

/**
 * Supplies the tag views of a [TagFlowLayout], one per item of [datas].
 */
abstract class FlowAdapter<T>(private val datas: List<T>) {

    val count: Int get() = datas.size

    /** Returns the view for the item at [position]; null leaves that item out. */
    abstract fun getView(layout: FlowLayout, position: Int, t: T): View?

    internal fun createView(layout: FlowLayout, position: Int): View? = getView(layout, position, datas[position])
}
