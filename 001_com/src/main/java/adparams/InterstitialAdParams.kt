package adparams

/**
 * Options for loading one ad of this kind.
 */
open class InterstitialAdParams() {
    constructor(requestAdCount: Int) : this() {
        this.requestAdCount = requestAdCount
    }

    var muted: Boolean = false
    var isPreload: Boolean = false
    var minPriceValueMicros: Long = 0L
    var requestAdCount: Int = 1
    var priority: Int = 0
    var isTimeoutEnabled: Boolean = false
    var extras: Map<String, Any>? = null

    // The names that the short-drama loads use for the fields above.
    var isMuteEnabled: Boolean by this::muted
    var minPriceMicros: Long by this::minPriceValueMicros
    var extraMap: Map<String, Any>? by this::extras

    /** The loads of a shuffled request, the wait for them and the interval between them. */
    var requestCount: Int = 1
    var isShuffleEnabled: Boolean = false
    var requestWaitMs: Long = 0L
    var requestIntervalMs: Long = 0L
    var orientation: String? = null
    var category: String? = null
}
