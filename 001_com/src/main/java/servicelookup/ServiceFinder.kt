package servicelookup

import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

/** The registered implementation of a service, or null when none is registered. */
object ServiceFinder {
    fun <T : Any> find(type: KClass<T>): T? = ServiceManager.getService(type.java)
}
