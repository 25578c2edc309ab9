package adparams

/**
 * Options for loading one ad of this kind.
 */
class BannerAdParams() {
    constructor(size: BannerSize) : this() {
        bannerSize = size.ordinal
    }

    var bannerSize: Int = 0
    var isMuteEnabled: Boolean = false
}
