package monitor

/** The requests whose time and outcome are tracked. */
enum class TrackerScene(val eventName: String) {
    BOOK_CATALOG("book_catalog"),
    BOOK_CHAPTER("book_chapter"),
    BOOK_DETAIL_COMMENT_DATA("book_detail_comment_data")
}
