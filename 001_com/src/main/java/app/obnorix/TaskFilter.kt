package app.obnorix

/** Decides which plugin names a session may run: named ones that the plan lists. */
class TaskFilter private constructor() {
    fun accept(name: String, plan: SessionState.Plan?): Boolean =
        name.isNotBlank() && plan != null && plan.names.contains(name)

    companion object {
        @JvmField
        val INSTANCE = TaskFilter()
    }
}
