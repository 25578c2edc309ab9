package adbase

/**
 * Told once the ad SDK's start has ended, successfully or not.
 */
interface InitCallback {
    fun onInitFinished(status: AdSdkStatus)
}
