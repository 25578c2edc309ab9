/*
 * Checks when the Me tab's watch history is shown. A series watched on the server is merged into
 * the local history at login. The decision then follows the drama_me_history_v474 setting. With no
 * setting, nothing shows and the data is 0. With the setting enabled, the data is 1, and the
 * history shows with a threshold of 1 but not with 2.
 */
package com.fenrivel.novel.pages.mine

import bookid.BookIdentifier
import bookmodel.ShelfBookType
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.pages.mine.cont.IContinueMineConfig
import com.fenrivel.novel.rpc.model.BookType
import com.fenrivel.novel.rpc.model.HistoryInfo
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryRequest
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v474.DramaMeHistoryV474Model
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class ContinueMineConfigTest {
    @Test
    fun theMeTabHistoryShowsWhenItsSettingIsOnAndEnoughSeriesWereWatched() {
        AppServer.start()
        // One series watched on another device by this viewer: the next login brings it into the local history.
        val passport = IPassportApi.get() as PassportApi
        passport.emailRegister("viewer@mail.example", "pw", true).blockingGet()
        ReaderApiService.reportUserReadHistoryRxJava(ReportUserReadHistoryRequest().apply {
            historyInfos = listOf(HistoryInfo().apply {
                bookId = "s1"; itemId = "e1"; itemOrder = "1"; bookType = BookType.ANIME; readTimestampMs = 1000L
            })
        }).blockingFirst()
        // Logging out and back in is the step that brings the server's history for this account
        // into the local database.
        IAcctManager.get().logout("settings").blockingAwait()
        passport.emailLogin("viewer@mail.example", "pw").blockingGet()
        val userId = IAcctManager.get().getUserId()
        // The merge finishes later than the login call, so the test polls until s1's progress is
        // stored as ANIME.
        waitFor("the login's history merge") {
            DBManager.getProgressesById(userId, listOf(BookIdentifier("s1", ShelfBookType.ANIME))).isNotEmpty()
        }
        val config = ServiceManager.getService(IContinueMineConfig::class.java)!!
        assertFalse(config.checkLibraEnterAndNeedShow().blockingGet())
        // With no cached setting, the data is 0 even though one series is in the local history.
        assertEquals(0, config.getLibraData())

        SsConfigManager.updateCachedAbModel("drama_me_history_v474", DramaMeHistoryV474Model(enable = true, threshold = 2))
        // Once the setting is enabled, the data reports 1, the one series watched.
        assertEquals(1, config.getLibraData())
        // One watched series against a threshold of 2 is not enough to show the history.
        assertFalse(config.checkLibraEnterAndNeedShow().blockingGet())
        SsConfigManager.updateCachedAbModel("drama_me_history_v474", DramaMeHistoryV474Model(enable = true, threshold = 1))
        assertTrue(config.checkLibraEnterAndNeedShow().blockingGet())
    }
}
