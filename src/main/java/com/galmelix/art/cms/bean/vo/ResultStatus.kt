/*
 * Load outcomes with a string resource id for messages; both success states use 0.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.R

enum class ResultStatus(val msgId: Int) {

    SUCCESS(0),

    COMMON_ERROR(R.string.data_null_refresh),

    SUCCESS_HAS_MORE(0)

}
