// Stand-in for the offer-wall SDK's entry point: keeps whether it was set up; shows nothing.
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
