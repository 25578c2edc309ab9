/*
 * Wraps an AtomicBoolean so that reads and writes are seen across threads. Instances come only
 * from create, because the constructor is private.
 */
package state

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A boolean flag shared between threads.
 */
class ObservableBooleans private constructor(initial: Boolean) {
    private val value = AtomicBoolean(initial)

    fun get(): Boolean = value.get()

    fun set(newValue: Boolean) = value.set(newValue)

    companion object {
        fun create(initial: Boolean) = ObservableBooleans(initial)
    }
}
