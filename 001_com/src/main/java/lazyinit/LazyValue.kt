package lazyinit

/**
 * A value computed by its initializer on first read and kept afterwards.
 */
interface LazyValue<T> {
    val value: T
}

object LazyValues {
    @JvmStatic
    fun <T> create(initializer: () -> T): LazyValue<T> = object : LazyValue<T> {
        private val lazyValue = lazy(initializer)
        override val value: T get() = lazyValue.value
    }
}
typealias LazyKt2 = LazyValues
