package app.obnorix

/** Told when the signals a session needs have all been seen. */
interface ConditionAware {
    fun onSatisfied(condition: String)
}
