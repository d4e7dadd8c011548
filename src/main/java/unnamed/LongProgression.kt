/*
 * An iterable range of longs from start by a fixed step, with last computed by
 * getProgressionLastElement; the constructor rejects a zero step and Long.MIN_VALUE, and iteration
 * hands first, last and step to LongProgressionIterator.
 */
package unnamed

open class LongProgression(start: Long, endInclusive: Long, step: Long) : Iterable<Long> {
    init {
        if (step == 0L) {
            throw IllegalArgumentException("Step must be non-zero.")
        }
        if (step == Long.MIN_VALUE) {
            throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
        }
    }

    val first: Long = start

    val last: Long = getProgressionLastElement(start, endInclusive, step)

    private val step: Long = step

    override fun iterator(): LongIterator {
        return LongProgressionIterator(first, last, step)
    }
}
