package unnamed

/**
 * Mainland China mobile numbers and device names.
 */
object PhoneRegexUtils {
    // 11 digits: 1, then 3-9, then nine digits.
    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    // Letters, digits, CJK ideographs and "_", 1 to 15 characters (the add-device input filter).
    private val DEVICE_NAME = Regex("^[a-zA-Z0-9\\u4E00-\\u9FA5_]{1,15}$")

    fun isMobile(phone: String?) = phone != null && MOBILE.matches(phone)

    fun isMobileNumber(phone: String?) = isMobile(phone)

    fun isMobileValid(phone: String?) = isMobile(phone)

    fun isPhoneIdRegexs(name: String?) = name != null && DEVICE_NAME.matches(name)
}

/** Mainland China mobile number (used when the area code is 86). */
fun String.isTelNumber() = PhoneRegexUtils.isMobile(this)
