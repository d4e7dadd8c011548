/*
 * Keeps gallery screens in push order as weak references, so the newest one can be reached without
 * holding finished screens in memory. CmsApplication pushes a screen when it is created and
 * removes it when it is destroyed.
 */
package com.galmelix.art.cms

import android.content.Context
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity
import unnamed.ContextUtils
import java.lang.ref.WeakReference
import java.util.Stack

class ActivityStack {
    private val activities = Stack<WeakReference<IGalleryBaseActivity>>()

    fun runOnActivity(from: Context? = null, process: (activity: IGalleryBaseActivity) -> Unit) {
        // 优先使用栈顶的界面
        val activity = getTopActivity() ?: (from as? IGalleryBaseActivity)
        if (activity != null) {
            process(activity)
        }
    }

    fun getTopActivity(): IGalleryBaseActivity? {
        if (activities.isEmpty()) return null
        return activities.lastElement().get()
    }

    fun removeActivity(activity: IGalleryBaseActivity) {
        if (!activity.isFinishing) {
            activity.finish()
        }
        // Scans from the top so only the newest matching entry is removed.
        var i = activities.size - 1
        while(i >= 0) {
            if (activities[i].get() == activity) {
                activities.removeAt(i)
                break
            }
            i--
        }
    }

    fun finishAll() {
        for (item in activities) {
            val activity = item.get()
            activity?.finish()
            item.clear()
        }
        activities.clear()
    }

    fun pushActivity(activity: IGalleryBaseActivity) {
        activities.add(ContextUtils.weakReference(activity))
    }
}
