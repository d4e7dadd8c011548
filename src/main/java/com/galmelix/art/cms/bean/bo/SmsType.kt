/*
 * Kinds of SMS sending, each with a fixed integer code: 0 for normal sending and 10 to 12 for the
 * others.
 */
package com.galmelix.art.cms.bean.bo

enum class SmsType(val code: Int) {

    /**
     * 普通发送
     */
    NORMAL(0),
    /**
     * 注销
     */
    LOGOUT(10),

    /**
     * 忘记密码
     */
    FORGET_PWD(11),

    /**
     * 注册
     */
    REGISTRY(12)
}
