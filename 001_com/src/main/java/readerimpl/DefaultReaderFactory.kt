package readerimpl

import readerapi.ReaderFactory

/**
 * The reader factory when the reader module is absent.
 */
class DefaultReaderFactory : ReaderFactory {
    /** Without the reader there is nothing to preload, so no user is in the group. */
    override fun isAbUser() = false

    override fun preload() {}
}
