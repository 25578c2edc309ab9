package readerimpl

import readerapi.ReaderFactory
import readerapi.ReaderSettings

/** The reader's settings when the reader feature is absent. */
class DefaultReaderSettings : ReaderSettings

/** The reader's page factory when the reader feature is absent. */
class DefaultReaderFactory : ReaderFactory
