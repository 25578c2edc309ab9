/*
 * Registers JukuOfflineModule and CydetiaAudioRouteModule as React Native modules, with no view
 * managers.
 */
package com.cydetia.app.resolvers

import com.brentvatne.exoplayer.CydetiaAudioRouteModule
import com.brentvatne.exoplayer.JukuOfflineModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's media modules: offline downloads ("CydetiaOffline") and the audio route ("CydetiaAudioRoute"). */
class MediaResolverPackage : ReactPackage {
    /**
     * Builds new module instances for each context passed in.
     */
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> =
        listOf(JukuOfflineModule(context), CydetiaAudioRouteModule(context))

    /**
     * No native views.
     */
    override fun createViewManagers(
        context: ReactApplicationContext,
    ): List<ViewManager<*, *>> = emptyList()
}
