package unnamed;

import android.view.MotionEvent;

/**
 * A pull-to-refresh container as its users drive it: turn refreshing on or off, start and stop
 * the refresh indicator, and hear when the user pulls.
 */
public interface PullRefreshView {
    /** Hands a touch event to the container's own handling; true when it was consumed. */
    boolean passTouchEvent(MotionEvent ev);

    /** Runs the task on the UI thread of the container. */
    void runOnUi(Runnable runnable);

    void setEnable(boolean enable);

    void stopRefresh();

    void setPullRefreshListener(PullRefreshListener listener);

    /** Starts a refresh as if the user had pulled. */
    void start();
}
