package unnamed

/**
 * Returns `true` if this character is equal to the [other] character, optionally ignoring character case.
 *
 * @param ignoreCase `true` to ignore character case when comparing characters.
 */
public fun Char.equalChars(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false

    // Compares the uppercase forms, then the lowercase forms of those uppercase chars, since some
    // characters match only after that second step.
    val thisUpper = this.uppercaseChar()
    val otherUpper = other.uppercaseChar()

    return thisUpper == otherUpper ||
            thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
}
