package cronet

/** The app's Cronet dependency, handed to TTNet once initialized. */
object CronetDependImpl {
    @Volatile
    var isInitialized = false
        private set

    fun init() {
        isInitialized = true
    }
}
