package preload

/**
 * An operation of the launch that the preload engine hands to the nodes registered for its class. The last one
 * of each class is kept, so that sticky nodes registered later still receive it.
 */
abstract class PreloadOperation {
    abstract val operationName: String

    /** Posts this operation to the registered callback. */
    fun execute() {
        val callback = synchronized(PreloadOperation) {
            last[javaClass] = this
            registered
        }
        callback?.onOperation(this, false)
    }

    interface Callback {
        /** [replay] is true for an operation raised before the callback was registered. */
        fun onOperation(op: PreloadOperation, replay: Boolean)
    }

    companion object {
        private val last = LinkedHashMap<Class<out PreloadOperation>, PreloadOperation>()
        private var registered: Callback? = null

        @JvmStatic
        fun register(callback: Callback) {
            val raised = synchronized(PreloadOperation) {
                registered = callback
                last.values.toList()
            }
            raised.forEach { callback.onOperation(it, true) }
        }
    }
}
