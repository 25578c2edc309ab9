package readerapi

/**
 * Makes the reader's parts.
 */
interface ReaderFactory {
    /** Whether this user is in the reader-preload experiment group. */
    fun isAbUser(): Boolean

    fun preload()
}
