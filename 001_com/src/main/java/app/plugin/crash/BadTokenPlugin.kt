/*
 * Crash plugin that claims WindowManager.BadTokenException only when WindowManagerImpl.addView
 * appears in its stack, logging a warning under the plugin name.
 */
package app.plugin.crash

import android.view.WindowManager
import app.network.response.Logger2
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

internal class BadTokenPlugin : UncaughtExceptionPlugin() {
    override fun getName(): String {
        return "BadToken Looper Catch"
    }

    override fun shouldEnableOpt(): Boolean {
        return true
    }

    @Throws(Throwable::class)
    override fun consumeUncaughtException(
        thread: Thread,
        e: Throwable
    ): Boolean {
        return consumeBadToken(e)
    }

    /**
     * Returns true only for a BadTokenException whose stack holds a WindowManagerImpl.addView
     * frame; every other throwable, including a BadTokenException from elsewhere, gives false.
     */
    fun consumeBadToken(e: Throwable): Boolean {
        return if (e is WindowManager.BadTokenException) {
            val exception = e
            val stackTraceElements = exception.stackTrace
            for (stackTraceElement in stackTraceElements) {
                // The first matching frame ends the scan, so only one warning is logged per
                // exception.
                if ("android.view.WindowManagerImpl" == stackTraceElement.className && "addView" == stackTraceElement.methodName) {
                    Logger2.w(
                        name,
                        "Hint android.view.WindowManager\$BadTokenException: Unable to add window"
                    )
                    return true
                }
            }
            false
        } else {
            false
        }
    }

    companion object
}
