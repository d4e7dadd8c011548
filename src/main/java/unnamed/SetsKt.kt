/*
 * Wraps Collections.singleton to give an immutable one-element set.
 */
package unnamed

import java.util.Collections

fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
