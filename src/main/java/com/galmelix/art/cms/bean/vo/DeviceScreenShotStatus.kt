package com.galmelix.art.cms.bean.vo

/**
 * Screenshot state of one device as sent over the screenshot socket (DeviceScreenShot.status,
 * DeviceScreenShotRes.status), with the image shown while there is no screenshot url.
 */
enum class DeviceScreenShotStatus(val stringValue: String, val placeHolderResId: Int?) {
    LOADING("loading", android.R.drawable.ic_popup_sync),
    OFFLINE("offline", android.R.drawable.presence_offline),
    COMPLETE("complete", null),
}
