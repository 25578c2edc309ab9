package adparams

/**
 * Options for loading one ad of this kind.
 */
open class InterstitialAdParams {
    var muted: Boolean = false
    var isPreload: Boolean = false
    var minPriceValueMicros: Long = 0L
    var requestAdCount: Int = 1
    var priority: Int = 0
    var isTimeoutEnabled: Boolean = false
    var extras: Map<String, Any>? = null
}
