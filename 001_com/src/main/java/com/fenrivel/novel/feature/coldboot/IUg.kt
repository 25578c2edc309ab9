/*
 * Declares the UG feature: attaching to and detaching from the application, SDK setup and
 * disabling, cold start hooks, URI and deep link handling, undertake scene reporting, parameter
 * and token storage, and data sync. It also exposes the cold boot state, popup manager, settings
 * and callback that launch code reads.
 */
package com.fenrivel.novel.feature.coldboot

import android.app.Activity
import android.app.Application
import android.net.Uri
import com.fenrivel.novel.bytesync.model.SyncType
import com.fenrivel.novel.rpc.model.UgUndertakeScene
import common2.EventParams
import featurebase.IFeature
import ugpopsub.PopSubManager
import ugpopup.UgCallback

interface IUg : IFeature {
    // UG Core
    fun attachUg(app: Application)
    fun detachUg(app: Application)
    fun onUgEvent(eventData: EventParams?, taskKey: String)
    fun isUgReady(): Boolean
    fun isUgEnabled(): Boolean
    fun setUgEnabled(enabled: Boolean)

    // UG Lifecycle
    fun onColdStart()
    fun onColdStartFinished()
    fun isUgLaunched(): Boolean
    fun getUgConfig(): PopSubManager
    fun getUgSettings(): UgSettings
    fun getUgCallback(): UgCallback
    fun disableUgSdk()
    fun getUgParams(): Map<String, Any>
    fun getUgFragment(): UgFragment
    /**
     * Returns getUgFragment by default, so implementers that only override getUgFragment get the
     * same fragment here.
     */
    val coldBootFragment: UgFragment get() = getUgFragment()

    // UG Logic
    fun finishUg()
    fun handleUgUri(uri: Uri)
    fun handleDeepLink(uri: Uri)
    fun initUgSdk(application: Application)
    fun onAppBackground()
    fun reportUndertake(scene: UgUndertakeScene, param: Map<String, String>?)
    fun setUgParams(params: Map<String, Any>)
    fun setUndertakeScene(scene: UgUndertakeScene)

    fun getColdBootState(): ColdBootState

    /** Starts the data sync of the UG SDK. */
    fun runByteInit(application: Application)

    fun saveUgToken(token: String)
    fun updateUgParams(params: Map<String, Any?>)

    /**
     * Both screen methods accept a null activity and return a pair of two ints.
     */
    fun getScreenOffset(activity: Activity?): Pair<Int, Int>
    fun getScreenSize(activity: Activity?): Pair<Int, Int>
    fun getUgVersion(): Int

    /**
     * syncData and syncDataAsync have the same signature, and each passes its string result to the
     * callback.
     */
    fun syncData(type: SyncType, callback: (String) -> Unit)
    fun syncDataAsync(type: SyncType, callback: (String) -> Unit)
}
