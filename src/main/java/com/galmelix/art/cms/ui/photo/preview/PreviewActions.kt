/*
 * Lets preview pages fetch their image by index and report deletions to the host activity.
 */
package com.galmelix.art.cms.ui.photo.preview

import com.galmelix.hzx.pesdk.bean.PicEditBean

interface PreviewActions {
    fun getPicEditBean(position: Int): PicEditBean?
    fun onImageDeleted(position: Int)
}
