/*
 * Exposes the startup cover's dismissal to JS as the "CydetiaStartup" module, which is this
 * package's only module; the package has no view managers.
 */
package com.cydetia.app.startup

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager

/** Lets JS take the startup cover down once its first screen is ready. */
class CydetiaStartupPackage : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> =
        listOf(CydetiaStartupModule(context))

    override fun createViewManagers(
        context: ReactApplicationContext,
    ): List<ViewManager<*, *>> = emptyList()
}

class CydetiaStartupModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String = "CydetiaStartup"

    @ReactMethod
    fun dismiss(promise: Promise) {
        // dismiss() only posts the removal to the main thread, so the promise resolves true before
        // the cover is down, and does so even when no cover is up.
        CydetiaStartupCover.dismiss()
        promise.resolve(true)
    }
}
