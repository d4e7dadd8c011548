/*
 * Lists three states: COROUTINE_SUSPENDED, UNDECIDED and RESUMED, with no other members.
 */
package unnamed

public enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
