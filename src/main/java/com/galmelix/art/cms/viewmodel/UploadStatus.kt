package com.galmelix.art.cms.viewmodel

/**
 * State of a media upload / publish; code travels as the "TYPE" result extra.
 */
enum class UploadStatus(val code: Int) {
    START_UPLOAD(0),
    SUCCESS(1),
    FAILED(2),
}
