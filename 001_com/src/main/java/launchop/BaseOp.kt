package launchop

import preload.PreloadOperation

/**
 * A launch operation that the preload nodes receive; each op names itself.
 */
abstract class BaseOp : PreloadOperation() {
    abstract fun name(): String

    override val operationName: String
        get() = name()
}
