/*
 * Serializable pair of a string id and a nullable flag read from JSON key isUsed.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty as JsonName

class ProgramStatus : Serializable {
    var id: String? = null
    @JsonName("isUsed")
    var isUsed: Boolean? = null
}
