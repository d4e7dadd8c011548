/*
 * Shows the media items passed in the launching Intent in a full-screen pager. The pager opens at
 * the index given by the "FLAG" extra, and an "n/total" counter tracks the visible page.
 * initContentView binds the layout, fills the pager and registers this activity as the page
 * listener; only onPageSelected does any work. The back icon closes the screen.
 */
package com.galmelix.art.cms.ui.activity.publish

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.databinding.ActivityCmsVideoViewerBinding
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.photo.preview.adapter.PreviewPagerAdapter
import unnamed.ViewBindingUtils

class CmsVideoViewerAct : BaseCmsAct(), ViewPager.OnPageChangeListener {

    protected lateinit var binding: ActivityCmsVideoViewerBinding
    protected lateinit var adapter: PreviewPagerAdapter

    private fun getFlag(): Int {
        return intent.getIntExtra("FLAG", 0)
    }

    private fun getImageList(): ArrayList<ImageItem> {
        // A missing extra, or an "ARRAY" extra that is not a list, falls back to an empty list, so
        // the pager is empty and the counter reads 1/0.
        return intent.getSerializableExtra("ARRAY") as? ArrayList<ImageItem> ?: ArrayList()
    }

    override fun getLayoutId(): Int = R.layout.activity_cms_video_viewer

    override fun afterInit() {
        super.afterInit()
        ViewBindingUtils.onClick(binding.ivPreviewBack) {
            finish()
        }
    }

    override fun initContentView() {
        topLayout.visibility = View.GONE
        // The binding attaches to the existing main_container view inside contentLayout rather
        // than inflating a new one; the !! throws if that id is absent.
        binding = ActivityCmsVideoViewerBinding.bind(contentLayout.findViewById<View>(R.id.main_container)!!)

        adapter = PreviewPagerAdapter(supportFragmentManager, getImageList(), 222)
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(this)

        binding.viewPager.currentItem = getFlag()
        // The counter is one-based: a FLAG of 2 with five items shows 3/5.
        binding.pageIndexView.text = String.format("%s/%s", getFlag() + 1, getImageList().size)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The total is read from the Intent again on every page change rather than cached.
        binding.pageIndexView.text = String.format("%s/%s", position + 1, getImageList().size)
    }
}
