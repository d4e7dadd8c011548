package unnamed

import android.app.Application
import com.galmelix.art.cms.service.CmsActivityLifecycleCallbacks

/**
 * App-wide setup that CmsApplication delegates: the upload bubble follows the visible CMS screen.
 */
object AppInitializer {
    @JvmStatic
    fun attach(application: Application) {
        application.registerActivityLifecycleCallbacks(CmsActivityLifecycleCallbacks())
    }
}
