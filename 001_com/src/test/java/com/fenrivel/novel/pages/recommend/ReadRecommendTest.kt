/*
 * Exercises the read-recommend manager against the test server's recommend cells. Book-end data is
 * fetched, filtered, cached and logged. The plan call fails on an empty answer, then succeeds and
 * caches once a plan cell is served. Each AppLog check reads the latest recommend_track or
 * recommend_request event, so it must come right after the call it checks.
 */
package com.fenrivel.novel.pages.recommend

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.bookend.recommend.api.IReadRecommendManager
import com.fenrivel.novel.rpc.model.I18nNovelGenre
import com.ss.android.common.applog.AppLog
import monitor.EmptyDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plan.PlanSource
import server.AppServer
import server.RecommendEndpoints

@RunWith(RobolectricTestRunner::class)
class ReadRecommendTest {
    /**
     * Turns each id into the id and title pair the server cells take, for example "b4" into "b4"
     * and "Book b4".
     */
    private fun books(vararg ids: String) = ids.map { arrayOf(it, "Book $it") }

    @Test
    fun bookEndAndPlanRecommendationsAreFetchedParsedAndCachedAndAnEmptyAnswerFails() {
        AppServer.start()
        RecommendEndpoints.putCell(RecommendEndpoints.BOOK_END, "c1", "More like this", books("b1", "b2", "b3"))
        RecommendEndpoints.putCell(RecommendEndpoints.BOOK_END, "c2", "Same author", books("b1"))
        val manager = ServiceManager.getService(IReadRecommendManager::class.java)!!

        // The book itself is not recommended, so the cell that held only it is gone.
        val items = manager.getBookEndRecommendData("b1", false).blockingGet()
        // The read book b1 is removed from every cell. c1 keeps b2 and b3, while c2 held only b1
        // and so is dropped.
        assertEquals(listOf("c1"), items.map { it.id })
        assertEquals(listOf("b2", "b3"), items[0].books.map { it.id })
        // The book-end fetch filled the cache for b1, so the same cell and log id come back from
        // it.
        val cached = manager.getBookEndRecommendCacheData("b1", PlanSource.BOOK_END_HORIZONTAL)!!
        assertEquals(listOf("c1"), cached.map { it.id })
        assertEquals(items[0].logId, cached[0].logId)
        assertEquals(1, AppLog.getEvents().last { it.name == "recommend_track" }.params.getInt("success"))

        // No plan cells yet: an empty answer fails the call without reporting a failed request.
        val error = manager.getRecommendDataV305("b1", PlanSource.BOOK_END_HORIZONTAL, I18nNovelGenre.NOVEL)
            .map { Result.success(it) }.onErrorReturn { Result.failure(it) }.blockingGet().exceptionOrNull()
        assertTrue(error is EmptyDataException)
        assertEquals(0, AppLog.getEvents().last { it.name == "recommend_track" }.params.getInt("success"))
        // The request itself counts as a success (1); only the track event records the empty
        // answer (0).
        assertEquals(1, AppLog.getEvents().last { it.name == "recommend_request" }.params.getInt("success"))

        // The plan cell is put under the string form of BOOK_END_HORIZONTAL's value, the key the
        // plan call is expected to read.
        RecommendEndpoints.putCell(PlanSource.BOOK_END_HORIZONTAL.value.toString(), "p1", "Plan", books("b4"))
        val plan = manager.getRecommendDataV305("b1", PlanSource.BOOK_END_HORIZONTAL, I18nNovelGenre.NOVEL).blockingGet()
        assertEquals(listOf("p1"), plan.map { it.id })
        // After the successful plan call, the cache for b1 returns the plan cell p1 instead of c1.
        assertEquals(listOf("p1"), manager.getBookEndRecommendCacheData("b1", PlanSource.BOOK_END_HORIZONTAL)!!.map { it.id })
    }
}
