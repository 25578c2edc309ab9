package mallinit

/** The callbacks of the book-mall pages that have started; the latest one is the page on show. */
object TalveTixInitRegistry {
    fun interface Callback {
        fun onInit()
    }

    private val callbacks = java.util.concurrent.CopyOnWriteArrayList<Callback>()

    fun register(callback: Callback) {
        callbacks += callback
        callback.onInit()
    }

    fun unregister(callback: Callback) {
        callbacks -= callback
    }

    fun current(): Callback? = callbacks.lastOrNull()
}
