/*
 * Every method ends in one of the four level functions d, i, w and e, which pass the caller's tag
 * to android.util.Log. The aliases and the JvmStatic and JvmOverloads annotations let Java callers
 * use whichever name and argument count they expect.
 */
package logging

import android.util.Log

/**
 * The ad mediation's log: each level writes to the Android log under the caller's tag.
 */
object AdLogger {
    /**
     * A null message is logged as an empty string, and the tag is passed on as given.
     */
    @JvmStatic @JvmOverloads fun d(tag: String?, msg: String?, t: Throwable? = null) { Log.d(tag, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun i(tag: String?, msg: String?, t: Throwable? = null) { Log.i(tag, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun w(tag: String?, msg: String?, t: Throwable? = null) { Log.w(tag, msg.orEmpty(), t) }
    @JvmStatic @JvmOverloads fun e(tag: String?, msg: String?, t: Throwable? = null) { Log.e(tag, msg.orEmpty(), t) }
    @JvmStatic fun log(tag: String?, msg: String?) = d(tag, msg)
    /**
     * The code is appended to the message: msg "load" with code 3 logs "load code=3", and a null
     * msg shows as "null".
     */
    fun log(tag: String?, msg: String?, code: Int) = d(tag, "$msg code=$code")
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: AdLogger get() = this
    @JvmStatic fun debug(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun logInfo(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = w(tag, msg)
    @JvmStatic @JvmOverloads fun error(tag: String?, msg: String?, t: Throwable? = null) = e(tag, msg, t)
    @JvmStatic @JvmOverloads fun logError(tag: String?, msg: String?, t: Throwable? = null) = e(tag, msg, t)
    @JvmStatic fun errorWithThrowable(tag: String?, msg: String?, t: Throwable?) = e(tag, msg, t)
    @JvmStatic fun exception(tag: String?, msg: String?, t: Throwable?) = e(tag, msg, t)
    @JvmStatic fun logException(tag: String?, msg: String?, t: Throwable?) = e(tag, msg, t)
}
