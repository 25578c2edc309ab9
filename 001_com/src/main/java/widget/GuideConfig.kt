package widget

/**
 * The kinds of add-widget guide.
 */
enum class GuideConfig {
    SINGLE_BOOK,
    BOOKSHELF,
    LUCKY_CAT,
}
