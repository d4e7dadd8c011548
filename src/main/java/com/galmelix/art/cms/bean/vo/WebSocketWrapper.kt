/*
 * Pairs a socket status with a payload of any type.
 */
package com.galmelix.art.cms.bean.vo

class WebSocketWrapper<T>(val status: WebSocketStatus, val data: T)
