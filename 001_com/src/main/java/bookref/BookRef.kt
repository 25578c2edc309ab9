package bookref

/** A reference to a book, handed to the reading-progress lookups: the kind of book, by its server value. */
enum class BookRef(val value: Int) {
    READ(0),
    SERIES(3),
    ANIME(4),
    UGC_VIDEO(5);

    companion object {
        fun findByValue(value: Int): BookRef? = values().firstOrNull { it.value == value }
    }
}
