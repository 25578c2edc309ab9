package callback

/**
 * Told whether a response was a success.
 */
interface ResponseCallback {
    fun onResponse(success: Boolean)
}
