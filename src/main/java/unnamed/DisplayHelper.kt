package unnamed

object DisplayHelper {
    /** Height of the status bar at the top of the screen, in pixels. */
    fun topInset(): Int = ScreenUtils.getStatusBarHeight(iGApp)
}
