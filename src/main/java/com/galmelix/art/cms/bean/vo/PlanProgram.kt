/*
 * Describes a program placed in a plan, with its resolution, preview, display duration and
 * ordering fields.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

class PlanProgram : Serializable {
    var id: Int? = null
    var resolution: String? = null//分辨率
    var resolutionHeight: Int? = null
    var resolutionWidth: Int? = null
    var sortNum: Int = 0
    var name: String? = ""
    var previewImgUrl: String? = ""
    var totalTime:String = ""

    var key: String = "0"
    var seq:String = "0"

    /**
     * Equality looks only at id, so programs with the same id match even when key, seq or sortNum
     * differ, and two with null ids are equal.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(javaClass != other?.javaClass) {
            return false
        }
        other as PlanProgram
        if(id != other.id) {
            return false
        }
        return true
    }

    /**
     * Hashes the id alone to stay consistent with equals; a null id hashes to 0.
     */
    override fun hashCode(): Int {
        return id ?: 0
    }
}
