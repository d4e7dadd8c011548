package unnamed

/**
 * A function type with five parameter types and a result type.
 */
interface HexaFunction<P1, P2, P3, P4, P5, R> : Function<R>
