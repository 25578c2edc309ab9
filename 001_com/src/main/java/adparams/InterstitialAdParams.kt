package adparams

/**
 * Options for loading one ad of this kind.
 */
class InterstitialAdParams {
    var muted: Boolean = false
}
