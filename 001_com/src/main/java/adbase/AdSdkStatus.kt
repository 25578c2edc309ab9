package adbase

/**
 * Where the ad SDK's start is: not started, starting, started or failed.
 */
enum class AdSdkStatus {
    UNKNOW,
    INITIALIZING,
    SUCCESS,
    FAILED,
}
