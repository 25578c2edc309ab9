package preload

import java.util.concurrent.CopyOnWriteArrayList

/** What runs when the app preloads its pages: each callback registered before, once per preload. */
object AppPreloader {
    fun interface Callback {
        fun onPreload()
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()

    fun registerCallback(callback: Callback) {
        callbacks += callback
    }

    fun preload() = callbacks.forEach { it.onPreload() }
}
