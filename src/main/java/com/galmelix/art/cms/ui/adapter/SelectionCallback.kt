/*
 * Callbacks for select-all, clear-all and confirm actions during selection.
 */
package com.galmelix.art.cms.ui.adapter

interface SelectionCallback {
    fun onSelectAll()
    fun onClearAll()
    fun onConfirm()
}
