package adparams

/**
 * Options for loading one ad of this kind.
 */
class BannerAdParams {
    var bannerSize: Int = 0
}
