package superpreload

import preload.PreloadOperation

/**
 * A preload node that receives the launch operations of its event class. A sticky node also receives the last
 * such operation raised before it was added.
 */
abstract class PreloadNode<T : PreloadOperation> {
    abstract fun getEventClass(): Class<T>

    abstract fun onEvent(event: T)

    abstract fun isSticky(): Boolean

    /** The operation class that SdkInitializer groups this node under. */
    fun getOperationClass(): Class<out PreloadOperation> = getEventClass()
}
