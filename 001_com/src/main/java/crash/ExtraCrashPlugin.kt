package crash

import com.bytedance.apm.ApmAgent
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin
import org.json.JSONObject

/**
 * Extra crash analysis: each uncaught crash is reported with its thread and the root cause's type, then goes
 * on to the crash handler (nothing is consumed).
 */
class ExtraCrashPlugin : UncaughtExceptionPlugin() {
    override fun consumeUncaughtException(thread: Thread, e: Throwable): Boolean {
        val root = generateSequence(e) { it.cause }.last()
        ApmAgent.monitorEvent(
            "extra_crash_info",
            JSONObject().put("thread", thread.name).put("root_cause", root.javaClass.name),
            null,
            null
        )
        return false
    }

    override fun getName() = "ExtraCrashPlugin"
}
