package annotations

/**
 * Marks a member that the reader calls.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ReaderApi
