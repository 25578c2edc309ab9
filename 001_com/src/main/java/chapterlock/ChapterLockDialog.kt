package chapterlock

/**
 * The dialog that a locked chapter shows.
 */
interface ChapterLockDialog
