package util

import app.network.response.Logger2

object Logger {
    @JvmStatic
    fun log(tag: String, message: String) = Logger2.log(tag, message)

    @JvmStatic
    fun d(tag: String, message: String) = Logger2.d(tag, message)
}

/** The SDK-style log line of a module. */
fun logSdk(tag: String, message: String) = Logger.log(tag, message)
