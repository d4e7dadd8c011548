/*
 * Lists the fixed entries of a menu. Each entry pairs a title string resource with a left icon and
 * a right icon drawable, and all three entries use the same right arrow icon.
 */
package com.galmelix.art.cms.ui.custom

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galmelix.art.cms.R

enum class CmsMineItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconLeftRes: Int,
    @DrawableRes val iconRightRes: Int
) {
    MESSAGE(
        titleRes = R.string.cms_mine_message,
        iconLeftRes = R.mipmap.ic_cms_mine_msg,
        iconRightRes = R.mipmap.arrow_right,
    ),
    COUNT_SECURITY(
        titleRes = R.string.cms_mine_security,
        iconLeftRes = R.mipmap.ic_cms_mine_security,
        iconRightRes = R.mipmap.arrow_right,
    ),
    FEED_BACK(
        titleRes = R.string.cms_mine_feedback,
        iconLeftRes = R.mipmap.ic_cms_mine_feedback,
        iconRightRes = R.mipmap.arrow_right,
    )
}
