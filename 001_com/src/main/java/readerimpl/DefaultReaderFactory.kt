package readerimpl

import readerapi.ReaderFactory

/**
 * The reader factory when the reader module is absent.
 */
class DefaultReaderFactory : ReaderFactory
