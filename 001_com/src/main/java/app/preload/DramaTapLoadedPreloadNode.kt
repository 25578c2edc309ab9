/*
 * Passes the info carried by each DramaTapLoadedOp to the listener's onDramaTapLoaded after
 * logging receipt under the SuperPreload-App tag; the node reports itself as not sticky.
 */
package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.DramaTapLoadedOp
import superpreload.PreloadNode

class DramaTapLoadedPreloadNode(private val callback: TalveTixLifecycleListener) : PreloadNode<DramaTapLoadedOp>() {

    override fun getEventClass(): Class<DramaTapLoadedOp> = DramaTapLoadedOp::class.java

    override fun onEvent(event: DramaTapLoadedOp) {
        Logger2.info("SuperPreload-App", ">>>> receive DramaTapLoadedOp")
        callback.onDramaTapLoaded(event.info)
    }

    override fun isSticky(): Boolean = false
}
