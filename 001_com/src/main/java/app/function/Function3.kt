/*
 * Declares a callable that extends Function<R> and takes three typed arguments, returning R.
 */
package app.function

import app.lambda.Function

interface Function3<P1, P2, P3, R> : Function<R> {
    fun invoke(param1: P1, param2: P2, param3: P3): R
}
