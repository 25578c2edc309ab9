// Stand-in for the maker's Kotlin shortcuts to ServiceManager.getService.
package com.bytedance.news.common.service.manager.ext

import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.impl(): T? = ServiceManager.getService(this.java)

@JvmName("implOf")
fun <T : Any> impl(type: KClass<T>): T? = ServiceManager.getService(type.java)

inline fun <reified T : Any> impl(): T? = ServiceManager.getService(T::class.java)
