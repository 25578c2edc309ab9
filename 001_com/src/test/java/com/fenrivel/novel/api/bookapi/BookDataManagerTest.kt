/*
 * Loads a book served by the test server through the book data manager: its detail, its remote
 * catalog, the catalog cached by that fetch, and a chapter that must be decrypted before its
 * content is readable. It then writes the book to the local database under user "u1" and reads the
 * row back.
 */
package com.fenrivel.novel.api.bookapi

import com.fenrivel.novel.book.api.IBookDataManager
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.rpc.model.NovelScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.BookEndpoints

@RunWith(RobolectricTestRunner::class)
class BookDataManagerTest {

    @Test
    fun fetchesDetailCatalogAndChapterCachesTheCatalogAndWritesTheBookDatabase() {
        AppServer.start()
        // Each array holds a chapter's id, title and text, in catalog order.
        BookEndpoints.putBook("nb1", "Night Book", "Ann", listOf(arrayOf("c1", "One", "first text"), arrayOf("c2", "Two", "second text")))
        val manager = IBookDataManager.get()

        val detail = manager.getBookDetail("nb1", NovelScene.DETAIL, false).blockingFirst()
        assertEquals("Night Book", detail.bookInfo.name)
        assertEquals("first text", detail.firstItemContent)

        assertEquals(listOf("c1", "c2"), manager.fetchRemoteCatalogList("nb1", NovelScene.DETAIL).blockingGet().map { it.chapterId })
        // The cache is filled by the remote fetch above; the !! fails if nothing was cached.
        assertEquals(listOf("One", "Two"), manager.loadCacheCatalogList("nb1")!!.map { it.catalogName })

        val chapter = manager.getServerChapterInfo("nb1", "c2", true, false).blockingGet()
        // Decryption reports success and fills content in place, which the next line reads.
        assertTrue(manager.decryptChapterInfoSync(chapter))
        assertEquals("second text", chapter.content)

        manager.updateLocalBookDB(detail.bookInfo, "u1")
        val row = DBManager.queryBook("u1", "nb1")!!
        assertEquals("Ann", row.author)
        // The serial count is stored as text and equals the two served chapters.
        assertEquals("2", row.serialCount)
    }
}
