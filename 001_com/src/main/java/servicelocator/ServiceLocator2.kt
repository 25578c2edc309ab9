package servicelocator

import kotlin.reflect.KClass

/** The feature lookup of ServiceLocator, by Kotlin class. */
object ServiceLocator2 {
    fun <T : Any> getService(clazz: KClass<T>): T = ServiceLocator.getService(clazz.java)

    fun <T : Any> get(clazz: KClass<T>): T = getService(clazz)
}
