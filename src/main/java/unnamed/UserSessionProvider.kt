package unnamed

/**
 * Gives screens and view models the user session services.
 */
interface UserSessionProvider {
    val userSession: UserSessionManager get() = sessionInstance

    companion object {
        val sessionInstance: UserSessionManager by lazy { UserSessionManager() }
    }
}
