package offerwallsdk

import android.app.Activity
import android.app.ProgressDialog
import offerwall.OfferWall
import offerwallapi.OfferWallCallback
import java.util.UUID

/**
 * Opens the offer wall behind a loading dialog, for callers that have not set it up: the dialog shows while
 * the wall is made ready, then closes; the open gets a session of its own.
 */
class OfferWallLoadingOpener(
    private val activity: Activity,
    private val callback: OfferWallCallback?,
    private val placement: String,
) {
    fun openWithLoading() {
        @Suppress("DEPRECATION")
        val loading = ProgressDialog.show(activity, null, null, true)
        val sessionId = UUID.randomUUID().toString()
        activity.window.decorView.post {
            if (!OfferWall.initialized) OfferWall.init()
            loading.dismiss()
            callback?.onOpened(sessionId, placement)
        }
    }
}
