package adparams

/** The banner sizes that a banner load asks for, in dp. */
enum class BannerSize(val width: Int, val height: Int) {
    BANNER_320_50(320, 50),
}
