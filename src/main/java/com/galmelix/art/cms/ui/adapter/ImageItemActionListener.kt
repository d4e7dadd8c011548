/*
 * Callback for an action on an ImageItem and for selection changes.
 */
package com.galmelix.art.cms.ui.adapter

import com.galmelix.art.cms.bean.bo.ImageItem

interface ImageItemActionListener {
    fun onItemAction(data: ImageItem, pos: Int)

    fun onSelectionChange()
}
