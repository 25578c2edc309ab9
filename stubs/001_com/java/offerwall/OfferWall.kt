package offerwall

/**
 * The offer wall of the reward tasks: set up while the task pages need it.
 */
object OfferWall {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun init() {
        initialized = true
    }

    @JvmStatic
    fun destroy() {
        initialized = false
    }
}
