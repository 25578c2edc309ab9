package adparams

/**
 * Options for loading one ad of this kind.
 */
class RewardAdParams {
    var muted: Boolean = false
}
