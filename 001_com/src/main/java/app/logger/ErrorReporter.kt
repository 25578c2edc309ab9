/*
 * Callback contract for flushing, and for reporting coded events and coded throwables.
 */
package app.logger

interface ErrorReporter {
    fun onFlush()
    fun onEvent(code: Int, message: String)
    fun onError(code: Int, throwable: Throwable)
}
