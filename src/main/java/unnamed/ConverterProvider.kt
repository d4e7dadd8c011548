package unnamed

/**
 * Object-to-object conversions between layers (e.g. database rows to business objects). Mappings
 * are registered once at start (BoMapping) and used through `converter`.
 */
interface ConverterProvider {
    val mappingDao: Mappings get() = Mappings
    val converter: Mappings get() = Mappings

    object Mappings {
        private val objectMappings = HashMap<Pair<Class<*>, Class<*>>, Function2<Any, Any, Unit>>()
        private val listMappings = HashMap<Pair<Class<*>, Class<*>>, Function2<List<Any>, ArrayList<Any>, Unit>>()

        @Suppress("UNCHECKED_CAST")
        fun <A, B> addObjectMapping(from: Class<A>, to: Class<B>, mapper: (A, B) -> Unit) {
            objectMappings[from to to] = mapper as Function2<Any, Any, Unit>
        }

        @Suppress("UNCHECKED_CAST")
        fun <A, B> addListMapping(from: Class<A>, to: Class<B>, mapper: (List<A>, ArrayList<B>) -> Unit) {
            listMappings[from to to] = mapper as Function2<List<Any>, ArrayList<Any>, Unit>
        }

        /** Converts with the registered list mapping; fails if none is registered for the pair. */
        @Suppress("UNCHECKED_CAST")
        fun <A, B> convertList(list: List<A>, from: Class<A>, to: Class<B>): List<B> {
            val mapper = listMappings[from to to] ?: error("no list mapping ${from.name} -> ${to.name}")
            val result = ArrayList<Any>()
            mapper(list as List<Any>, result)
            return result as List<B>
        }
    }
}
