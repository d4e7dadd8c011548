/*
 * Serializable, selectable device group record; defaultGroup is not stored but worked out from
 * groupId on each read.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.SelectAble

import java.io.Serializable

class DeviceGroup : Serializable, SelectAble {
    var groupId: Int = 0
    var groupName : String = ""
    var orgId: Int = 0
    var topOrgId: Int? = 0
    var description: String? = ""
    var createDatetime: String? = ""
    var updateDatetime: String? = ""
    var createId: Int? = 0
    var updateId: Int? = 0
    var state: String? = ""
    var version: Int? = 0
    var orgName: String? = ""
    var num : Int? = 0
    override var isSelected = false
    /**
     * A group counts as default when groupId is 0, so a freshly built instance reports true until
     * groupId is set.
     */
    val defaultGroup : Boolean
        get() = groupId == 0

}
