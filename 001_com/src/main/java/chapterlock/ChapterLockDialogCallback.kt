package chapterlock

/**
 * The caller's side of a chapter-lock dialog.
 */
interface ChapterLockDialogCallback
