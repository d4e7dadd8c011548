/*
 * A process-wide holder for one EnFloatingView that can be shown, moved between activity content
 * containers and dismissed. The container is held by a weak reference. If attachTo runs before
 * show, the container is only remembered, and show later adds the new view to it. Background and
 * progress calls go to the current view and do nothing while there is none.
 */
package com.galmelix.art.cms.ui.custom.floating.inner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import unnamed.appContext
import unnamed.dp2px
import unnamed.percentLayoutHeight
import unnamed.percentWidth
import unnamed.toWeakReference

class FloatingView private constructor() {

    companion object {
        /**
         * A lazily created singleton; the synchronized mode stops two threads from each building
         * an instance.
         */
        val instance: FloatingView by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FloatingView() }

        private fun doDetach(instance: FloatingView) {
            val view = instance.floatingView ?: return
            // The view is removed only if it is attached and the container is still reachable. The
            // field is cleared either way, so the next show builds a new view.
            if (ViewCompat.isAttachedToWindow(view) && instance.containerRef?.get() != null) {
                instance.containerRef?.get()?.removeView(view)
            }
            instance.floatingView = null
        }
    }

    private var floatingView: EnFloatingView? = null
    private var containerRef: WeakReference<FrameLayout>? = null
    private fun ensureView(context: Context) {
        synchronized(this) {
            // The view is created only once, with the application context, until doDetach clears
            // it. Layout params are set after it is added to the remembered container, if there is
            // one.
            if (floatingView == null) {
                floatingView = EnFloatingView(context.applicationContext).also {
                    attachView(it)
                    it.layoutParams = createLayoutParams()
                }
            }
        }
    }

    private fun attachView(view: EnFloatingView) {
        // With no remembered container the view still exists but stays unattached until
        // attachToContainer runs.
        val container = containerRef?.get() ?: return
        container.addView(view)
    }

    private fun Activity?.getContentLayout(): FrameLayout? {
        if (this == null) return null
        return try {
            // Returns null when the activity's content view is not a FrameLayout or the lookup
            // throws.
            window.decorView.findViewById<View>(android.R.id.content) as? FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            percentWidth(.18f), percentLayoutHeight(0.13f)
        ).apply {
            gravity = Gravity.START or Gravity.TOP
            setMargins(appContext().dp2px(7), appContext().dp2px(130), appContext().dp2px(7), 0)
        }
    }

    fun show(): FloatingView {
        ensureView(context = appContext())
        return this
    }

    fun attachTo(activity: Activity): FloatingView {
        val container = activity.getContentLayout()
        if (container != null) {
            attachToContainer(container)
        }
        return this
    }

    fun attachToContainer(container: FrameLayout): FloatingView {
        // Before show has run, only the container is remembered for ensureView to use later.
        if (floatingView == null) {
            containerRef = container.toWeakReference()
            return this
        }
        val view = floatingView ?: return this
        // Already inside this container, so it is not moved again.
        if (view.parent === container) {
            return this
        }

        containerRef?.get()?.let { oldContainer ->
            if (view.parent === oldContainer) {
                containerRef?.get()?.removeView(floatingView)
            }
        }
        containerRef = container.toWeakReference()
        try {
            // Any exception from addView, such as Android's error when the view still has a
            // different parent, is swallowed. The reference still points at the new container.
            container.addView(floatingView)
        } catch (_: Exception) {
        }

        return this
    }

    fun detachFrom(activity: Activity): FloatingView {
        val container = activity.getContentLayout()
        if (container != null) {
            detachFromContainer(container)
        }
        return this
    }

    fun detachFromContainer(container: FrameLayout): FloatingView {
        val view = floatingView
        if (view != null && ViewCompat.isAttachedToWindow(view)) {
            container.removeView(floatingView)
        }

        // The reference is cleared only when it is this container, so detaching from some other
        // activity keeps the current one.
        if (containerRef?.get() === container) {
            containerRef = null
        }
        return this
    }


    fun dismiss(): FloatingView {
        // Removal is posted to the main looper, so this can be called from any thread, and the
        // view stays until the message runs. containerRef is kept, so a later show adds the new
        // view back to it if it is still alive.
        Handler(Looper.getMainLooper()).post { doDetach(this) }
        return this
    }

    fun setBackgroundPath(path: String) {
        floatingView?.setCustomBackgroundPath(path)
    }


    fun setText(txt: String) {
        floatingView?.setProgress(txt)
    }
}
