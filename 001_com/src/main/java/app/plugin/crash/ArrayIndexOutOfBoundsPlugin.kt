/*
 * Crash plugin that recognises one kind of empty-array index crash and reports it to EnsureManager
 * instead of letting the handler treat it as unhandled.
 */
package app.plugin.crash

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin
import com.bytedance.services.apm.api.EnsureManager

class ArrayIndexOutOfBoundsPlugin : UncaughtExceptionPlugin() {
    override fun shouldEnableOpt(): Boolean {
        return true
    }

    override fun getName(): String {
        return "CustomHoraeArrayIndexOutOfBoundsPlugin"
    }

    // Swallows the empty-array crash thrown from ActivityThread.collectComponentCallbacks and reports it instead
    @Throws(Throwable::class)
    override fun consumeUncaughtException(
        thread: Thread,
        e: Throwable
    ): Boolean {
        if (e is ArrayIndexOutOfBoundsException) {
            val message = e.message
            if (message.isNullOrEmpty()) return false

            // The message must show a zero-length array, as in "length=0; index=0"; any other
            // bounds error, or a null or empty message, returns false.
            if (!message.contains("length=0; index=")) return false

            val stacks = e.stackTrace
            // Scans every frame, so the match counts wherever
            // ActivityThread.collectComponentCallbacks sits in the stack, not only at the top.
            for (element in stacks) {
                if (element.className == "android.app.ActivityThread" &&
                    element.methodName == "collectComponentCallbacks"
                ) {
                    EnsureManager.ensureNotReachHere("CustomHoraeArrayIndexOutOfBoundsPlugin get msg:" + message)
                    return true
                }
            }
        }
        return false
    }
}
