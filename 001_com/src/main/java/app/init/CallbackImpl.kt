package app.init

import preload.PreloadNode
import preload.PreloadOperation

/**
 * Hands each operation to the nodes registered for its class, in their order, on the thread provider once the
 * SDK is initialized. An operation raised before that goes to the sticky nodes only.
 */
internal class CallbackImpl : PreloadOperation.Callback {

    override fun onOperation(op: PreloadOperation, replay: Boolean) {
        val task = Runnable {
            SdkInitializer.getInitLatch().await()
            val nodes = SdkInitializer.getTimesByClass()[op.javaClass] ?: return@Runnable
            for (node in nodes) {
                if (!replay || node.isSticky()) deliver(node, op)
            }
        }
        SdkInitializer.getThreadProvider()?.execute(task) ?: task.run()
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(node: PreloadNode<*>, op: PreloadOperation) {
        SdkLog.info("${op.operationName} -> ${node.javaClass.simpleName}")
        (node as PreloadNode<PreloadOperation>).onEvent(op)
    }
}
