package util

import app.network.response.Logger2

/**
 * The network layer's log, written to the app's log.
 */
object HttpLogger {
    @JvmStatic
    fun i(tag: String, message: String) = Logger2.i(tag, message)
}
