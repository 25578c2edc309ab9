/*
 * Forwards the app carried by each AppLauncherOp to the listener's onAppCreated after logging
 * receipt under the SuperPreload-App tag; the node reports itself as not sticky.
 */
package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.AppLauncherOp
import superpreload.PreloadNode

class AppLauncherPreloadNode(private val callback: TalveTixLifecycleListener) : PreloadNode<AppLauncherOp>() {

    override fun getEventClass(): Class<AppLauncherOp> = AppLauncherOp::class.java

    override fun onEvent(event: AppLauncherOp) {
        Logger2.info("SuperPreload-App", ">>>> receive AppLauncherOp")
        callback.onAppCreated(event.app)
    }

    override fun isSticky(): Boolean = false
}
