/*
 * Holds one shared Gson instance for writing beans and reading lists.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** JSON text of beans (Gson). */
object JsonUtils {
    private val gson = Gson()

    fun toJSONString(value: Any?): String = gson.toJson(value)

    /**
     * The runtime List<clazz> type makes Gson build clazz elements rather than maps.
     */
    fun <T> parseArray(json: String?, clazz: Class<T>): List<T>? =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
}
