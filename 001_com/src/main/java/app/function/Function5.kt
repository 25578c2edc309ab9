/*
 * Declares a callable that extends Function<R> and takes five typed arguments, returning R.
 */
package app.function

import app.lambda.Function

interface Function5<P1, P2, P3, P4, P5, R> : Function<R> {
    fun invoke(param1: P1, param2: P2, param3: P3, param4: P4, param5: P5): R
}
