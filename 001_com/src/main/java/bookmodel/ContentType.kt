package bookmodel

/**
 * The content form of a book, as its download and cover code tell them apart.
 */
enum class ContentType(val value: Int) {
    NOVEL(0),
    COMIC(1),
    ANIME_VIDEO(2),
}
