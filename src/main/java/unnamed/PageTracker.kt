package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Knows which screens are alive (each CommonBaseActivity registers itself) and the last page
 * the user was taken to.
 */
object PageTracker {
    private val pages = LinkedHashMap<String, WeakReference<Activity>>()
    var lastPage: String = ""
        private set

    @JvmStatic
    fun register(className: String, activity: Activity) {
        pages[className] = WeakReference(activity)
    }

    @JvmStatic
    fun unregister(className: String) {
        pages.remove(className)
    }

    @JvmStatic
    fun hasActivity(cls: Class<out Activity>): Boolean = pages[cls.simpleName]?.get()?.isFinishing == false

    @JvmStatic
    fun trackPage(pageName: String) {
        lastPage = pageName
    }
}
