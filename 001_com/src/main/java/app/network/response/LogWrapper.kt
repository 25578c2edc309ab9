/*
 * Each method passes its tag and message straight to the matching Logger2 method, so Logger2's
 * switch and formatting apply; debug also passes its arguments on for formatting.
 */
package app.network.response

/**
 * A tagged log line, written through Logger2.
 */
object LogWrapper {
    @JvmStatic fun i(tag: String, message: Any?) = Logger2.i(tag, message)
    @JvmStatic fun d(tag: String, message: Any?) = Logger2.d(tag, message)
    @JvmStatic fun e(tag: String, message: Any?) = Logger2.e(tag, message)
    @JvmStatic fun e(tag: String, message: Any?, t: Throwable?) = Logger2.e(tag, message, t)
    @JvmStatic fun v(tag: String, message: Any?) = Logger2.v(tag, message)
    @JvmStatic fun debug(tag: String, format: String, vararg args: Any?) = Logger2.debug(tag, format, *args)
}
