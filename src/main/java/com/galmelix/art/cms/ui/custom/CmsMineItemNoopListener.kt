/*
 * Defines a callback for CmsMineItem, private to this file, that ignores its argument.
 */
package com.galmelix.art.cms.ui.custom

private object CmsMineItemNoopListener : (CmsMineItem) -> Unit {
    override fun invoke(it: CmsMineItem) {

    }
}
