/*
 * Logs the request's source, then answers the callback: onFailed when the Gamify SDK has not
 * started, otherwise onPayout with whatever claimPayout returns.
 */
package gamify

import app.network.response.Logger2
import com.fenrivel.novel.advert.adadkapi.IGamifySdkAdaptation
import gamify.sdk.GamifySdk

/**
 * Claims what the Gamify offer wall owes the user.
 */
object GamifyPayoutManager {
    fun payout(source: String, callback: IGamifySdkAdaptation.PayoutCallback) {
        Logger2.i("UgAd-gamify", "GamifyPayoutManager.payout: $source")
        if (!GamifySdk.isInitialized()) {
            callback.onFailed("gamify not initialized")
            return
        }
        callback.onPayout(GamifySdk.claimPayout())
    }
}
