/*
 * Checks that the short-drama interstitial, native and lock ad configs are built from the ad
 * positions the server holds. The positions are put once per class, before any test, so they are
 * in place when the app starts. The test waits until the dispatcher holds ids before reading any
 * config.
 */
package com.fenrivel.novel.advert

import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.ISeriesAdConfigFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import server.AdEndpoints
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class SeriesAdConfigTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The server's short-drama positions, there when the app starts.
            AppServer.start()
            // The trailing 3 and 5 are read back below as the interstitial's startPosition and
            // pageGap.
            AdEndpoints.putAdPosition("series_interstitial", listOf("int_1", "int_2"), true, 10, 0, 3, 5)
            // This position's own trailing 8 and 8 are not expected to show: the native config's
            // pageGap reads 5, the interstitial's value.
            AdEndpoints.putAdPosition("series_native_ad", listOf("native_1"), true, 10, 0, 8, 8)
            // The position's flag is false and it has no start or gap, and the lock config built
            // from it is expected to be disabled.
            AdEndpoints.putAdPosition("series_lock", listOf("lock_1"), false, 0, 0)
        }
    }

    @Test
    fun theShortDramaAdConfigsComeFromTheServersPositions() {
        val dispatcher = impl<AdUniqueIdDispatcher>()!!
        // A non-empty id list for the lock position is taken as the sign that the dispatcher has
        // loaded the served positions.
        waitFor("the ad ids") { dispatcher.getAdId(AdPosition.HUB_SERIES_LOCK).idList().isNotEmpty() }

        val fetcher = impl<ISeriesAdConfigFetcher>()!!
        val insert = fetcher.fetchInsertAdConfig()
        assertTrue(insert.isEnabled)
        assertEquals(listOf("int_1", "int_2"), insert.getAdUnitIds())
        assertEquals(3, insert.startPosition)
        assertEquals(5, insert.pageGap)
        // The native ads sit where the interstitials do.
        val native = fetcher.fetchNativeAdConfig()
        // Only the native unit ids come from this position's own list.
        assertEquals(listOf("native_1"), native.getAdUnitIds())
        assertEquals(5, native.pageGap)
        // A position whose frequency is off does not run.
        assertFalse(fetcher.fetchLockAdConfig().isEnabled)
    }
}
