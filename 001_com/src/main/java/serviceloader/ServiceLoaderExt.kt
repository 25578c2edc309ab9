package serviceloader

import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

/**
 * The registered implementation of a service, or null when there is none.
 */
fun <T : Any> getServiceOrNull(service: KClass<T>): T? = ServiceManager.getService(service.java)
