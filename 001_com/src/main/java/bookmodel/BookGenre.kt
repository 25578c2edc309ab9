package bookmodel

/** The genre of a book, by its server value. */
enum class BookGenre(val value: Int) {
    NOVEL(0),
    COMIC(1),
    LIVE_AUDIO(4),
    SHORT_VIDEO(5)
}
