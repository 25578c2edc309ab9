/*
 * Single-method callback told a new priority as a raw Int.
 */
package app.priority

fun interface PriorityListener {
    fun onPriorityChanged(priority: Int)
}
