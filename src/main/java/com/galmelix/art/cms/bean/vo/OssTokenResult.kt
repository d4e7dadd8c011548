/*
 * Pairs a success flag, false by default, with a token that stays null unless set.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class OssTokenResult : Serializable{
    var result = false
    var token : OssToken? = null
}
