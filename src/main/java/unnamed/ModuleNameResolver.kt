package unnamed

import java.lang.reflect.Method

/**
 * Resolves the module name of a class via reflection.
 */
private object ModuleNameResolver {

    /* The lazily initialized object that enables the optional retrieval of the module name by Java reflection. */
    private var cachedMethods: ModuleNameMethods? = null

    /* A dummy object that indicates that the [getModuleMethod] is not present.  */
    private val EMPTY = ModuleNameMethods(null, null, null)

    private class ModuleNameMethods(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val getNameMethod: Method?
    )

    /**
     * Looks up Class.getModule, Module.getDescriptor and ModuleDescriptor.name. Any lookup
     * failure, as on runtimes without modules, caches EMPTY so reflection is never retried.
     */
    private fun resolveMethods(continuation: BaseContinuationImpl): ModuleNameMethods {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            val getDescriptorMethod = continuation::class.java.classLoader.loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val getNameMethod = continuation::class.java.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")
            ModuleNameMethods(getModuleMethod, getDescriptorMethod, getNameMethod).also {
                cachedMethods = it
            }
        } catch (t: Exception) {
            EMPTY.also { cachedMethods = it }
        }
    }

    /**
     * Retrieves the name of the module, to which the given continuation belongs, by Java reflection.
     */
    fun getModuleName(continuation: BaseContinuationImpl): String? {
        // Resolved on the first call, then reused for every continuation.
        val methods = cachedMethods ?: resolveMethods(continuation)
        // Identity check: EMPTY marks that module lookup is unavailable.
        if (methods === EMPTY) return null
        val getModuleMethod = methods.getModuleMethod
        if (getModuleMethod != null) {
            // Any step can yield null, as an unnamed module has no descriptor; the result is then
            // null.
            val module = getModuleMethod.invoke(continuation::class.java)
            if (module != null) {
                val getDescriptorMethod = methods.getDescriptorMethod
                if (getDescriptorMethod != null) {
                    val descriptor = getDescriptorMethod.invoke(module)
                    if (descriptor != null) {
                        val getNameMethod = methods.getNameMethod
                        // A non-String result also gives null.
                        return getNameMethod?.invoke(descriptor) as? String
                    }
                }
            }
        }
        return null
    }

}
