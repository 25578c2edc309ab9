/*
 * Calls the listener's onFrescoInitFinish when a FrescoInitFinishOp arrives, passing no event data
 * and logging receipt first; unlike its sibling nodes it returns true from isSticky.
 */
package app.preload

import app.network.response.Logger2
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.FrescoInitFinishOp
import superpreload.PreloadNode

class FrescoInitFinishPreloadNode(private val callback: TalveTixLifecycleListener) :
    PreloadNode<FrescoInitFinishOp>() {

    override fun getEventClass(): Class<FrescoInitFinishOp> = FrescoInitFinishOp::class.java

    override fun onEvent(event: FrescoInitFinishOp) {
        Logger2.info("SuperPreload-App", ">>>> receive FrescoInitFinishOp")
        callback.onFrescoInitFinish()
    }

    override fun isSticky(): Boolean = true
}
