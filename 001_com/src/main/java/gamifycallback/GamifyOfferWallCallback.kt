package gamifycallback

/**
 * Told whether the Gamify offer wall opened for a placement.
 */
interface GamifyOfferWallCallback {
    fun onOpened(placementId: String, taskId: Long)

    fun onFailed(placementId: String, message: String)
}
