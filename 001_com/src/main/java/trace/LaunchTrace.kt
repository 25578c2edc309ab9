package trace

import android.content.Context
import android.os.SystemClock
import app.network.response.Logger2

/**
 * The named steps of the app's launch, each with its time since init().
 */
object LaunchTrace {
    private var start = 0L
    private val steps = mutableListOf<Pair<String, Long>>()

    fun init(context: Context) {
        start = SystemClock.elapsedRealtime()
        synchronized(steps) { steps.clear() }
    }

    fun record(step: String) {
        val at = SystemClock.elapsedRealtime() - start
        synchronized(steps) { steps += step to at }
        Logger2.d("LaunchTrace", "%s at %d ms", step, at)
    }
}
