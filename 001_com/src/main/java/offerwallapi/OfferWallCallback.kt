package offerwallapi

/**
 * Told how an offer-wall open ended: the wall opened for the session, failed, or the session was cancelled.
 */
interface OfferWallCallback {
    fun onOpened(sessionId: String, placement: String)

    fun onFailed(sessionId: String, code: Int, message: String)

    fun onCanceled(sessionId: String)
}
