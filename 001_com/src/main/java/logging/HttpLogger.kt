package logging

import app.network.response.Logger2

/**
 * The network layer's log.
 */
object HttpLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Logger2.i(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Logger2.e(tag, message, throwable)
    }
}
