package adposition

/**
 * The places in the app where an ad is shown.
 */
enum class AdPosition {
    HUB_CHAPTER_BEGIN,
    HUB_CHAPTER_LOCK,
}
