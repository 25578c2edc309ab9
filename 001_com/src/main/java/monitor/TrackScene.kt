package monitor

/** The recommendation requests that RecommendTracker follows. */
enum class TrackScene {
    BOOK_END_RECOMMEND,
    BOOK_MALL_PLAN,
    PRODUCT_LIST
}
