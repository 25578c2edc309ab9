package adbase

/**
 * Why an ad load failed: the SDK's code and message, and the exception behind it if any.
 */
class AdLoadError(val code: Int, val message: String, val cause: Throwable? = null) {
    val errorMessage: String get() = message

    override fun toString(): String = "AdLoadError(code=$code, message=$message)"
}
