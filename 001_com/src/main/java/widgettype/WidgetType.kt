package widgettype

/**
 * The desktop widgets that the app offers.
 */
enum class WidgetType {
    SINGLE_BOOK_SMALL,
    SINGLE_BOOK_BIG,
    BOOK_SHELF,
    VIDEO_WATCH,
    VIDEO_WATCH_SEARCH_V546,
    GOLD_COIN_TASKS;

    /** The key of this type in records and reports. */
    val type: String get() = name.lowercase()
}
