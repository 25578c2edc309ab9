package core

import kotlin.reflect.KClass

/** The feature lookup, under the names that the business preload uses. */
typealias ServiceLocator = servicelocator.ServiceLocator

fun <T : Any> serviceOf(type: KClass<T>): T = servicelocator.ServiceLocator.getService(type.java)
