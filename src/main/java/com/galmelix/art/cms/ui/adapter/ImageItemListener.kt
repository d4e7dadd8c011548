/*
 * Callback reporting which ImageItem was selected and at what position.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.bo.ImageItem

interface ImageItemListener {

    fun onItemSelect(data: ImageItem, pos: Int)
}
