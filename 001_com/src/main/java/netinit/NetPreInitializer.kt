package netinit

/** The network pre-init that runs before the Cronet kernel: the callbacks exist before any request. */
object NetPreInitializer {
    fun init() {
        NetworkCallbacks.getInstance()
    }
}
