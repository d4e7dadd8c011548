package unnamed

/**
 * Compares two nullable Comparable values; null is less than any non-null value.
 */
fun <T : Comparable<*>> compareNullable(
    a: T?, b: T?
): Int {
    // The identity check also returns 0 when both are null.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}
