// Stand-in for React Native's ReactHost: creates every package's native modules and calls their
// @ReactMethod methods by name, as JS would, handing back the promise and the emitted events.
package com.facebook.react

import android.content.Context
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

class ReactHost(context: Context, val packages: List<ReactPackage>) {
    val reactContext = ReactApplicationContext(context)

    val nativeModules: List<NativeModule> by lazy {
        packages.flatMap { it.createNativeModules(reactContext) }.onEach { it.initialize() }
    }

    /** The events that modules emitted through RCTDeviceEventEmitter, in order. */
    val events: List<ReactApplicationContext.Event> get() = reactContext.events()

    fun getNativeModule(name: String): NativeModule? = nativeModules.firstOrNull { it.name == name }

    /**
     * Calls [method] of module [module] with JS values (maps, lists, numbers, strings, booleans);
     * a Promise parameter gets the returned [JsPromise], which settles when the module settles it.
     */
    fun call(module: String, method: String, vararg args: Any?): JsPromise {
        val target = getNativeModule(module) ?: throw IllegalArgumentException("No native module $module")
        val function = target.javaClass.methods.firstOrNull {
            it.name == method && it.isAnnotationPresent(ReactMethod::class.java)
        } ?: throw IllegalArgumentException("No @ReactMethod $module.$method")
        val promise = JsPromise()
        val types = function.parameterTypes
        var next = 0
        val values = types.map { type ->
            if (type == Promise::class.java) promise else toJava(args[next++], type)
        }
        val result = function.invoke(target, *values.toTypedArray())
        if (Promise::class.java !in types) promise.resolve(result)
        return promise
    }

    private fun toJava(value: Any?, type: Class<*>): Any? = when {
        value == null -> null
        type == ReadableMap::class.java -> JavaOnlyMap.from(value as Map<*, *>)
        type == ReadableArray::class.java -> JavaOnlyArray.from(value as List<*>)
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
        else -> value
    }

    /** The JS side of a promise. */
    class JsPromise : Promise {
        @Volatile var settled = false
            private set
        @Volatile var value: Any? = null
            private set
        @Volatile var code: String? = null
            private set
        @Volatile var message: String? = null
            private set

        @Synchronized override fun resolve(value: Any?) {
            if (settled) return
            this.value = value
            settled = true
        }

        @Synchronized override fun reject(code: String?, message: String?) {
            if (settled) return
            this.code = code
            this.message = message
            settled = true
        }
    }
}
