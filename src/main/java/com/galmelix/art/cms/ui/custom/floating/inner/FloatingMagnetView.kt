/*
 * A FrameLayout the user drags with a finger. On release it glides to the nearer side edge and
 * reports short taps to a listener. Touch down saves the start positions, refreshes the bounds and
 * stops any glide. Each move places the view relative to those saved positions. Release starts a
 * MoveAnimator and checks how long the press lasted. The animator re-posts itself on the main
 * looper and steps the view toward its target until 400 ms have passed.
 */
package com.galmelix.art.cms.ui.custom.floating.inner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.min
import unnamed.DisplayHelper
import unnamed.appContext
import unnamed.dp2px
import unnamed.percentHeight
import unnamed.percentWidth

open class FloatingMagnetView(context: Context) : FrameLayout(context) {
    protected var mMoveAnimator: MoveAnimator? = null
    /**
     * The screen width minus this view's width, which is the largest x that keeps the view fully
     * on screen.
     */
    protected var mScreenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * The top inset; dragging never places the view above it.
     */
    private var minY: Int = 0
    private var downRawX = 0f
    private var downRawY = 0f
    private var downViewX = 0f
    private var downViewY = 0f
    private var downTime = 0L
    /**
     * The gap left between the view and the screen edge it snaps to.
     */
    private val margin = appContext().dp2px(10)
    private var listener: MagnetViewListener? = null

    init {
        setup()
    }

    private fun setup() {
        mMoveAnimator = MoveAnimator()
        minY = DisplayHelper.topInset()
        isClickable = true
        updateScreenBounds()
    }

    protected fun updateScreenBounds() {
        // Width is 0 before layout, so the first call, made at construction, counts the full
        // screen width. Each touch down recomputes it with the real width.
        mScreenWidth = percentWidth(1.0f) - width
        screenHeight = percentHeight(1.0f)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                saveTouchDown(event)
                updateScreenBounds()
                mMoveAnimator?.cancel()
            }

            MotionEvent.ACTION_MOVE -> {
                moveWithTouch(event)
            }

            MotionEvent.ACTION_UP -> {
                animateToEdge()
                if (isClick()) {
                    notifyClick()
                }
            }
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true
    }

    private fun saveTouchDown(event: MotionEvent) {
        downViewX = x
        downViewY = y
        downRawX = event.rawX
        downRawY = event.rawY
        downTime = System.currentTimeMillis()
    }

    private fun moveWithTouch(event: MotionEvent) {
        // Example: the view at x 100, pressed at rawX 300 and moved to rawX 350, goes to x 150.
        val newX = downViewX + event.rawX - downRawX
        val newY = downViewY + event.rawY - downRawY

        x = newX
        // Only y is clamped, between minY and the screen height minus the view height; x is not
        // clamped while dragging.
        y = newY.coerceAtLeast(minY.toFloat())
            .coerceAtMost((screenHeight - height).toFloat())
    }

    private fun translate(dX: Float, dY: Float) {
        x += dX
        y += dY
    }

    protected fun notifyClick() {
        listener?.onMagnetClick(this)
    }

    protected fun isOnLeftSide(): Boolean {
        val halfScreenWidth = mScreenWidth / 2
        // Example: with mScreenWidth 900 the midpoint is 450, so a view at x 400 snaps left.
        return x < halfScreenWidth
    }

    fun animateToEdge() {
        // The left target is the margin and the right target is mScreenWidth minus the margin. y
        // stays where it is, so the glide is horizontal.
        val edgeX = if (isOnLeftSide()) margin.toFloat() else (mScreenWidth - margin).toFloat()
        mMoveAnimator?.animateTo(edgeX, y)
    }

    /**
     * A tap is any release within 150 ms of touch down, however far the finger moved.
     */
    protected fun isClick(): Boolean = System.currentTimeMillis() - downTime < 150L

    fun setMagnetViewListener(magnetViewListener: MagnetViewListener) {
        listener = magnetViewListener
    }

    protected inner class MoveAnimator : Runnable {
        private var startTime = 0L
        private var targetX: Float = 0f
        private var targetY: Float = 0f
        private val handler: Handler = Handler(Looper.getMainLooper())

        fun animateTo(x: Float, y: Float) {
            targetX = x
            targetY = y
            startTime = System.currentTimeMillis()
            handler.post(this)
        }

        fun cancel() {
            handler.removeCallbacks(this)
        }

        override fun run() {
            // The animation stops without moving once the view's root has no parent, for example
            // after it is removed.
            if (rootView == null || rootView.parent == null) return
            val delta = (System.currentTimeMillis() - startTime).toFloat()
            val progress = min(1f, delta / 400f)
            // Each step covers a share of the distance still left, and that share is the elapsed
            // fraction. At 200 ms, half of what remains is covered. At 400 ms progress is 1, so
            // the view lands exactly on the target.
            val currentX = (targetX - x) * progress
            val currentY = (targetY - y) * progress
            translate(currentX, currentY)
            if (progress < 1f) handler.post(this)
        }
    }
}
