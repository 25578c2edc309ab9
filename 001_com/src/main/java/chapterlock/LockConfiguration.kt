package chapterlock

/**
 * The reader's chapter-lock settings.
 */
interface LockConfiguration
