package gamifysdk

/**
 * Where the Gamify SDK's start is.
 */
enum class AdSdkStatus {
    NOT_INIT,
    INITIALIZING,
    COMPLETED,
    FAILED,
}
