package unnamed

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String property stored in SharedPreferences under the property's name, read as defValue
 * until first written.
 */
class PrefDelegate(private val prefs: SharedPreferences, private val defValue: String) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String =
        prefs.getString(property.name, defValue) ?: defValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        prefs.edit().putString(property.name, value).apply()
    }
}
