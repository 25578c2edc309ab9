/*
 * Drives the mediation facade through a whole start on Robolectric. initialize stores the app id,
 * name, privacy and segment at once, but the config counts as loaded only after setConfigResponse
 * delivers JSON whose adn_init_conf names InMobi and Vungle and the main looper has run. The test
 * then checks that the registered callback fired once and that each network got the privacy state.
 * It also checks that updatePrivacyConfig pushes a new state to both networks and that
 * setUserInfoForSegment replaces the stored segment when a single field differs.
 */
package com.bytedance.msdk

import android.os.Looper
import com.bytedance.msdk.api.v2.PAGAdConfig
import com.bytedance.msdk.api.v2.PAGConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.api.v2.PAGPrivacyConfig
import com.bytedance.msdk.api.v2.PAGSettingConfigCallback
import com.bytedance.msdk.core.SdkGlobalInfo
import com.inmobi.sdk.InMobiSdk
import com.vungle.ads.VungleAds
import com.vungle.ads.VunglePrivacySettings
import mediationconfig.PrivacySettings
import mediationconfig.SegmentUserInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediationFacadeTest {
    @Test
    fun initializeTakesTheConfigStartsTheNetworksAndPassesPrivacyAndSegmentsOn() {
        val app = RuntimeEnvironment.getApplication()
        val loads = mutableListOf<String>()
        // The callback is registered before initialize so that the later config delivery is
        // recorded; loads gets one entry per configLoad call, and the test expects exactly one.
        PAGMediationAdSdk.registerConfigCallback(object : PAGSettingConfigCallback {
            override fun configLoad() { loads += "config" }
        })
        // The fourth argument is read back below as gender and the sixth as userValueGroup.
        val user = SegmentUserInfo(30, "gp", "sub", "f", "u1", "vip", hashMapOf("k" to "v"))
        PAGMediationAdSdk.initialize(app, PAGAdConfig.Builder().setAppId("5001").setAppName("novel")
            .setConfigUserInfoForSegment(PAGConfigUserInfoForSegment(user))
            .setPrivacyConfig(PAGPrivacyConfig(PrivacySettings(true, false, false, false))).build(), false, false)
        // No config has arrived yet, so the load flag is still false even though the app id and
        // name are already readable.
        assertFalse(PAGMediationAdSdk.configLoadSuccess())
        assertEquals("5001", PAGMediationAdSdk.getAppId())
        assertEquals("novel", PAGMediationAdSdk.getAppName())

        // The config arrives after initialize: its networks start then.
        PAGMediationAdSdk.setConfigResponse(JSONObject().put("adn_init_conf", JSONObject()
            .put("inmobi", JSONObject().put("app_id", "acc-1")).put("vungle", JSONObject().put("app_id", "v-app"))).toString())
        // Idling the main looper runs the posted config handling and network starts before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("config"), loads)
        assertTrue(PAGMediationAdSdk.configLoadSuccess())
        assertTrue(PAGMediationAdSdk.getAdnInitConf().contains("acc-1"))
        // Passing Vungle's own reported version checks that the facade accepts the linked Vungle
        // SDK.
        assertTrue(PAGMediationAdSdk.isAdnVersionFit("vungle", VungleAds.getSdkVersion()))
        // The first PrivacySettings (true, false, false, false) is expected to map to Vungle CCPA
        // opted_in and InMobi gdpr 0.
        assertEquals("opted_in", VunglePrivacySettings.getCCPAStatus())
        assertEquals(0, InMobiSdk.getConsent().getInt("gdpr"))

        // No looper idle follows, so the new privacy state has to reach Vungle and InMobi
        // synchronously.
        PAGMediationAdSdk.updatePrivacyConfig(PrivacySettings(false, true, false, true))
        assertEquals("opted_out", VunglePrivacySettings.getCCPAStatus())
        assertEquals(1, InMobiSdk.getConsent().getInt("gdpr"))

        // A segment that differs only in gender or value group is a new one.
        PAGMediationAdSdk.setUserInfoForSegment(PAGConfigUserInfoForSegment(SegmentUserInfo(30, "gp", "sub", "m", "u1", "vip", hashMapOf("k" to "v"))))
        // Only gender changed, from f to m, yet the stored segment is replaced.
        assertEquals("m", SdkGlobalInfo.get().gmConfigUserInfoForSegment.gender)
        // This time only the value group changes, from vip to whale.
        PAGMediationAdSdk.setUserInfoForSegment(PAGConfigUserInfoForSegment(SegmentUserInfo(30, "gp", "sub", "m", "u1", "whale", hashMapOf("k" to "v"))))
        assertEquals("whale", SdkGlobalInfo.get().gmConfigUserInfoForSegment.userValueGroup)
        assertEquals("9.2.0.0", PAGMediationAdSdk.getSdkVersion())
    }
}
