package fetchresult

/**
 * The outcome of a log fetch: whether files were found, a message, and the logger's error when not.
 */
class FetchResult private constructor(val success: Boolean, val message: String, val errorInfo: String?) {
    companion object {
        @JvmStatic
        fun build(success: Boolean, message: String, errorInfo: String?): FetchResult = FetchResult(success, message, errorInfo)
    }
}
