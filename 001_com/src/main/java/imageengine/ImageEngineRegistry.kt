package imageengine

/** Knows whether the image engine is ready: it is once Fresco's init has finished. */
object ImageEngineRegistry {
    @Volatile
    var isReady = false
        private set

    fun notifyReady() {
        isReady = true
    }
}
