package unnamed

import android.app.Application
import com.galmelix.art.cms.service.CmsActivityLifecycleCallbacks
import com.liulishuo.filedownloader.FileDownloader

/**
 * App-wide setup that CmsApplication delegates: the upload bubble follows the visible CMS screen,
 * and FileDownloader (used by the app updater) is set up.
 */
object AppInitializer {
    @JvmStatic
    fun attach(application: Application) {
        application.registerActivityLifecycleCallbacks(CmsActivityLifecycleCallbacks())
        FileDownloader.setup(application)
    }
}
