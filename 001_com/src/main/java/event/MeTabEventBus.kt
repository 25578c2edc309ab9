package event

/** Listeners of the Me tab's events. */
object MeTabEventBus {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    fun register(listener: () -> Unit) {
        listeners.add(listener)
    }
}
