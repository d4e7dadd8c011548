package unnamed

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * and the thread-safety mode [mode].
 */
fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when (mode) {
    // SYNCHRONIZED runs the initializer at most once under a lock. PUBLICATION may run it
    // concurrently but keeps the first result. NONE has no synchronization and is for
    // single-thread use.
    LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
    LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
    LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
}

/**
 * Creates a new synchronized instance of the [Lazy] that uses the specified initialization function
 * [initializer].
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
