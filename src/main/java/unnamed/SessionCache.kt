package unnamed

/**
 * Values kept in memory for the current login only; cleared when the session is reset.
 */
class SessionCache private constructor() {
    private val values = HashMap<String, Any?>()

    fun clear() {
        values.clear()
    }

    companion object {
        private val instance = SessionCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
