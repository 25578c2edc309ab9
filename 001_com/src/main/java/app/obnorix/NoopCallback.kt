package app.obnorix

import pipeline.SignalPipeline

/** The pipeline's last handler: takes every signal and does nothing with it. */
class NoopCallback private constructor() : SignalPipeline.Step {
    override fun handle(signal: TriggerSignal) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoopCallback()
    }
}
