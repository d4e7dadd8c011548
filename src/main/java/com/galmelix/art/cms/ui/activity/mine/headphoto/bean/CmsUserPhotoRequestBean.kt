/*
 * Serializable holder for a user photo value, empty by default.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto.bean

import java.io.Serializable

/**
 * @describe 用户头像
 */
open class CmsUserPhotoRequestBean : Serializable {
    var photo: String =""
}
