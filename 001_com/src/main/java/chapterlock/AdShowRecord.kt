package chapterlock

/**
 * The reader's record of which chapter-lock ads were shown.
 */
interface AdShowRecord
