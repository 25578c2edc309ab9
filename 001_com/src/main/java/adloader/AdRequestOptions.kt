package adloader

/**
 * One load request's options: priority, how many ads, timeout (0: none), extras, muted and a banner's size.
 */
class AdRequestOptions {
    var priority = 0
        private set
    var requestCount = 1
        private set
    var timeoutMs = 0L
        private set
    var extras: Map<String, Any> = emptyMap()
        private set
    var muted = false

    /** A banner's size, as the mediation numbers it. */
    var bannerSize = 0

    fun setPriority(priority: Int) = apply { this.priority = priority }

    fun setRequestCount(count: Int) = apply { requestCount = count }

    fun setTimeoutMs(timeoutMs: Long) = apply { this.timeoutMs = timeoutMs }

    fun setExtras(extras: Map<String, Any>) = apply { this.extras = extras }
}
