package callback

/**
 * What the host's video player tells the UG SDK about a tip it plays.
 */
interface VideoEngineCallback {
    fun onPlayStart()

    fun onPlayComplete()

    fun onPlayError(error: String)
}
