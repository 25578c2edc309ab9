package readerimpl

import readerapi.ReaderSettings

/**
 * The reader settings when the reader module is absent.
 */
class DefaultReaderSettings : ReaderSettings
