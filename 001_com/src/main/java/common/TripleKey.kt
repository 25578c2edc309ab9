package common

/** A map key of three parts; equal when all three are. */
data class TripleKey<A, B, C>(val first: A, val second: B, val third: C)
