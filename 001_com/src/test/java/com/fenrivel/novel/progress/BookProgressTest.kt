/*
 * Tests reading-progress sync between the local database and the in-process server. The first test
 * logs in as a user whose server history already holds a position and waits for the login merge to
 * store it locally as synced. It then uploads a new position and checks the change broadcast, the
 * synced status and the server copy. The second test keeps a newer local position against an older
 * server one, and shows that an upload which cannot reach the server stays pending. Uploads and
 * server reads run on a worker thread that the test joins.
 */
package com.fenrivel.novel.progress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.broadcast.BroadcastHelper
import com.bytedance.rpc.RpcService
import bookid.BookIdentifier
import bookmodel.ShelfBookType
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.rpc.model.BookType
import com.fenrivel.novel.rpc.model.GetUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.HistoryInfo
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryRequest
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import entity.BookProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class BookProgressTest {

    @Test
    fun loginMergesTheServersHistoryAndAnUploadGoesUpAndIsBroadcast() {
        AppServer.start()

        // The reader read chapter 5 of b1 on another device: the server's history has it before this login.
        val passport = IPassportApi.get() as PassportApi
        // Registering leaves the new account logged in, so the history report that follows is
        // stored under this user.
        passport.emailRegister("reader@mail.example", "pw", true).blockingGet()
        ReaderApiService.reportUserReadHistoryRxJava(ReportUserReadHistoryRequest().apply {
            historyInfos = listOf(HistoryInfo().apply {
                bookId = "b1"; itemId = "c5"; itemOrder = "5"; bookType = BookType.READ_BOOK; readTimestampMs = 1000L
            })
        }).blockingFirst()
        // Logging out here means the next login is what starts the merge of the server's history.
        IAcctManager.get().logout("settings").blockingAwait()

        passport.emailLogin("reader@mail.example", "pw").blockingGet()
        val userId = IAcctManager.get().getUserId()
        val b1 = BookIdentifier("b1", ShelfBookType.READ)
        waitFor("the login's history merge") { DBManager.getProgressesById(userId, listOf(b1)).isNotEmpty() }
        val merged = DBManager.getProgressesById(userId, listOf(b1)).single()
        assertEquals("c5", merged.itemId)
        // The server's itemOrder "5" is one-based, while chapterIndex is zero-based, giving 4.
        assertEquals(4, merged.chapterIndex)
        // syncStatus 1 marks a row that matches the server; 0, seen in the second test, marks it
        // pending.
        assertEquals(1, merged.syncStatus)

        val changed = mutableListOf<String?>()
        BroadcastHelper.registerActions(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { changed += intent.getStringExtra("book_id") }
        }, IBookProgress.ACTION_PROGRESS_CHANGED)
        val read = BookProgress("b2", ShelfBookType.READ).apply {
            itemId = "c3"; chapterIndex = 2; readTimestampMs = System.currentTimeMillis()
        }
        // Uploading writes the database at once, so it is refused on the main thread.
        Thread { IBookProgress.get().uploadProgresses(read, true, true) }.apply { start(); join() }
        waitFor("the broadcast") { changed.isNotEmpty() }
        assertEquals(listOf<String?>("b2"), changed)
        val b2 = BookIdentifier("b2", ShelfBookType.READ)
        waitFor("the upload's answer") { DBManager.getProgressesById(userId, listOf(b2)).singleOrNull()?.syncStatus == 1 }
        val server = ReaderApiService.getUserReadHistoryRxJava(GetUserReadHistoryRequest()).blockingFirst().data
        // Local chapterIndex 2 comes back from the server as chapter order "3", the same one-based
        // shift as in the merge.
        assertEquals("3", server.first { it.bookInfo.id == "b2" }.lastReadItemInfo.realChapterOrder)
    }

    @Test
    fun aNewerLocalPositionOutlivesAnOlderServerOneAndAFailedUploadStaysPending() {
        AppServer.start()
        val userId = IAcctManager.get().getUserId()
        val progress = IBookProgress.get()
        ReaderApiService.reportUserReadHistoryRxJava(ReportUserReadHistoryRequest().apply {
            historyInfos = listOf(HistoryInfo().apply {
                bookId = "b1"; itemId = "c5"; itemOrder = "5"; bookType = BookType.READ_BOOK; readTimestampMs = 1000L
            })
        }).blockingFirst()
        // The local position (chapter index 7, time 5000) is newer than the server's (order 5,
        // time 1000).
        progress.addOrUpdateProgress(BookProgress("b1", ShelfBookType.READ).apply {
            itemId = "c8"; chapterIndex = 7; readTimestampMs = 5000L
        }, false)
        val b1 = BookIdentifier("b1", ShelfBookType.READ)
        // Reading the server history merges it into the database, and the newer local c8 survives
        // over c5.
        Thread { progress.getReadProgressFromServer(1).blockingFirst() }.apply { start(); join() }
        assertEquals("c8", DBManager.getProgressesById(userId, listOf(b1)).single().itemId)

        // Points requests at a local address the upload cannot reach.
        RpcService.setBaseUrl("http://127.0.0.1:9/")
        val read = BookProgress("b1", ShelfBookType.READ).apply { itemId = "c9"; chapterIndex = 8; syncStatus = 1 }
        Thread { progress.uploadProgresses(read, true, false) }.apply { start(); join() }
        // The row is written with syncStatus 1 and ends at 0 once the request fails, while the new
        // item c9 is kept.
        waitFor("the failed upload") { DBManager.getProgressesById(userId, listOf(b1)).single().syncStatus == 0 }
        assertEquals("c9", DBManager.getProgressesById(userId, listOf(b1)).single().itemId)
    }
}
