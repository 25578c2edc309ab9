package app.activity

/**
 * Told how a launched purchase ended.
 */
interface LaunchBillingCallback {
    fun onResult(success: Boolean, message: String?)
}
