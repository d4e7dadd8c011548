package com.galmelix.art.cms.ui.custom.xTab

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Keeps an [XTabLayout] in step with a ViewPager2: one tab per page, selection both ways, and
 * (with autoRefresh) tabs rebuilt when the adapter's data changes. [tabConfig] styles each tab.
 */
class XTabLayoutMediator(
    tabLayout: XTabLayout,
    viewPager: ViewPager2,
    autoRefresh: Boolean,
    tabConfig: (tab: XTabLayout.Tab, position: Int) -> Unit
) {
    private val mediator = TabLayoutMediator(tabLayout, viewPager, autoRefresh) { tab, position ->
        tabConfig(tab as XTabLayout.Tab, position)
    }

    fun attach() = mediator.attach()
}
