/*
 * Event carrying a page type code, plus optional photo URL and phone fields the sender may fill
 * in.
 */
package com.galmelix.art.cms.bean.event

class CmsMineUsrInfoEvent(val type: Int) {
    var photoUrl: String? = null
    var countryCode: String? = null
    var phoneNum: String? = null


    /**
     * Page type values 1 to 3 intended for the constructor's type argument.
     */
    companion object {
        /**
         * 安全页面
         */
        val SECURITY_PAGE_TYPE = 1


        /**
         *  我的页面
         */
        val MINE_PAGE_TYPE = 2

        /**
         * 头像框页面
         */
        val USER_PHOTO_PAGE_TYPE = 3

    }
}
