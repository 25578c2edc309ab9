package adparams

/**
 * Options for loading one IMA (video stream) ad.
 */
class ImaAdParams {
    var isPreload: Boolean = false
}
