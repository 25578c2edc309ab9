/*
 * Passes each call straight to Logger2, and several names map to the same Logger2 level.
 */
package common

import app.network.response.Logger2

/**
 * The network and config layer's log, written through Logger2; the *Format and w forms take a format with no tag.
 */
object HttpLogger {
    /**
     * The tag for the forms called without one: w, eFormat and log.
     */
    private const val TAG = "HttpLogger"

    /**
     * When called with two strings, Kotlin picks this form over the format overload, so the
     * message is not treated as a format.
     */
    @JvmStatic fun i(tag: String, message: String?) = Logger2.i(tag, message)
    @JvmStatic fun e(tag: String, message: String?) = Logger2.e(tag, message)
    @JvmStatic fun w(format: String, vararg args: Any?) = Logger2.w(TAG, format, *args)
    @JvmStatic fun eFormat(format: String, vararg args: Any?) = Logger2.e(TAG, format, *args)
    @JvmStatic fun i(tag: String, format: String, vararg args: Any?) = Logger2.i(tag, format, *args)
    @JvmStatic fun d(tag: String, message: String?) = Logger2.d(tag, message)
    @JvmStatic fun v(tag: String, format: String, vararg args: Any?) = Logger2.v(tag, format, *args)
    @JvmStatic fun log(format: String, vararg args: Any?) = Logger2.log(TAG, format, *args)
    @JvmStatic fun getStackTrace(e: Throwable?): String = android.util.Log.getStackTraceString(e)
    /**
     * info and done both log at info level, and warn logs at warn level.
     */
    @JvmStatic fun info(tag: String, message: String) = Logger2.i(tag, message)
    @JvmStatic fun warn(tag: String, message: String) = Logger2.w(tag, message)
    @JvmStatic fun done(tag: String, message: String) = Logger2.i(tag, message)
    @JvmStatic fun e(tag: String, message: String?, throwable: Throwable?) = Logger2.e(tag, message, throwable)
    /**
     * Does the same as the three-argument e.
     */
    @JvmStatic fun error(tag: String, message: String, throwable: Throwable?) = Logger2.e(tag, message, throwable)
}
