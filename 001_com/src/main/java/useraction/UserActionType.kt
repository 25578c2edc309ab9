package useraction

/** The player actions that the widget strategy records. */
enum class UserActionType {
    BACK_REAL,
    CLICK_BOTTOM_CATALOG,
    CLICK_BOTTOM_COMMENT,
    CLICK_BOTTOM_BOOK_SHELF,
    COLLECTION,
    SETTING,
}
