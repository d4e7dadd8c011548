/*
 * Wraps one QR code string to be sent for checking.
 */
package com.galmelix.art.cms.bean

class QrCodeCheckReq {
    var code: String

    constructor(code: String) {
        this.code = code
    }
}
