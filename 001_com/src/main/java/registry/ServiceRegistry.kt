package registry

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

/**
 * Looks a service up through ServiceManager; null when none is registered.
 */
object ServiceRegistry {
    fun <T : IService> findService(type: KClass<T>): T? = ServiceManager.getService(type.java)
}
