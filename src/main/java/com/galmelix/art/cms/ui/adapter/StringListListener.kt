/*
 * Callback delivering a list of strings together with a position.
 */
package com.galmelix.art.cms.ui.adapter

interface StringListListener {

    fun onStringsSelect(data: ArrayList<String>, pos: Int)
}
