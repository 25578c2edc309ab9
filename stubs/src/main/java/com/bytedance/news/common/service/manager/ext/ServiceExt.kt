// Stand-in for the maker's Kotlin shortcuts to ServiceManager.getService (KClass<T>.impl() is the first commit's ServiceManagerExt.kt).
package com.bytedance.news.common.service.manager.ext

import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

@JvmName("implOf")
fun <T : Any> impl(type: KClass<T>): T? = ServiceManager.getService(type.java)

inline fun <reified T : Any> impl(): T? = ServiceManager.getService(T::class.java)
