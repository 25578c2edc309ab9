package gamify

import android.app.Activity
import gamify.sdk.GamifySdk
import gamifycallback.InteractiveCallback

/**
 * Opens the Gamify interactive ad of a placement, once the SDK has started.
 */
class InteractiveOpener(
    private val activity: Activity,
    private val placementId: String,
    private val callback: InteractiveCallback?,
) {
    fun open() {
        if (GamifySdk.openInteractive(activity, placementId)) callback?.onOpened(placementId)
        else callback?.onFailed(placementId, "gamify not initialized")
    }
}
