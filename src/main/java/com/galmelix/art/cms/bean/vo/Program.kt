/*
 * Serializable, selectable record of one program with its timing, preview, publish and edit
 * content, resolution, ownership and usage fields. Equality and hashing both depend only on id, so
 * these objects behave as one entry per id in sets and maps.
 */
package com.galmelix.art.cms.bean.vo

import com.galmelix.art.cms.bean.SelectAble
import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty as JsonName

class Program : Serializable, SelectAble {

    var id: Int? = null
    var name: String? = ""
    var code: Long? = null

    /**
     * 时间长
     */
    var totalTime: String = ""
    var previewImgUrl: String? = ""
    var previewUrl: String? = null
    var deviceType: String? = ""
    var publishHtml: String? = ""
    var publishJson: String? = ""
    var editHtml: String? = ""
    var resolutionWidth: Int? = null
    var resolutionHeight: Int? = null
    var orgId: Int? = null
    var topOrgId: Int? = null

    var createDatetime: String? = ""

    /**
     * 更新时间
     */
    var updateDatetime: String? = ""

    var state: String? = ""

    /**
     * 使用标记
     */
    var useNum: Int? = null

    var author: String? = ""

    var planCount: Int? = null

    /**
     * Both key and seq default to the string "0", not to empty.
     */
    var key: String = "0"
    /**
     * 序号
     */
    var seq: String = "0"


    var programStatus: Int? = null

    var sortNum: Int = 0

    /**
     * Pins the JSON key to exactly isUsed.
     */
    @JsonName("isUsed")
    var isUsed: Boolean? = null

    var plans: List<Plan>? = null

    /**
     * The getter rebuilds the value from width and height on each read, e.g. 1920 and 1080 give
     * "1920x1080", so an assigned value is never returned.
     */
    var resolution: String? = null
        get() = "${resolutionWidth}x${resolutionHeight}"

    override var isSelected: Boolean = false

    /**
     * Only id is compared, so two programs with the same id are equal even when every other field
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Program

        if (id != other.id) return false

        return true
    }

    /**
     * Names over 15 characters are cut to their first 15 plus "...", e.g. a 20-character name
     * becomes 18 characters; a null name gives "".
     */
    fun getShowName(): String {
        return if ((name?.length ?: 0) > 15) {
            name?.substring(0, 15) + "..."
        } else name ?: ""
    }

    /**
     * A null id hashes to 0, consistent with equals treating null ids as equal.
     */
    override fun hashCode(): Int {
        return id ?: 0
    }
}
