/*
 * Implements the UG feature with fixed answers and a little kept state. It holds an enabled flag
 * and a parameter map that the fragment, setUgParams and updateUgParams all write to. It also
 * holds a cold-boot state with a channel and a value map. Queries about readiness, launch and
 * display return false or zero, lifecycle and SDK calls do nothing, and the parameter map is
 * handed out only as a copy.
 */
package com.fenrivel.novel.feature.coldboot.defaultimpl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import com.fenrivel.novel.bytesync.model.SyncType
import com.fenrivel.novel.feature.coldboot.ColdBootState
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.feature.coldboot.UgFragment
import com.fenrivel.novel.feature.coldboot.UgSettings
import com.fenrivel.novel.feature.ug.model.ColdStartInfoModel
import com.fenrivel.novel.rpc.model.UgUndertakeScene
import common2.EventParams
import ugpopsub.PopSubManager
import ugpopup.PopSub
import ugpopup.UgCallback

/**
 * The UG feature when its module is absent: no UG SDK runs, so UG is never ready, shows nothing, and every
 * action does nothing; the parameters given are kept.
 */
class UgDImpl : IUg {
    /**
     * Starts off. Only setUgEnabled(true) turns it on; both setUgEnabled(false) and disableUgSdk
     * turn it off.
     */
    private var enabled = false
    /**
     * Shared by the fragment's updateParam and the three param methods below, so a key set through
     * one is seen by getUgParams.
     */
    private val params = mutableMapOf<String, Any>()
    private val popSubManager = PopSubManager()
    private val settings = object : UgSettings {}
    private val callback = object : UgCallback {}
    private val fragment = object : UgFragment {
        // A null value is ignored here, leaving any earlier value for the key in place, whereas
        // updateUgParams removes the key on null.
        override fun updateParam(key: String, value: Any?) { if (value != null) params[key] = value }
        override fun isReady(): Boolean = false
        override fun isShowing(): Boolean = false
        override fun isNewUserByLocal(): Boolean = false
        override fun isColdBootReady(): Boolean = false
        override fun prepare() {}
        override fun show() {}
        override fun isDisplayed(): Boolean = false
        // With no UG SDK no attribution is awaited.
        override val isAttributionDone: Boolean = true
        override val attributionGenre: Int = 0
    }
    /**
     * A single instance for this object's life, so values and the channel put into it persist
     * between getColdBootState calls.
     */
    private val coldBootState = DefaultColdBootState()

    override fun attachUg(app: Application) {}
    override fun detachUg(app: Application) {}
    override fun onUgEvent(eventData: EventParams?, taskKey: String) {}
    override fun isUgReady(): Boolean = false
    override fun isUgEnabled(): Boolean = enabled
    override fun setUgEnabled(enabled: Boolean) { this.enabled = enabled }
    override fun onColdStart() {}
    override fun onColdStartFinished() {}
    override fun isUgLaunched(): Boolean = false
    override fun getUgConfig(): PopSubManager = popSubManager
    override fun getUgSettings(): UgSettings = settings
    override fun getUgCallback(): UgCallback = callback
    /**
     * Has the same effect as setUgEnabled(false).
     */
    override fun disableUgSdk() { enabled = false }
    /**
     * Returns a copy, so callers can neither change the map through it nor see later updates in
     * it.
     */
    override fun getUgParams(): Map<String, Any> = params.toMap()
    override fun finishUg() {}
    override fun handleUgUri(uri: Uri) {}
    override fun handleDeepLink(uri: Uri) {}
    override fun initUgSdk(application: Application) {}
    override fun onAppBackground() {}
    override fun reportUndertake(scene: UgUndertakeScene, param: Map<String, String>?) {}
    /**
     * Merges the given map: its keys overwrite existing ones, and other keys stay.
     */
    override fun setUgParams(params: Map<String, Any>) { this.params.putAll(params) }
    override fun setUndertakeScene(scene: UgUndertakeScene) {}
    override fun getColdBootState(): ColdBootState = coldBootState
    override fun getUgFragment(): UgFragment = fragment
    override fun runByteInit(application: Application) {}
    override fun saveUgToken(token: String) {}
    override fun updateUgParams(params: Map<String, Any?>) {
        // A null value deletes the key and any other value replaces it. For example, {a=1, b=null}
        // applied to {b=2, c=3} leaves {a=1, c=3}.
        params.forEach { (k, v) -> if (v == null) this.params.remove(k) else this.params[k] = v }
    }
    override fun getScreenOffset(activity: Activity?): Pair<Int, Int> = 0 to 0
    /**
     * Gives the width and height in pixels from the activity's display metrics, e.g. (1080, 2400);
     * a null activity gives (0, 0).
     */
    override fun getScreenSize(activity: Activity?): Pair<Int, Int> =
        activity?.resources?.displayMetrics?.let { it.widthPixels to it.heightPixels } ?: (0 to 0)
    override fun getUgVersion(): Int = 0
    override fun syncData(type: SyncType, callback: (String) -> Unit) {}
    override fun syncDataAsync(type: SyncType, callback: (String) -> Unit) {}

    /** A cold boot with no UG module: a normal launch whose UG parts never load. */
    private class DefaultColdBootState : ColdBootState {
        /**
         * Written by putValue and emptied by both clear and resetState.
         */
        private val values = mutableMapOf<String?, Any?>()
        /**
         * Kept apart from values, so clear and resetState leave the channel set.
         */
        private var channel: String? = null
        override fun getBootType(): Int = 0
        override fun clear() = values.clear()
        override fun isBackgroundLaunch(): Boolean = false
        override fun getLaunchScene(): String = ""
        override fun getSchemeUrl(): String? = null
        override fun getSource(): String? = null
        override fun getLaunchParams(): HashMap<String?, String?>? = null
        override fun getReferrer(): String? = null
        override fun getChannel(): String? = channel
        override fun isEnabled(): Boolean = false
        override fun getSessionId(): String = ""
        override fun isPreloadFinished(): Boolean = false
        override fun isLoginRequired(): Boolean = false
        override fun isAdReady(): Boolean = false
        override fun isNewUser(): Boolean = false
        override fun getLaunchCount(): Int = 0
        override fun getColdBootTime(): Int = 0
        override fun isBootCompleted(): Boolean = false
        override fun isWarmStart(): Boolean = false
        override fun isAgreementShown(): Boolean = false
        override fun isSplashShown(): Boolean = false
        override fun isUgLoaded(): Boolean = false
        override fun isDeepLinkPending(): Boolean = false
        override fun hasPendingTask(): Boolean = false
        override fun getRetryCount(): Int = 0
        override fun isFirstLaunch(): Boolean = false
        override fun isFirstFrameDrawn(): Boolean = false
        override fun isNoProcessReceiver(): Boolean = false
        override fun isPopupShowing(): Boolean = false
        /**
         * Returns a fresh empty PopSub on each call, whatever the class name.
         */
        override fun getPopSub(clsName: String): PopSub = object : PopSub {}
        override fun setPopSubAppFirstForeground(firstForeground: Boolean) {}
        override fun isReady(context: Context): Boolean = false
        override fun setChannel(channel: String?) { this.channel = channel }
        override fun putValue(key: String?, value: Any?) { values[key] = value }
        override fun setEventParamsConfig(ugFragmentKey: String?, currentEventParams: EventParams?) {}
        /**
         * Reports false for any start info, including null.
         */
        override fun checkColdStartInfo(startInfo: ColdStartInfoModel?): Boolean = false
        override fun resetState() = values.clear()
    }
}
