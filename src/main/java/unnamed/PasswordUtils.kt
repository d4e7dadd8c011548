package unnamed

/**
 * Password and e-mail rules of the account screens.
 */
object PasswordUtils {
    // 8 to 16 characters with at least one letter, one digit and one of the listed symbols (the
    // rule CmsUserChangePwdAct checks inline).
    private val PASSWORD = Regex("^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[~!@#$%^&*()_+`\\-={}:\";'<>,./|]).{8,16}$")
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    fun isPasswordValid(password: String?) = password != null && PASSWORD.matches(password)

    fun isValidPassword(password: String?) = isPasswordValid(password)

    fun isEmailValid(email: String?) = email != null && EMAIL.matches(email)
}
