/*
 * One shared result code, so the code that sets it and the code that checks it compare the same
 * value.
 */
package com.galmelix.art.cms.bean

object CmsResultCode {
    const val REPUBLISH_SELECTED_DEVICE_CANCEL = 1111
}
