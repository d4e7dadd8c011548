package unnamed

/**
 * Returns the greater of two values.
 */
fun maxInt(a: Int, b: Int): Int {
    // On a tie, a is returned.
    return if (a < b) b else a
}

/**
 * Returns the greater of two values.
 */
fun maxLong(a: Long, b: Long): Long {
    return if (a < b) b else a
}

/**
 * Returns the smaller of two values.
 */
fun minInt(a: Int, b: Int): Int {
    return if (a > b) b else a
}

/**
 * Returns the smaller of two values.
 */
fun minLong(a: Long, b: Long): Long {
    return if (a > b) b else a
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than the range,
 * or [maximumValue] if this value is greater than the range.
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range throws before the value is checked. Equal bounds are allowed and yield
    // that bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
public infix fun Int.downTo(to: Int): IntProgression {
    // Both ends are inclusive: 5 downTo 2 gives 5,4,3,2. If to is above this, the progression is
    // empty.
    return IntProgression.fromClosedRange(this, to, -1)
}

/**
 * Returns a range from this value up to but excluding the [to] value.
 */
public infix fun Int.until(to: Int): IntRange {
    // Guards against to - 1 wrapping to Int.MAX_VALUE. For example, 0 until 3 gives 0..2.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this .. (to - 1).toInt()
}
