package com.galmelix.art.cms.ui.custom

/**
 * A callback that ignores the chosen operator. It can be used only within this file.
 */
private object CmsOperatorNoopListener : (CmsOperatorType) -> Unit {
    override operator fun invoke(it: CmsOperatorType) {

    }

}
