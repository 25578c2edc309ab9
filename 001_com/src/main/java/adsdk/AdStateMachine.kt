package adsdk

import adbase.AdSdkStatus
import adbase.InitCallback
import android.content.Context
import android.os.Looper
import adsettings.PersonalAdsManager
import app.network.response.Logger2
import com.bytedance.msdk.api.v2.PAGAdConfig
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.api.v2.PAGPrivacyConfig
import com.bytedance.msdk.sdkinit.SdkInitializer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the mediation SDK and keeps where its start is. The start runs on the thread of the looper that the
 * app started it on (the caller's), at once; the callbacks added are told when it has ended, or at once when
 * it already has. The mediation starts with the user's personal-ads choice as its privacy config.
 */
class AdStateMachine(val looper: Looper, context: Context?) {
    private val appContext = context?.applicationContext
    private val callbacks = CopyOnWriteArrayList<InitCallback>()

    @Volatile
    private var status = AdSdkStatus.UNKNOW

    fun status(): AdSdkStatus = status

    fun version(): String = PAGMediationAdSdk.getSdkVersion()

    @Synchronized
    fun start() {
        if (status != AdSdkStatus.UNKNOW) return
        status = AdSdkStatus.INITIALIZING
        val context = appContext
        if (context != null) {
            val config = PAGAdConfig.Builder()
                .setAppId(context.packageName)
                .setAppName(context.applicationInfo.loadLabel(context.packageManager).toString())
                .setPrivacyConfig(PAGPrivacyConfig(PersonalAdsManager.privacySettings()))
                .build()
            runCatching { PAGMediationAdSdk.initialize(context, config, false, false) }
                .onFailure { Logger2.error("HUBAD-SDK", "mediation init failed", it) }
        }
        status = if (SdkInitializer.isInitialized()) AdSdkStatus.SUCCESS else AdSdkStatus.FAILED
        Logger2.info("HUBAD-SDK", "AdStateMachine: mediation ${version()} $status")
        tellCallbacks()
    }

    fun addCallback(callback: InitCallback) {
        callbacks.add(callback)
        if (status == AdSdkStatus.SUCCESS || status == AdSdkStatus.FAILED) tellCallbacks()
    }

    private fun tellCallbacks() {
        for (callback in callbacks) {
            if (callbacks.remove(callback)) callback.onInitFinished(status)
        }
    }
}
