/*
 * Video picker built on CmsSelectPicAct: a cap of six items, edit mode 2, video-specific toasts, a
 * video preview screen and a per-item size limit.
 */
package com.galmelix.art.cms.ui.activity.publish

import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.CmsRequestCode
import com.galmelix.art.cms.bean.bo.ImageItem
import unnamed.ActivityStarter

class CmsSelectVideoAct : CmsSelectPicAct() {
    override val maxCount: Int
        get() {
            return 6
        }
    override val editMode: Int
        get() {
            return 2
        }

    override fun showMaxCountToast() {
        showToast(String.format(getString(R.string.cms_max_upload_video_count), maxCount))
    }

    override fun showMinCountToast() {
        makeToast(R.string.cms_min_upload_video_count)
    }

    override fun openPreview(vo: ImageItem) {
        // The preview gets the adapter's selection, the current folder's bucketId (null when no
        // folder is set) and the clicked video's path.
        ActivityStarter.startForResult(
            this,
            CmsVideoPreviewAct::class.java,
            CmsRequestCode.PICK_FROM_PREVIEW,
            "ARRAY" to adapter.selectedItems,
            "ID" to currentFolder?.bucketId,
            "PATH" to vo.path
        )
    }

    override fun canSelectImage(vo: ImageItem): Boolean {
        // vo.size is compared with 524,288,000 (500 × 1024 × 1024, which stays within Int range),
        // and anything at or above it gets a toast and false.
        val result = vo.size < 500 * 1024 * 1024
        if (!result) {
            showToast(String.format(getString(R.string.cms_max_upload_video_size, "500M")))
        }
        return result
    }
}
