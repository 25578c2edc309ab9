package adparams

/**
 * Options for loading one ad of this kind.
 */
class NativeAdParams {
    var muted: Boolean = false
    var requestAdCount: Int = 1
    var isMuteEnabled: Boolean by this::muted
    var isPreload: Boolean = false
    var requestCount: Int = 1
    var isShuffleEnabled: Boolean = false
    var requestIntervalMs: Long = 0L
}
