package progress

/**
 * A book's reading progress.
 */
class BookProgress
