package adparams

/**
 * Options for loading one ad of this kind.
 */
class BannerAdParams() {
    constructor(size: BannerSize) : this() {
        // The mediation numbers the banner sizes from 1 (320x50).
        bannerSize = size.ordinal + 1
    }

    var bannerSize: Int = 0
    var isMuteEnabled: Boolean = false
}
