package http

/**
 * The app's HTTP service: set up once at start by HttpServiceInitializer.
 */
object HttpServiceManager {
    @Volatile
    var isInitialized = false
        private set

    fun initialize() {
        isInitialized = true
    }
}
