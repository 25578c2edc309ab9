package com.fenrivel.novel.pages.library.bookshelf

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
    fun aSeriesAddedToTheShelfIsStoredAndOnTheServersShelf() {
        AppServer.start()
        val userId = IAcctManager.getInstance().getUserId()
        val repository = IBookShelfRepository.getRepository()
        repository.addBookShelf(userId, listOf(BookRequestModel("s1", ShelfBookType.SERIES, "Series", null))).blockingAwait()
        assertEquals(listOf("s1"), DBManager.queryBookshelfList(userId).map { it.bookId })
        assertEquals(listOf("s1"), repository.getServerBookshelfData(userId).blockingGet().map { it.bookId })
    }
}
