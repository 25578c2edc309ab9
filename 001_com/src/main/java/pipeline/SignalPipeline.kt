package pipeline

import android.os.Handler
import app.obnorix.TriggerSignal

/** Takes the signals of its sources and hands each, on the handler's thread, to its handlers in the order added. */
class SignalPipeline(private val sources: List<Source>, private val handler: Handler) {
    /** Emits signals into the pipeline once attached. */
    interface Source {
        fun attach(sink: (TriggerSignal) -> Unit)
    }

    /** Takes each signal in turn. */
    fun interface Step {
        fun handle(signal: TriggerSignal)
    }

    private val handlers = ArrayList<SignalPipeline.Step>()

    fun add(h: SignalPipeline.Step) {
        handlers.add(h)
    }

    fun start() {
        sources.forEach { source -> source.attach { signal -> handler.post { handlers.forEach { it.handle(signal) } } } }
    }
}
