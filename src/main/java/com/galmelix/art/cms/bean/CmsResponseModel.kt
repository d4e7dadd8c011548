/*
 * Generic wrapper whose code and message back the BaseModel getters and setters. setMsg turns a
 * null message into an empty string, and data stays null until it is set.
 */
package com.galmelix.art.cms.bean

import com.task.force.commonacc.sdk.http.BaseModel

class CmsResponseModel<T>: BaseModel() {
    private var code: Int = 0
    var message:String = ""
    var data:T?=null

    override fun getCode(): Int {
        return code
    }

    override fun getMsg(): String {
        return message
    }

    override fun setCode(code: Int) {
        this.code = code
    }

    override fun setMsg(msg: String?) {
        this.message = msg?:""
    }
}
