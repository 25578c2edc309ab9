/*
 * A SignalPipeline source: attach stores the receiver, start posts a tick runnable that reposts
 * itself after each run, and stop removes it; a tick with no receiver attached sends nothing but
 * still reschedules.
 */
package timer

import android.os.Handler
import app.obnorix.TriggerSignal
import pipeline.SignalPipeline

/** Emits a tick signal every interval on the handler, from start until stop. */
class PeriodicTimer(private val handler: Handler) : SignalPipeline.Source {
    private var sink: ((TriggerSignal) -> Unit)? = null
    private var intervalMs = 0L
    private val tick = object : Runnable {
        override fun run() {
            sink?.invoke(TriggerSignal(TriggerSignal.Kind.TICK))
            handler.postDelayed(this, intervalMs)
        }
    }

    override fun attach(sink: (TriggerSignal) -> Unit) {
        this.sink = sink
    }

    fun start(intervalMs: Long) {
        // Clears any pending tick, so a second start does not run two chains at once.
        stop()
        this.intervalMs = intervalMs
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
