package gamify

import android.app.Activity
import gamify.sdk.GamifySdk
import gamifycallback.GamifyOfferWallCallback

/**
 * Opens the Gamify offer wall of a placement for a task, once the SDK has started.
 */
class GamifyOfferWallOpener(
    private val activity: Activity,
    private val placementId: String,
    private val taskId: Long,
    private val callback: GamifyOfferWallCallback?,
) {
    fun open() {
        if (GamifySdk.openOfferWall(activity, placementId)) callback?.onOpened(placementId, taskId)
        else callback?.onFailed(placementId, "gamify not initialized")
    }
}
