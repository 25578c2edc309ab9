/*
 * Checks that the shelf follows the account that is logged in. After a logout, the current id's
 * server shelf is empty. A sync drops a guest row that is 15 days old while keeping the account's
 * row for the same book. The class setup serves the experiment that turns the sync's clearing on,
 * and it runs before either test.
 */
package com.fenrivel.novel.pages.library.bookshelf

import bookid.BookIdentifier
import bookid.BookRequestModel
import bookmodel.ShelfBookType
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import entity.BookshelfEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class UserShelfTest {
    companion object {
        /** The sync's clearing of old local rows is an experiment that the start brings. */
        @BeforeClass @JvmStatic fun serveTheShelfOption() {
            AppServer.start()
            ConfigEndpoints.putExperiment("series_right_bar_network_opt_v512", """{"enable":true}""")
        }
    }

    @Test
    fun afterALogoutTheShelfIsNotThePreviousUsers() {
        AppServer.start()
        val acct = IAcctManager.get()
        (IPassportApi.get() as PassportApi).emailRegister("ann@mail.example", "pw", true).blockingGet()
        val ann = acct.getUserId()
        val repository = IBookShelfRepository.getRepository()
        repository.addBookShelf(ann, listOf(BookRequestModel("b1", ShelfBookType.READ, "Book", null))).blockingAwait()
        // Only b1 was added, so the server returns exactly that id for the new account.
        assertEquals(listOf("b1"), repository.getServerBookshelfData(ann).blockingGet().map { it.bookId })

        acct.logout("settings").blockingAwait()
        waitFor("the logout") { !acct.isLogin() }
        // After the logout getUserId gives a different id, and that id's server shelf holds
        // nothing.
        assertTrue(repository.getServerBookshelfData(acct.getUserId()).blockingGet().isEmpty())
    }

    @Test
    fun aSyncClearsTheGuestsExpiredRowsAndKeepsTheUsers() {
        AppServer.start()
        (IPassportApi.get() as PassportApi).emailRegister("bob@mail.example", "pw", true).blockingGet()
        val bob = IAcctManager.get().getUserId()
        val repository = IBookShelfRepository.getRepository()
        repository.addBookShelf(bob, listOf(BookRequestModel("b2", ShelfBookType.READ, "Book", null))).blockingAwait()
        // A guest put the same book on the shelf 15 days ago.
        DBManager.insertOrReplaceBookshelves("0", BookshelfEntity("b2", ShelfBookType.READ).apply {
            // Fifteen days back from now: 15 × 24 × 3600 × 1000 = 1,296,000,000 ms. The row is old
            // enough for the sync to clear it.
            updateTime = System.currentTimeMillis() - 15L * 24 * 3600 * 1000
        })

        repository.syncBookShelf().blockingFirst()
        val book = BookIdentifier("b2", ShelfBookType.READ)
        // The guest row under user id "0" is gone, while the account's row for the same book
        // stays.
        assertNull(DBManager.queryBookshelf("0", book))
        assertNotNull(DBManager.queryBookshelf(bob, book))
    }
}
