package bookmodel

/**
 * The kind of book that a bookshelf row holds.
 */
enum class ShelfBookType(val value: Int) {
    READ(0),
    SERIES(1),
    ANIME(2),
    UGC_VIDEO(3);

    companion object {
        @JvmStatic
        fun from(value: Int): ShelfBookType = values().firstOrNull { it.value == value } ?: READ
    }
}
