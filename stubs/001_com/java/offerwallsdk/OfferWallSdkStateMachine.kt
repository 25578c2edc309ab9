// Stand-in for the offer-wall SDK's state machine: no offer-wall SDK runs here; an open with an app key reports opened, a cancel reports cancelled.
package offerwallsdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.response.Logger2
import offerwall.OfferWall
import offerwallapi.OfferWallCallback
import offerwallapi.OfferWallInitConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts the offer wall (an open shows nothing) and keeps its open sessions: an open needs a config with an app
 * key, and a cancel ends the session and tells its caller.
 * The answers come on the looper given.
 */
class OfferWallSdkStateMachine(looper: Looper, context: Context) {
    private val handler = Handler(looper)
    private val sessions = ConcurrentHashMap<String, OfferWallCallback?>()

    @Volatile
    var config: OfferWallInitConfig? = null
        private set

    @Volatile
    var profileChanges = 0
        private set

    fun start() {
        OfferWall.init()
    }

    fun setCallback(config: OfferWallInitConfig?) {
        this.config = config
    }

    /** The signed-in user changed: the wall credits the new one from now on. */
    fun onUserProfileChanged() {
        profileChanges++
    }

    fun open(activity: Activity, callback: OfferWallCallback?, sessionId: String, placement: String) {
        val ready = !config?.appKey.isNullOrEmpty() && OfferWall.initialized
        handler.post {
            if (!ready) {
                Logger2.w("UgAd-offerwall", "open %s: offer wall not set up", sessionId)
                callback?.onFailed(sessionId, -1, "offer wall not initialized")
                return@post
            }
            sessions[sessionId] = callback
            callback?.onOpened(sessionId, placement)
        }
    }

    fun cancel(sessionId: String) {
        handler.post {
            if (sessions.containsKey(sessionId)) sessions.remove(sessionId)?.onCanceled(sessionId)
        }
    }

    fun isOpen(sessionId: String): Boolean = sessions.containsKey(sessionId)
}
