package com.fenrivel.novel.advert

import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.interAds.IPreloadManagerFactory
import com.fenrivel.novel.advert.seriesad.api.interAds.SeriesInterAdApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seriescontrol.SeriesController
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import server.AdEndpoints
import server.AppServer
import shuffle.ShuffleRpcInterceptor

@RunWith(RobolectricTestRunner::class)
class SeriesInterAdShuffleTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The server's short-drama interstitial: first ad at episode 10, then every 6.
            AppServer.start()
            AdEndpoints.putAdPosition("series_interstitial", listOf("series_int"), true, 3, 0, 10, 6)
        }
    }

    @Test
    fun withoutTheShuffleExperimentTheServersStartAndGapHoldAndEveryEpisodePreloads() {
        // The start's RpcInitializer added the shuffle's interceptor to the RPC options.
        assertTrue(RpcService.getInitOption().rpcInterceptors.any { it is ShuffleRpcInterceptor })
        waitFor("the ad ids") { impl<AdUniqueIdDispatcher>()!!.getAdId(AdPosition.HUB_SERIES_INTERSTITIAL).idList().isNotEmpty() }
        val api = impl<SeriesInterAdApi>()!!

        // Shuffle off (the experiment's default): the fixed config, and no answer on the config's source.
        assertTrue(api.enableInsertAd())
        assertNull(api.isShuffleConfigFromServer())
        api.resetAdStartPositionAndAdGap()
        assertEquals(10, api.getAdStartPosition())
        assertEquals(6, api.getAdPageGap())

        // With shuffle requests on (the default), the insert preload preloads at every episode change.
        var preloads = 0
        val controller = object : SeriesController { override fun currentIndex() = 0 }
        val manager = impl<IPreloadManagerFactory>()!!.createInsertPreloadManager(controller) { preloads++ }
        (1..8).forEach { manager.onPageSelected(it) }
        assertEquals(8, preloads)
    }
}
