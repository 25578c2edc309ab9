package com.fenrivel.novel.advert

import adbase.AdLoadError
import adbase.AdSdkStatus
import adcallback.AdLoadCallback
import android.app.Activity
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.adadkapi.IHubAdSdkAdaption
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import server.AdEndpoints
import server.AppServer
import server.MediationEndpoints

object AdTestSupport {
    /**
     * From a `@BeforeClass`, before the app starts: puts the mediation's setting ([adnInit]: each network's init data,
     * [units]: each ad unit's type and waterfall) and a short-drama interstitial position on the server. The app's
     * start then fetches the ad ids and starts the ad SDK, which fetches the setting.
     */
    fun serve(adnInit: JSONObject, units: JSONObject, mediation: JSONObject = JSONObject()) {
        AppServer.start()
        MediationEndpoints.putMediationSetting(JSONObject().put("adn_init_conf", adnInit).put("rit_conf", units)
            .put("mediation", mediation).toString())
        AdEndpoints.putAdPosition("series_interstitial", listOf("series_int"), true, 3, 0)
    }

    /** Opens the home once the ad SDK that the start began is up. */
    fun home(): Activity {
        waitFor("the ad SDK") { impl<IHubAdSdkAdaption>()!!.getSdkStatus() == AdSdkStatus.SUCCESS }
        return Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
    }

    /** An ad unit of [type] whose waterfall asks [networks] in order. */
    fun unit(type: String, vararg networks: JSONObject): JSONObject =
        JSONObject().put("ad_type", type).put("waterfall", JSONArray(networks.toList()))

    fun network(adn: String, slotId: String, vararg extra: Pair<String, Any>): JSONObject =
        JSONObject().put("adn", adn).put("slot_id", slotId).apply { extra.forEach { put(it.first, it.second) } }

    /** The app's side of a load: the ad or the error, then the ad's events. */
    class Listener<T> : AdLoadCallback<T> {
        @Volatile var ad: T? = null
        @Volatile var error: AdLoadError? = null
        val events = mutableListOf<String>()

        override fun onSuccess(interstitialAd: T) { ad = interstitialAd }
        override fun onError(adError: AdLoadError) { error = adError }
        override fun onAdShow() { events += "show" }
        override fun onAdClick() { events += "click" }
        override fun onAdClose() { events += "close" }
        override fun onAdReward() { events += "reward" }

        fun await(): Listener<T> {
            waitFor("the load") { ad != null || error != null }
            return this
        }
    }
}
