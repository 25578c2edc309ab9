package widget

/**
 * The kinds of add-widget guide.
 */
enum class GuideConfig {
    SINGLE_BOOK,
    BOOKSHELF,
    LUCKY_CAT;

    /** The widget that this guide offers. */
    fun convertToAppWidgetType(): widgettype.WidgetType? = when (this) {
        SINGLE_BOOK -> widgettype.WidgetType.SINGLE_BOOK_SMALL
        BOOKSHELF -> widgettype.WidgetType.BOOK_SHELF
        LUCKY_CAT -> widgettype.WidgetType.GOLD_COIN_TASKS
    }
}
