/*
 * Serializable page of ImageItem results; pageNo, pageCount and totalCount all start at 1 and list
 * starts empty.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.bo.ImageItem

import java.io.Serializable

class MaterialListPage : Serializable{
    var pageNo = 1
    var pageCount = 1
    var totalCount = 1
    var list = arrayListOf<ImageItem>()
}
