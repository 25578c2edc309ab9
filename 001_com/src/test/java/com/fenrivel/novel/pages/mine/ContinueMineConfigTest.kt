package com.fenrivel.novel.pages.mine

import bookmodel.ShelfBookType
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.pages.mine.cont.IContinueMineConfig
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v474.DramaMeHistoryV474Model
import entity.BookProgress
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContinueMineConfigTest {
    @Test
    fun theMeTabHistoryShowsWhenItsSettingIsOnAndEnoughSeriesWereWatched() {
        // The reading-progress service is the progress area's; this double holds the watched series.
        var watched = 0
        val asked = mutableListOf<Any?>()
        ServiceManager.registerProvider(IBookProgress::class.java) {
            Proxy.newProxyInstance(IBookProgress::class.java.classLoader, arrayOf(IBookProgress::class.java)) { _, m, args ->
                if (m.name == "getProgressFromLocal" && args?.size == 2 && args[1] is List<*>) {
                    asked += args[1]
                    List(watched) { BookProgress() }
                } else null
            }
        }
        val config = ServiceManager.getService(IContinueMineConfig::class.java)!!

        watched = 5
        assertFalse(config.checkLibraEnterAndNeedShow().blockingGet())
        assertEquals(0, config.getLibraData())
        assertTrue(asked.isEmpty())

        SsConfigManager.updateCachedAbModel("drama_me_history_v474", DramaMeHistoryV474Model(enable = true, threshold = 2))
        assertEquals(1, config.getLibraData())
        watched = 1
        assertFalse(config.checkLibraEnterAndNeedShow().blockingGet())
        watched = 2
        assertTrue(config.checkLibraEnterAndNeedShow().blockingGet())
        assertEquals(listOf(ShelfBookType.SERIES, ShelfBookType.ANIME, ShelfBookType.UGC_VIDEO), asked.last())
    }
}
