package com.galmelix.art.cms.ui.custom.xTab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Tab strip of the ViewPager2 screens (BaseVpAct). A Material TabLayout whose tabs are
 * [XTabLayout.Tab], so listeners (added through TabLayout.addOnTabSelectedListener) and the
 * mediator work on this class's own types.
 */
class XTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    class Tab : TabLayout.Tab()

    interface OnTabSelectedListener : BaseOnTabSelectedListener<Tab>

    /** Every tab of this layout is an [XTabLayout.Tab]. */
    override fun createTabFromPool(): TabLayout.Tab = Tab()
}
