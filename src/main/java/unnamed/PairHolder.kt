package unnamed

/**
 * second is untyped (Any?), unlike the T-typed first.
 */
class PairHolder<T>(
    val first: T? = null,
    val second: Any? = null,
    extra: Int? = null // accepted but not stored
)
