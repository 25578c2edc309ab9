package readerdata

/**
 * One chapter's data in the reader.
 */
interface ChapterData
