/*
 * Maps interface class names to an implementation name and a fallback name, filled in by each
 * ServiceRegistrar that java.util.ServiceLoader finds during onApplicationCreate. getService reads
 * that pair and loads the implementation class, or the fallback when the implementation is absent.
 * It builds the instance through the no-argument constructor and caches it per class, and every
 * other getter delegates to it. Registration must therefore run before the first lookup of a
 * class.
 */
package servicelocator

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Looks feature interfaces up by the class names that the registrars give: the implementation when it
 * exists, else the default one. Each feature is created once.
 */
object ServiceLocator {
    private val names = ConcurrentHashMap<String, Pair<String, String>>()
    private val features = ConcurrentHashMap<Class<*>, Any>()

    fun onApplicationCreate() {
        for (registrar in ServiceLoader.load(ServiceRegistrar::class.java, ServiceRegistrar::class.java.classLoader)) {
            registrar.register()
        }
    }

    fun registerService(interfaceName: String, implName: String, defaultImplName: String) {
        names[interfaceName] = implName to defaultImplName
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getService(clazz: Class<T>): T = features.getOrPut(clazz) {
        // An unregistered class throws IllegalStateException, and nothing is cached for it, so a
        // later call tries again.
        val (implName, defaultImplName) = names[clazz.name]
            ?: throw IllegalStateException("${clazz.name} is not registered")
        val loader = clazz.classLoader
        val impl = try {
            Class.forName(implName, true, loader)
        } catch (e: ClassNotFoundException) {
            Class.forName(defaultImplName, true, loader)
        }
        impl.getDeclaredConstructor().newInstance()
    } as T

    fun <T : Any> get(clazz: Class<T>): T = getService(clazz)

    fun <T : Any> get(clazz: KClass<T>): T = getService(clazz.java)

    fun <T : Any> getFeature(clazz: Class<T>): T = getService(clazz)
}
