package launchop

/**
 * A launch operation that the preload nodes receive; each op names itself.
 */
abstract class BaseOp {
    abstract fun name(): String
}
