package common

/**
 * Carries one value from where it is made to where it is used later; null until set.
 */
class ValueHolder<T> {
    @Volatile
    private var value: T? = null

    fun set(value: T?) {
        this.value = value
    }

    fun get(): T? = value
}
