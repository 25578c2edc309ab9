package vipentry

/** Where a VIP entrance is shown. */
enum class VipEntryScene {
    READER,
    BOOK_LIB,
    BOOK_INTRO,
    PLAYER,
}
