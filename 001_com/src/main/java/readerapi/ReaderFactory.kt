package readerapi

/**
 * Makes the reader's parts.
 */
interface ReaderFactory
