package unnamed

/**
 * Numbers outside mainland China, checked by the E.164 limits: a 1-3 digit country code and a
 * national number of digits only, at most 15 digits together and at least 7.
 */
object PhoneNumberUtils {
    fun isValidNumber(phone: String?, countryCode: String?): Boolean {
        val cc = countryCode?.trim() ?: return false
        if (phone == null || !phone.matches(Regex("\\d+")) || !cc.matches(Regex("\\d{1,3}"))) return false
        return phone.length + cc.length in 7..15
    }

    fun isPhoneValid(phone: String?, countryCode: String?) = isValidNumber(phone, countryCode)
}

object PhoneNumberChecker {
    fun isValid(phone: String?, countryCode: String?) = PhoneNumberUtils.isValidNumber(phone, countryCode)
}
