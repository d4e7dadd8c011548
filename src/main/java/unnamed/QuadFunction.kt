package unnamed

/**
 * A function that takes four arguments.
 */
interface QuadFunction<P1, P2, P3, P4, R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
