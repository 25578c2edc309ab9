package readerapi

/**
 * The reader's settings.
 */
interface ReaderSettings
