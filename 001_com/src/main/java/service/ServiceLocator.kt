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

/** The registered implementation of the type, or null. */
fun findService(type: KClass<*>): Any? = ServiceManager.getService(type.java)
