/*
 * Checks that AdUniqueIdDispatcher is empty when the app's start finds no server, and that it
 * refetches the ad positions after a connectivity broadcast once AppServer serves them. The
 * network state is set through Robolectric shadows, with an internet capability, before
 * CONNECTIVITY_ACTION is sent. The test then polls the main looper until the feed ids arrive or
 * ten seconds pass.
 */
package com.fenrivel.novel.advert

import adposition.AdPosition
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AdEndpoints
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class AdUniqueIdTest {
    @Test
    fun theAdIdsComeFromTheServerAndAgainWhenTheNetworkChanges() {
        // The start ran UserPrivilegeInitializer, whose fetch found no server yet.
        val dispatcher = impl<AdUniqueIdDispatcher>()!!
        // No update has succeeded yet, so FEED gives an empty id list rather than null.
        assertFalse(dispatcher.isAdIdUpdateSuccess())
        assertEquals(emptyList<String>(), dispatcher.getAdId(AdPosition.FEED).idList())

        AppServer.start()
        // feed gets ids feed_1 and feed_2 with frequency enabled at 3 and 60, while
        // series_interstitial gets its frequency disabled.
        AdEndpoints.putAdPosition("feed", listOf("feed_1", "feed_2"), true, 3, 60)
        AdEndpoints.putAdPosition("series_interstitial", listOf("inter_1"), false, 5, 30)
        // The network comes back: the ids are fetched again.
        val context = BaseApplication.getContext()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given the internet capability before the broadcast, so it reads as
        // having internet when the broadcast arrives.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val end = System.currentTimeMillis() + 10_000
        // The loop runs while the feed ids are empty; idling the looper lets the receiver and the
        // callbacks posted there run.
        while (dispatcher.getAdId(AdPosition.FEED).idList().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(dispatcher.isAdIdUpdateSuccess())
        assertEquals(listOf("feed_1", "feed_2"), dispatcher.getAdId(AdPosition.FEED).idList())
        // The feed frequency comes back equal to the values that were put for it.
        assertEquals(AdFreqConfig(true, 3, 60), dispatcher.getAdFreqConfig(AdPosition.FEED))
        // A position without its own getter is answered from the whole list; a disabled frequency is none.
        assertEquals(listOf("inter_1"), dispatcher.getAdId(AdPosition.HUB_SERIES_INTERSTITIAL).idList())
        assertNull(dispatcher.getAdFreqConfig(AdPosition.HUB_SERIES_INTERSTITIAL))
    }
}
