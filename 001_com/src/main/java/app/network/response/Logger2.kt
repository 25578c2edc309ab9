/*
 * Every public method picks a priority and a tag, using "Logger2" when none is given, and calls
 * write, the one path to the system log. Nothing is written while setLogEnabled(false) holds. The
 * object also turns stacks into strings and keeps a timer for each tag.
 */
package app.network.response

import android.util.Log

/**
 * The app's log: each call names a tag and a message, which may be a format for the arguments that follow.
 * A trailing Throwable among the arguments is logged with its stack.
 */
object Logger2 {
    private var enabled = true

    private fun write(priority: Int, tag: String?, message: Any?, args: Array<out Any?>) {
        if (!enabled) return
        // Only the last argument is checked for a Throwable, and it stays among the format
        // arguments.
        val throwable = args.lastOrNull() as? Throwable
        val text = message?.toString() ?: "null"
        // With no arguments, or only a Throwable, the message is used as it is, so a literal % is
        // not read as a format. For example, "%d items" with 3 gives "3 items", while "%d" with
        // "x" throws, and the fallback gives "%d x".
        val formatted = if (args.isEmpty() || (args.size == 1 && throwable != null)) text else try {
            String.format(text, *args)
        } catch (e: Exception) {
            text + " " + args.joinToString()
        }
        // Log.println takes the priority directly, so one method serves every level; the stack
        // trace follows on a new line.
        Log.println(priority, tag ?: "Logger2", if (throwable == null) formatted else formatted + "\n" + Log.getStackTraceString(throwable))
    }

    /**
     * These forms forward their varargs, so a message given with arguments is formatted; the
     * message-only forms pass an empty array and are never formatted.
     */
    @JvmStatic fun v(tag: String?, message: Any?, vararg args: Any?) = write(Log.VERBOSE, tag, message, args)
    @JvmStatic fun d(tag: String?, message: Any?, vararg args: Any?) = write(Log.DEBUG, tag, message, args)
    @JvmStatic fun d(message: Any?) = d(null, message)
    @JvmStatic fun i(tag: String?, message: Any?, vararg args: Any?) = write(Log.INFO, tag, message, args)
    @JvmStatic fun w(tag: String?, message: Any?, vararg args: Any?) = write(Log.WARN, tag, message, args)
    @JvmStatic fun w(message: Any?) = w(null, message)
    @JvmStatic fun e(tag: String?, message: Any?, vararg args: Any?) = write(Log.ERROR, tag, message, args)
    @JvmStatic fun log(tag: String, message: Any?, vararg args: Any?) = write(Log.INFO, tag, message, args)
    @JvmStatic fun debug(tag: String, message: Any?, vararg args: Any?) = write(Log.DEBUG, tag, message, args)
    @JvmStatic fun debug(message: Any?) = write(Log.DEBUG, "Logger2", message, emptyArray())
    @JvmStatic fun info(tag: String, message: Any?, vararg args: Any?) = write(Log.INFO, tag, message, args)
    @JvmStatic fun info(message: Any?) = write(Log.INFO, "Logger2", message, emptyArray())
    @JvmStatic fun warn(tag: String, message: Any?, vararg args: Any?) = write(Log.WARN, tag, message, args)
    @JvmStatic fun error(tag: String, message: Any?, vararg args: Any?) = write(Log.ERROR, tag, message, args)

    @JvmStatic fun logFormatted(format: String, vararg args: Any?) = write(Log.INFO, "Logger2", format, args)
    @JvmStatic fun iFormat(format: String, vararg args: Any?) = write(Log.INFO, "Logger2", format, args)
    @JvmStatic fun eFormat(format: String, vararg args: Any?) = write(Log.ERROR, "Logger2", format, args)
    @JvmStatic fun logDebug(tag: String, message: Any?) = write(Log.DEBUG, tag, message, emptyArray())
    @JvmStatic fun logWarning(message: Any?) = write(Log.WARN, "Logger2", message, emptyArray())
    @JvmStatic fun logError(tag: String, message: Any?) = write(Log.ERROR, tag, message, emptyArray())
    @JvmStatic fun logTagged(tag: String, message: Any?) = write(Log.INFO, tag, message, emptyArray())
    @JvmStatic fun logWithTag(tag: String, message: Any?) = write(Log.INFO, tag, message, emptyArray())
    @JvmStatic fun logMessage(message: Any?) = write(Log.INFO, "Logger2", message, emptyArray())
    @JvmStatic fun setLogEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Log.getStackTraceString gives an empty string for a null throwable.
     */
    @JvmStatic fun getExceptionStack(throwable: Throwable?): String = Log.getStackTraceString(throwable)
    /** The throwable and its first depth frames. */
    @JvmStatic fun getExceptionStack(throwable: Throwable, depth: Int): String =
        (listOf(throwable.toString()) + throwable.stackTrace.take(depth).map { "at $it" }).joinToString(" ")
    /**
     * Gives the throwable's toString, then "at " and each of at most depth frames, all joined by
     * single spaces on one line, so a depth of 0 gives the toString alone.
     */
    @JvmStatic fun stackTraceString(throwable: Throwable, depth: Int): String = getExceptionStack(throwable, depth)

    /**
     * The last stop time for each tag, in elapsedRealtime milliseconds, which do not jump when the
     * wall clock is changed.
     */
    private val timers = java.util.concurrent.ConcurrentHashMap<String, Long>()
    /** Logs the time since the tag's timer last stopped (or since its first stop) and restarts it. */
    @JvmStatic fun stopTimer(tag: String) {
        val now = android.os.SystemClock.elapsedRealtime()
        // put returns the tag's previous time, or null on its first stop, which then logs 0 ms.
        // For example, stops at 1000 and 1250 log 0 ms, then 250 ms.
        write(Log.DEBUG, tag, "timer: ${now - (timers.put(tag, now) ?: now)} ms", emptyArray())
    }
}
