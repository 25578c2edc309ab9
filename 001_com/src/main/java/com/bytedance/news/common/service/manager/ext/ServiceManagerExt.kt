package com.bytedance.news.common.service.manager.ext

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

fun <T : IService> getService(clazz: Class<T>): T {
    return (ServiceManager.getService(clazz))
}

/**
 * Gets the service implementation for this KClass.
 *
 * @return the service implementation, or null when none is registered
 */
fun <T : IService> KClass<T>.impl(): T? {
    return (ServiceManager.getService(this.java))
}
