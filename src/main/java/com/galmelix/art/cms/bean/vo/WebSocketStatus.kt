/*
 * Connection lifecycle and message events of a socket, as enum states.
 */
package com.galmelix.art.cms.bean.vo

enum class WebSocketStatus {

    // socket状态
    ON_OPEN,
    ON_FAILURE,
    ON_CLOSING,

    ON_MESSAGE,

    ON_CLOSED
}
