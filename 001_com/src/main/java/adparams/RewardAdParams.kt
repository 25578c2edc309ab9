package adparams

/**
 * Options for loading one ad of this kind.
 */
class RewardAdParams {
    var muted: Boolean = false
    var isMuteEnabled: Boolean by this::muted
    var isPreload: Boolean = false
    var minPriceMicros: Long = 0L
    var requestCount: Int = 1
    var requestIntervalMs: Long = 0L
}
