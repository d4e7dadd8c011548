/*
 * Shows subclass-supplied pages in a ViewPager2 with a tab strip whose titles come from the same
 * list. initContentView reads loadPages once, backs the pager with a FragmentStateAdapter that
 * creates each page fragment by position, and attaches XTabLayoutMediator, which calls styleTab
 * for each tab. styleTab gives tab 0 the selected look and the others the unselected look.
 * afterInit then adds TabStyleListener so the look follows later selection changes.
 */
package com.galmelix.art.cms.ui.activity

import android.annotation.SuppressLint
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galmelix.art.cms.R
import com.galmelix.art.cms.ui.custom.xTab.XTabLayout
import com.galmelix.art.cms.ui.custom.xTab.XTabLayoutMediator
import com.galmelix.art.cms.ui.fragment.IGalleryBaseFragment
import unnamed.ContextUtils

abstract class BaseVpAct: BaseCmsAct() {

    lateinit var viewPage: ViewPager2
    lateinit var tabLayout: XTabLayout

    /*注意点：所有的fragment都必须继承自指定类*/
    private var pages : List<Pair<String,IGalleryBaseFragment>> = emptyList()

    abstract fun loadPages(): List<Pair<String,IGalleryBaseFragment>>

    abstract val viewPagerId: Int

    abstract val tabLayoutId: Int

    /**
     * Each tab gets a fresh view sized to 15% of the screen width; a layout without tv_item_top
     * still gets the view but no title or styling.
     */
    private fun styleTab(tab: XTabLayout.Tab, i: Int) {
        val tabView = layoutInflater.inflate(R.layout.item_cms_vp,null)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.width = ContextUtils.percentOfScreenWidth(this,0.15f)
        tabView.layoutParams = params
        val tv: TextView? = tabView.findViewById(R.id.tv_item_top)
        if(tv != null){
            // Tab 0 is given the selected look here, so this matches the pager only when it starts
            // on page 0.
            if(i == 0){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                tv.setTextColor(ContextCompat.getColor(ContextUtils.contextOf(tv),R.color.color_cms_btn_primary))
            }else{
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                tv.setTextColor(ContextCompat.getColor(ContextUtils.contextOf(tv),R.color.gray))
            }
            tv.text = pages[i].first
        }
        tab.setCustomView(tabView)
    }

    override fun initContentView() {

        viewPage = findViewById<ViewPager2>(viewPagerId)!!
        tabLayout = findViewById<XTabLayout>(tabLayoutId)!!

        // 初始化数据（由子类提供）
        pages = loadPages()

        viewPage.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // The order of pages fixes both the page index and the tab title at that index; an
            // entry that is not a Fragment fails here with a ClassCastException.
            override fun createFragment(position: Int) = pages[position].second as Fragment

            override fun getItemCount() = pages.size
        }
        XTabLayoutMediator(tabLayout, viewPage, true){ tab, pos ->
                styleTab(tab,pos)
            }.attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun afterInit() {
        super.afterInit()
        tabLayout.addOnTabSelectedListener(TabStyleListener())
    }

    /**
     * Only restyles the title, 18sp in the primary button colour when selected and 16sp gray when
     * unselected, the same values styleTab uses; reselecting changes nothing.
     */
    class TabStyleListener: XTabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: XTabLayout.Tab){
            val tabView = tab.getCustomView()
            if(tabView != null){
                val tvSelected: TextView? = tabView.findViewById(R.id.tv_item_top)
                if(tvSelected != null){
                    tvSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                    tvSelected.setTextColor(ContextCompat.getColor(ContextUtils.contextOf(tvSelected),R.color.color_cms_btn_primary))
                }
            }
        }

        override fun onTabReselected(tab: XTabLayout.Tab) {
        }

        override fun onTabUnselected(tab: XTabLayout.Tab) {
            val tabView = tab.getCustomView()
            if(tabView != null){
                val tvSelected: TextView? = tabView.findViewById(R.id.tv_item_top)
                if(tvSelected != null){
                    tvSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                    tvSelected.setTextColor(ContextCompat.getColor(ContextUtils.contextOf(tvSelected),R.color.gray))
                }
            }
        }
    }

}
