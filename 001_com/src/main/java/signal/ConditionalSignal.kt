package signal

import app.obnorix.ConditionAware
import app.obnorix.SignalSetProvider
import app.obnorix.TriggerSignal
import pipeline.SignalPipeline
import session.SessionRunner

/** Collects the signals seen while no session runs and tells the callback once the required ones are all in. */
class ConditionalSignal(
    private val runner: SessionRunner,
    private val provider: SignalSetProvider,
    private val callback: ConditionAware
) : SignalPipeline.Step {
    private val seen = LinkedHashSet<TriggerSignal.Kind>()

    override fun handle(signal: TriggerSignal) {
        if (runner.isActive()) return
        seen.add(signal.kind)
        if (provider.isSatisfied(seen)) {
            val condition = provider.describe(seen)
            seen.clear()
            callback.onSatisfied(condition)
        }
    }
}
