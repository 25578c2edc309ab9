package signal

import app.obnorix.TriggerSignal
import app.obnorix.TriggerSignal.Kind
import pipeline.SignalPipeline
import session.SessionRunner

/** Hands the app's foreground and background signals to the session runner, which keeps them in the state. */
class SessionRunnerSignal(private val runner: SessionRunner) : SignalPipeline.Step {
    override fun handle(signal: TriggerSignal) {
        if (signal.kind == Kind.FOREGROUND || signal.kind == Kind.BACKGROUND) runner.handle(signal)
    }
}
