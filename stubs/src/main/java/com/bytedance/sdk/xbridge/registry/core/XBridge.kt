// Stand-in for the XBridge registry: keeps the IDL bridge method classes that are registered.
package com.bytedance.sdk.xbridge.registry.core

import java.util.concurrent.CopyOnWriteArrayList

/** A bridge method that pages may call, described by its IDL. */
interface IDLXBridgeMethod

object XBridge {
    val idlMethods = CopyOnWriteArrayList<Class<out IDLXBridgeMethod>>()

    @JvmStatic
    fun registerIDLMethod(method: Class<out IDLXBridgeMethod>) {
        idlMethods.addIfAbsent(method)
    }
}
