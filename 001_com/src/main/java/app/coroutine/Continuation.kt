package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * The result is untyped, so the implementation must tell success from error itself.
 */
interface Continuation<in T> {
    /**
     * Current context of the coroutine.
     */
    public val context: CoroutineContext

    /**
     * Completes successfully or with error.
     */
    public fun resumeWith(result: Any)
}
