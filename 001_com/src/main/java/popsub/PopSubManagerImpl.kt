package popsub

/**
 * Spark's pop-up controller: it hands each pop-up on to the app's delegate, when there is one.
 */
class PopSubManagerImpl(val delegate: PopSubController?) : PopSubController
