/*
 * Adds one SERIES book through the repository while the test server runs, then checks that its
 * local row is stored at sync state 0. State 0 means the server accepted it; the offline test
 * shows that a row stays at 1 when the upload cannot be made.
 */
package com.fenrivel.novel.pages.library.bookshelf

import bookid.BookIdentifier
import bookid.BookRequestModel
import bookmodel.ShelfBookType
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class SeriesShelfTest {
    @Test
    fun aSeriesAddedToTheShelfIsStoredInStepWithTheServer() {
        AppServer.start()
        val userId = IAcctManager.getInstance().getUserId()
        val repository = IBookShelfRepository.getRepository()
        repository.addBookShelf(userId, listOf(BookRequestModel("s1", ShelfBookType.SERIES, "Series", null))).blockingAwait()
        // On the local shelf, in step with the server's (sync state 0: the server took it).
        assertEquals(0, DBManager.queryBookshelf(userId, BookIdentifier("s1", ShelfBookType.SERIES))!!.syncState)
    }
}
