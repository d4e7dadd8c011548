package com.galmelix.art.cms.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Wraps a ViewPager2 and sets the parent's interception rights per gesture. It never intercepts
 * itself; it returns the RelativeLayout result unchanged.
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private var pager: ViewPager2? = null
    var touchSlop = 0
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var intercepting = false
    override fun onFinishInflate() {
        super.onFinishInflate()
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is ViewPager2) {
                    pager = child
                    break
                }
            }
        }
        // Inflation fails here when no direct child is a ViewPager2. When several are present, the
        // first one found is used.
        if (pager == null) {
            throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2")
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only a horizontal, scrollable pager with more than one page needs the parent to be held off
        val intercept = pager!!.isUserInputEnabled
                && !(pager?.adapter != null && pager?.adapter!!.itemCount <= 1)
                && pager!!.orientation == ViewPager2.ORIENTATION_HORIZONTAL
        // When the pager cannot take input, is vertical, or has one page or fewer, the parent's
        // interception rights are left as they are. A null adapter still counts as scrollable.
        if (!intercept) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x.toInt()
                lastTouchY = ev.y.toInt()
                intercepting = false
                // At touch down the parent is barred from intercepting until the first move is
                // seen.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!intercepting) {
                    val offsetX = abs(ev.x - lastTouchX)
                    val offsetY = abs(ev.y - lastTouchY)
                    // Once set during a gesture, this stays set until up or cancel. For example,
                    // with a slop of 8, moving 20 across and 5 down sets it, and the parent stays
                    // barred. Until it is set, every move lets the parent intercept again.
                    intercepting = offsetX > touchSlop && offsetX > offsetY
                }
                parent.requestDisallowInterceptTouchEvent(intercepting)
            }

            // Reset so the next gesture starts undecided and the parent can intercept again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                intercepting = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    init {
        // touchSlop is public, so callers may override this default after construction.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
