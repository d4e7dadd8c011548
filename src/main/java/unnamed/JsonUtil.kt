/*
 * Holds one shared Gson instance for writing beans and reading single objects.
 */
package unnamed

import com.google.gson.Gson

/** JSON text of beans (Gson). */
object JsonUtil {
    private val gson = Gson()

    fun toJSONString(value: Any?): String = gson.toJson(value)

    fun <T> parseObject(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
