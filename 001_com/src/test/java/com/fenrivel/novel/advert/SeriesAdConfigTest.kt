package com.fenrivel.novel.advert

import adposition.AdPosition
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.ISeriesAdConfigFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AdEndpoints
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class SeriesAdConfigTest {
    @Test
    fun theShortDramaAdConfigsComeFromTheServersPositions() {
        AppServer.start()
        AdEndpoints.putAdPosition("series_interstitial", listOf("int_1", "int_2"), true, 10, 0, 3, 5)
        AdEndpoints.putAdPosition("series_native_ad", listOf("native_1"), true, 10, 0, 8, 8)
        AdEndpoints.putAdPosition("series_lock", listOf("lock_1"), false, 0, 0)
        // The start's fetch found no server: the network's return fetches the ids again.
        val context = BaseApplication.getContext()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val dispatcher = impl<AdUniqueIdDispatcher>()!!
        val end = System.currentTimeMillis() + 10_000
        while (dispatcher.getAdId(AdPosition.HUB_SERIES_LOCK).idList().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val fetcher = impl<ISeriesAdConfigFetcher>()!!
        val insert = fetcher.fetchInsertAdConfig()
        assertTrue(insert.isEnabled)
        assertEquals(listOf("int_1", "int_2"), insert.getAdUnitIds())
        assertEquals(3, insert.startPosition)
        assertEquals(5, insert.pageGap)
        // The native ads sit where the interstitials do.
        val native = fetcher.fetchNativeAdConfig()
        assertEquals(listOf("native_1"), native.getAdUnitIds())
        assertEquals(5, native.pageGap)
        // A position whose frequency is off does not run.
        assertFalse(fetcher.fetchLockAdConfig().isEnabled)
    }
}
