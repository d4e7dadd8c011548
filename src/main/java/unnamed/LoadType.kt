package unnamed

/** How a list load was started: first page, pull-to-refresh reload, or next page. */
enum class LoadType {
    FIRST,
    RELOAD,
    MORE,
}
