package servicelocator

import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Hands out the registered implementation of a feature type.
 */
object ServiceLocator {
    fun <T> get(type: Class<T>): T = ServiceManager.getService(type)
}
