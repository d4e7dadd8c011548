package com.galmelix.art.cms.ui.custom

/**
 * A callback that ignores the chosen operator. Internal, so CmsBottomOperatorView can use it as its default.
 */
internal object CmsOperatorNoopListener : (CmsOperatorType) -> Unit {
    override operator fun invoke(it: CmsOperatorType) {

    }

}
