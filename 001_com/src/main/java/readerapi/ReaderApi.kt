package readerapi

/** The reader's settings, as the reader feature hands them out. */
interface ReaderSettings

/** Makes the reader's pages, as the reader feature hands it out. */
interface ReaderFactory
