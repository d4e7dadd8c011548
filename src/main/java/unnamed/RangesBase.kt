/*
 * Declares an open, empty class that other classes can extend.
 */
package unnamed

open class RangesBase
