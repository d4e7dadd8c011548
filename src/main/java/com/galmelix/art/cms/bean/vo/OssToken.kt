/*
 * Serializable credential set whose first four fields bind to capitalised JSON keys through
 * JsonProperty, imported here under the alias SerializedName; the bucket, CDN and endpoint fields
 * bind under their own names.
 */
package com.galmelix.art.cms.bean.vo

import java.io.Serializable

import com.fasterxml.jackson.annotation.JsonProperty as SerializedName

class OssToken : Serializable{
    @SerializedName("SecurityToken")
    var securityToken : String = ""

    @SerializedName("AccessKeyId")
    var accessKeyId : String = ""
    @SerializedName("AccessKeySecret")
    var accessKeySecret : String = ""
    @SerializedName("Expiration")
    var expiration : String = ""

    var bucketName: String = ""
    var imageCdn: String = ""

    var cdn: String = ""
    var endpoint: String = ""
    var endpointWeb: String = ""

}
