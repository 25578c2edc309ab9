package service

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

/**
 * Lets callers write Foo::class.getService() instead of passing the Java class.
 */
fun <T : IService> KClass<T>.getService(): T {
    return ServiceManager.getService(this.java)
}

/** The same lookup in the plain form that callers also use; null when nothing is registered. */
@JvmName("getServiceOrNull")
fun <T : IService> getService(type: KClass<T>): T? = ServiceManager.getService(type.java)

/** The registered implementation of the type, or null. */
fun findService(type: KClass<*>): Any? = ServiceManager.getService(type.java)
