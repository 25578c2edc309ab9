package com.fenrivel.novel.advert

import adposition.AdPosition
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.interAds.IPreloadManagerFactory
import com.fenrivel.novel.advert.seriesad.api.interAds.SeriesInterAdApi
import com.fenrivel.novel.advert.seriesad.impl.drama.interads.MeloloSeriesInterAdImpl
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.NoShuffleRequestTestV498Model
import com.fenrivel.novel.ssconfig.settings.v488.MeloloInterAdShuffleConfigModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seriescontrol.SeriesController
import shuffle.ChapterItemInfo
import server.AdEndpoints
import shuffle.ShuffleRpcInterceptor

@RunWith(RobolectricTestRunner::class)
class SeriesInterAdShuffleTest {
    @Test
    fun theShuffleDrawsStartAndGapWithinTheConfigAndPreloadsBeforeAnAdEpisode() {
        // The start's RpcInitializer added the shuffle's interceptor to the RPC options.
        assertTrue(RpcService.getInitOption().rpcInterceptors.any { it is ShuffleRpcInterceptor })
        // The server's short-drama interstitial: first ad at episode 10, then every 6.
        AdTestSupport.serveAdPositions({ AdEndpoints.putAdPosition("series_interstitial", listOf("series_int"), true, 3, 0, 10, 6) }) {
            impl<AdUniqueIdDispatcher>()!!.getAdId(AdPosition.HUB_SERIES_INTERSTITIAL).idList().isNotEmpty()
        }
        val api = impl<SeriesInterAdApi>()!!

        // Shuffle off: the fixed config, and no answer on the config's source.
        assertNull(api.isShuffleConfigFromServer())
        assertEquals(10, api.getAdStartPosition())
        assertEquals(6, api.getAdPageGap())

        SsConfigManager.updateCachedAbModel("melolo_inter_ad_shuffle_config_v488", MeloloInterAdShuffleConfigModel(true))
        SsConfigManager.updateCachedAbModel("no_shuffle_request_test_v498", NoShuffleRequestTestV498Model(true))
        // The shuffle setting is read when the service is made.
        val shuffled = MeloloSeriesInterAdImpl()
        assertTrue(shuffled.enableInsertAd())
        shuffled.resetAdStartPositionAndAdGap()
        assertTrue(shuffled.isStartPositionAd())
        assertTrue(shuffled.getAdPageGap() in 4..6)
        assertEquals(false, shuffled.isShuffleConfigFromServer())
        shuffled.recordAdShow()
        assertFalse(shuffled.isStartPositionAd())

        // The insert preload (no shuffle request) preloads only before an ad episode.
        ChapterItemInfo.updateFromServer(3, 4)
        assertEquals(true, shuffled.isShuffleConfigFromServer())
        var preloads = 0
        val controller = object : SeriesController { override fun currentIndex() = 0 }
        val manager = impl<IPreloadManagerFactory>()!!.createInsertPreloadManager(controller) { preloads++ }
        (1..8).forEach { manager.onPageSelected(it) }
        // Episodes 3 and 7 carry ads: the pages before them (2 and 6) preload.
        assertEquals(2, preloads)
    }
}
