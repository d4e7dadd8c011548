package com.galmelix.art.cms.ui.photo.preview.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galmelix.art.cms.bean.bo.ImageItem
import com.galmelix.art.cms.ui.photo.preview.PreViewCutImageFrag

/**
 * Gives a ViewPager one PreViewCutImageFrag per entry, with every page sharing one corner radius.
 * The images list only sets the count, and a null list gives zero pages.
 */
class PreviewCutImagePagerAdapter(fm: FragmentManager, private var images: List<ImageItem>?, private val corner: Float = 0f) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return images?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // Only the index is passed, and each page fetches its image from the host activity by that
        // index.
        return PreViewCutImageFrag.newInstance(position, corner)
    }
}
