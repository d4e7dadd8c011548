package unnamed;

/**
 * Called when the user pulls a PullRefreshView down far enough to refresh.
 */
public interface PullRefreshListener {
    void onRefresh();
}
