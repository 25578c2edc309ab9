package signal

import app.obnorix.TriggerSignal
import app.obnorix.TriggerSignal.Kind
import pipeline.SignalPipeline
import session.SessionRunner

/** Hands the session start and stop signals (trigger, condition, suspend) to the session runner. */
class SessionDispatcher(private val runner: SessionRunner) : SignalPipeline.Step {
    override fun handle(signal: TriggerSignal) {
        if (signal.kind == Kind.TRIGGER || signal.kind == Kind.CONDITION || signal.kind == Kind.SUSPEND) {
            runner.handle(signal)
        }
    }
}
