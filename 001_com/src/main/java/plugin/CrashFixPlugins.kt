package plugin

import android.os.DeadSystemException
import com.bytedance.platform.godzilla.plugin.BasePlugin
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

/**
 * An ANR dump that dies with the system server (DeadSystemException somewhere in its causes) is not a crash
 * of the app: it is consumed.
 */
class AnrDeadSystemPlugin : UncaughtExceptionPlugin() {
    override fun consumeUncaughtException(thread: Thread, e: Throwable): Boolean =
        generateSequence(e) { it.cause }.any { it is DeadSystemException }

    override fun getName() = "AnrDeadSystemPlugin"
}

/** The ANR stack collection (Horae's), started with the ANR optimisation. */
class AnrStackPlugin : BasePlugin() {
    override fun getName() = "AnrStackPlugin"
}

/** The ANR thread dump (Horae's), started with the ANR optimisation. */
class AnrThreadPlugin : BasePlugin() {
    override fun getName() = "AnrThreadPlugin"
}

/** The fixes for Android 12's system bugs (added on API 31 and above). */
class Android12Plugin : BasePlugin() {
    override fun getName() = "Android12Plugin"
}

/** The fixes for Android 8.1's system bugs (added on API 27 only). */
class Android8Plugin : BasePlugin() {
    override fun getName() = "Android8Plugin"
}
