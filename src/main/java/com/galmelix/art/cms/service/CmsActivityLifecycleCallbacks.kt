/*
 * Shows a floating view over CMS activities while the upload service reports that it is running.
 * Each BaseCmsAct gets the shared view attached when it starts and detached when it stops, and the
 * view is shown once resuming has finished. Other activities are ignored.
 */
package com.galmelix.art.cms.service

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.galmelix.art.cms.ui.activity.BaseCmsAct
import com.galmelix.art.cms.ui.custom.floating.inner.FloatingView

class CmsActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPostResumed(activity: Activity) {
        if (activity is BaseCmsAct) {
            if (CmsUploadService.isRunning()) {
                // This runs after onActivityStarted has attached the view, so show acts on a view
                // that is already in this activity.
                FloatingView.instance.show()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is BaseCmsAct && CmsUploadService.isRunning()) {
            FloatingView.instance.attachTo(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is BaseCmsAct && CmsUploadService.isRunning()) {
            FloatingView.instance.detachFrom(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
