package app.security

/**
 * Whether the security SDK has been started in this process.
 */
object SecuritySdkState {
    @Volatile
    var isInited = false
        private set

    fun markInited() {
        isInited = true
    }
}
