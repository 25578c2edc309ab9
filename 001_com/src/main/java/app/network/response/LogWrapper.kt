package app.network.response

/**
 * A tagged log line, written through Logger2.
 */
object LogWrapper {
    @JvmStatic fun i(tag: String, message: Any?) = Logger2.i(tag, message)
    @JvmStatic fun d(tag: String, message: Any?) = Logger2.d(tag, message)
}
