package lazyutil

/**
 * Lazy properties: the initializer runs on first read, once.
 */
object LazyKt2 {
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
