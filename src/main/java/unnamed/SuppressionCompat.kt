package unnamed

import java.lang.reflect.Method

public open class SuppressionCompat {

    /**
     * Creates an instance of default implementation of Random.
     */
    public open fun createRandom(): Random {
        // Callers get a fresh DefaultRandom each time.
        return DefaultRandom()
    }

    /**
     * Records [exception] as suppressed in [cause] through Throwable.addSuppressed,
     * when that method is available.
     */
    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found no method, the safe call does nothing and the exception is not
        // recorded.
        ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
    }

    private object ReflectionCache {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            // Reflection happens once, when ReflectionCache is first accessed. It scans only
            // public methods.
            val throwableMethods = Throwable::class.java.methods

            var addSuppressedMethod: Method? = null
            for (method in throwableMethods) {
                // The match needs the name plus parameterTypes.singleOrNull() being Throwable. The first
                // match wins.
                if (method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java) {
                    addSuppressedMethod = method
                    break
                }
            }

            this.addSuppressedMethod = addSuppressedMethod
            var getSuppressedMethod: Method? = null
            for (method in throwableMethods) {
                if (method.name == "getSuppressed") {
                    getSuppressedMethod = method
                    break
                }
            }
        }
    }
}
