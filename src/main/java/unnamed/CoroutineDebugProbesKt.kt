/*
 * No-op coroutine debug hooks; the creation probe returns its completion unchanged.
 */
package unnamed

import kotlin.coroutines.Continuation

fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> {
    return completion
}

fun probeCoroutineResumed(frame: Continuation<*>) {
}

fun probeCoroutineSuspended(frame: Continuation<*>) {
}
