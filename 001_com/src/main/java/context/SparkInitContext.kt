package context

import popsub.PopSubController

/**
 * What the app hands Spark's set-up: the controller that Spark's pop-ups are passed on to.
 */
interface SparkInitContext {
    fun getDelegate(): PopSubController?
}
