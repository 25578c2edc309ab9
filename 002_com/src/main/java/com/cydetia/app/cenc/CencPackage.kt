/*
 * Registers the CENC native module with React Native by loading the class through reflection. If
 * loading or construction fails, the package yields no modules.
 */
package com.cydetia.app.cenc

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class CencPackage : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> {
        return try {
            val moduleClass = Class.forName("com.cydetia.app.cenc.CencModule")
            // getConstructor finds only a public constructor that takes exactly one
            // ReactApplicationContext.
            val constructor = moduleClass.getConstructor(ReactApplicationContext::class.java)
            listOf(constructor.newInstance(context) as NativeModule)
        } catch (_: Throwable) {
            emptyList()
        }
    }

    override fun createViewManagers(
        context: ReactApplicationContext,
    ): List<ViewManager<*, *>> = emptyList()
}
