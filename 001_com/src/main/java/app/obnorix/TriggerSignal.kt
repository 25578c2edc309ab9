package app.obnorix

/** A signal that reaches the session pipeline: from a source (tick, foreground, background) or from the manager. */
open class TriggerSignal(val kind: Kind) {
    enum class Kind { TRIGGER, SUSPEND, CONDITION, FOREGROUND, BACKGROUND, TICK }
}
