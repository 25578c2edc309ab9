// Stand-in for the maker's framework ServiceManager: binds a service type to the provider that makes it.
package com.ss.android.ugc.aweme.framework.services

import java.util.concurrent.ConcurrentHashMap

class ServiceManager private constructor() {
    /** A bound provider; asSingleton makes it hand out one instance. */
    class Binding<T>(private var provider: () -> T) {
        fun asSingleton() {
            val made = lazy(provider)
            provider = { made.value }
        }
    }

    private val bindings = ConcurrentHashMap<Class<*>, Binding<*>>()

    fun <T> bind(clazz: Class<T>, provider: () -> T): Binding<T> =
        Binding(provider).also { bindings[clazz] = it }

    companion object {
        private val instance = ServiceManager()

        @JvmStatic
        fun get(): ServiceManager = instance
    }
}
