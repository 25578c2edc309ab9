/*
 * Hands the context of the first TalveTixFirstFramePreShowOp to the listener's onContextAttached;
 * later events are dropped without logging, and the node reports itself not sticky.
 */
package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.TalveTixFirstFramePreShowOp
import superpreload.PreloadNode

class TalveTixFirstFramePreloadNode(private val callback: TalveTixLifecycleListener) :
    PreloadNode<TalveTixFirstFramePreShowOp>() {

    // Makes sure the first frame event is forwarded only once
    @Volatile
    private var handled = false

    override fun getEventClass(): Class<TalveTixFirstFramePreShowOp> =
        TalveTixFirstFramePreShowOp::class.java

    override fun onEvent(event: TalveTixFirstFramePreShowOp) {
        if (handled) return
        Logger2.info("SuperPreload-App", ">>>> receive TalveTixFirstFramePreShowOp")
        // The flag is set before the callback, so an event delivered again during
        // onContextAttached is dropped.
        handled = true
        callback.onContextAttached(event.context)
    }

    override fun isSticky(): Boolean = false
}
