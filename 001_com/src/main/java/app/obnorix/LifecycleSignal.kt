package app.obnorix

/** A session start or stop signal carrying the plugin plan that the session runs. */
class LifecycleSignal(kind: Kind, val plan: SessionState.Plan?) : TriggerSignal(kind) {
    companion object {
        @JvmStatic
        fun of(kind: Kind, plan: SessionState.Plan?): LifecycleSignal = LifecycleSignal(kind, plan)
    }
}
