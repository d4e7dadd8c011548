package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * Keeps a bottom view (e.g. a publish button) above the soft keyboard: while the keyboard covers
 * the activity content, [attach]'s bottom view is lifted by the covered height and the scroll view
 * gets as much extra bottom padding, so all its content can still be scrolled into sight.
 */
class KeyboardAdjuster {
    /**
     * [onShown] runs each time the keyboard appears; [onToggle] gets true/false each time it
     * appears/disappears. Stops listening when [scrollView] leaves the window.
     */
    fun attach(
        content: FrameLayout,
        scrollView: View,
        bottomView: View,
        onShown: () -> Unit,
        onToggle: (Boolean) -> Unit
    ) {
        val basePadding = scrollView.paddingBottom
        val visible = Rect()
        val location = IntArray(2)
        var shown = false
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            content.getWindowVisibleDisplayFrame(visible)
            val rootHeight = content.rootView.height
            val keyboardShown = rootHeight - visible.bottom > rootHeight / 4
            content.getLocationOnScreen(location)
            val covered = if (keyboardShown) (location[1] + content.height - visible.bottom).coerceAtLeast(0) else 0
            bottomView.translationY = -covered.toFloat()
            scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, basePadding + covered)
            if (keyboardShown != shown) {
                shown = keyboardShown
                if (shown) onShown()
                onToggle(shown)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(listener)
        scrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                scrollView.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
