package adparams

/**
 * Options for loading one ad of this kind.
 */
class NativeAdParams {
    var muted: Boolean = false
    var requestAdCount: Int = 1
}
