package readerpage

/**
 * One page of a chapter in the reader.
 */
interface ChapterPage
