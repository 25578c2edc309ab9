package lifecycle

import app.network.response.Logger2

/** The image pipeline's request listener: logs each failed image request. */
class PopSubManagerImpl {
    fun onRequestFailure(requestId: String, error: Throwable) {
        Logger2.w("ImageRequest", "request $requestId failed", error)
    }
}
