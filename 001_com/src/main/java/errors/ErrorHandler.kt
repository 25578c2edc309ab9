package errors

import app.network.response.Logger2

/**
 * Logs an error that the app recovers from.
 */
object ErrorHandler {
    @JvmStatic
    fun handle(throwable: Throwable) {
        Logger2.e("ErrorHandler", "handled error", throwable)
    }
}
