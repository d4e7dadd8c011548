/*
 * Click and delete callbacks for ImageItem cells; SelectMediaAdapter passes null when its
 * placeholder is tapped.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.bo.ImageItem

interface ImageItemEventListener {
    fun onItemClick(data: ImageItem?, pos: Int)
    fun onItemDelete(data: ImageItem)
}
