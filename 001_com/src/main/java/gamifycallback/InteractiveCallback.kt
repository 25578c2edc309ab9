package gamifycallback

/**
 * Told whether the Gamify interactive ad opened for a placement.
 */
interface InteractiveCallback {
    fun onOpened(placementId: String)

    fun onFailed(placementId: String, message: String)
}
