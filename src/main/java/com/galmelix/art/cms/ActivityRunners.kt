package com.galmelix.art.cms

import android.content.Context
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity

/** Runs [process] on the activity at the top of this stack; does nothing if there is none. */
fun ActivityStack.runWithActivity(process: (activity: IGalleryBaseActivity) -> Unit) = runOnActivity(null, process)

/**
 * Runs [process] on the app's top activity, or on this context when the stack has none and this
 * context is one of the app's activities.
 */
fun Context.runOnActivity(process: (activity: IGalleryBaseActivity) -> Unit) =
    CmsApplication.instance.activityStack.runOnActivity(this, process)
