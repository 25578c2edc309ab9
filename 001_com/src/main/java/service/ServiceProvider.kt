/*
 * Both overloads pass the Java class to ServiceManager.getService and return its nullable result
 * unchanged.
 */
package service

import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

object ServiceProvider {
    fun <T : Any> getService(type: KClass<T>): T? = ServiceManager.getService(type.java)

    fun <T : Any> getService(type: Class<T>): T? = ServiceManager.getService(type)
}
