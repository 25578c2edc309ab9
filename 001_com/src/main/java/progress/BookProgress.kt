package progress

/**
 * A book's reading progress: the progress row that the book database keeps.
 */
typealias BookProgress = entity.BookProgress
