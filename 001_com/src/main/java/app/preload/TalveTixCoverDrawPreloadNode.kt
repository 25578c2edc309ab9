/*
 * Connects cover-draw events from the preload system to a TalveTixLifecycleListener supplied at
 * construction; getEventClass names the event type handled, each delivery logs under the
 * SuperPreload-App tag before the callback, and the node reports itself not sticky.
 */
package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.TalveTixCoverDrawOp
import superpreload.PreloadNode

/**
 * Relays each TalveTixCoverDrawOp to onTalveTixCoverDraw without passing any event data.
 */
class TalveTixCoverDrawPreloadNode(private val callback: TalveTixLifecycleListener) : PreloadNode<TalveTixCoverDrawOp>() {

    override fun getEventClass(): Class<TalveTixCoverDrawOp> = TalveTixCoverDrawOp::class.java

    override fun onEvent(event: TalveTixCoverDrawOp) {
        Logger2.info("SuperPreload-App", ">>>> receive TalveTixCoverDrawOp")
        callback.onTalveTixCoverDraw()
    }

    override fun isSticky(): Boolean = false
}
