package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.TalveTixCreatedOp
import superpreload.PreloadNode

/**
 * Relays each TalveTixCreatedOp to onTalveTixCreated; nothing from the event itself is passed on.
 */
class TalveTixCreatedPreloadNode(private val callback: TalveTixLifecycleListener) : PreloadNode<TalveTixCreatedOp>() {

    override fun getEventClass(): Class<TalveTixCreatedOp> = TalveTixCreatedOp::class.java

    override fun onEvent(event: TalveTixCreatedOp) {
        Logger2.info("SuperPreload-App", ">>>> receive TalveTixCreatedOp")
        callback.onTalveTixCreated()
    }

    override fun isSticky(): Boolean = false
}
