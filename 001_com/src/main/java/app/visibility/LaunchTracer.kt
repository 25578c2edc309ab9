package app.visibility

import android.os.SystemClock
import app.network.response.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * Named spans of the launch: begin and end log how long each took.
 */
object LaunchTracer {
    private val starts = ConcurrentHashMap<String, Long>()

    fun begin(name: String, detail: String = "") {
        starts[name] = SystemClock.elapsedRealtime()
        Logger2.i("LaunchTracer", "begin $name $detail")
    }

    fun end(name: String) {
        val start = starts.remove(name) ?: return
        Logger2.i("LaunchTracer", "end $name ${SystemClock.elapsedRealtime() - start}ms")
    }
}
