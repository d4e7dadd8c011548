package unnamed

import java.io.Serializable

/**
 * toString lists the values in order, for example (1, a, true).
 */
public data class Triple<out A, out B, out C>(
    public val first: A,
    public val second: B,
    public val third: C
) : Serializable {
    /**
     * Returns a string representation of the object.
     */
    public override fun toString(): String = "($first, $second, $third)"
}
