/*
 * Adapts the inherited picture preview to video picking, allowing at most six items, refusing any
 * video of 500 MiB or more, and showing video-specific toasts when a count limit is hit.
 */
package com.galmelix.art.cms.ui.activity.publish

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.bo.ImageItem

class CmsVideoPreviewAct : CmsPicPreviewAct() {

    private val minUploadCount: Int = 2
    private val maxUploadCount = 6

    override fun showMinCountToast() {
        makeToast(R.string.cms_min_upload_video_count)
    }

    override fun showMaxCountToast() {
        showToast(String.format(getString(R.string.cms_max_upload_video_count), maxCount))
    }

    override fun canSelect(vo: ImageItem): Boolean {
        // 500 * 1024 * 1024 is 524,288,000 bytes, so a file of exactly that size is already
        // refused.
        val isValid = vo.size < 500 * 1024 * 1024
        if (!isValid) {
            showToast(String.format(getString(R.string.cms_max_upload_video_size, "500M")))
        }
        return isValid
    }

    override val maxCount: Int
        get() = maxUploadCount

    override val loaderId: Int
        get() = minUploadCount
}
