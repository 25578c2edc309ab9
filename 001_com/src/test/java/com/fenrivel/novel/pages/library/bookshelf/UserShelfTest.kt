package com.fenrivel.novel.pages.library.bookshelf

import bookid.BookRequestModel
import bookmodel.ShelfBookType
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class UserShelfTest {
    @Test
    fun afterALogoutTheShelfIsNotThePreviousUsers() {
        AppServer.start()
        val acct = IAcctManager.get()
        (IPassportApi.get() as PassportApi).emailRegister("ann@mail.example", "pw", true).blockingGet()
        val ann = acct.getUserId()
        val repository = IBookShelfRepository.getRepository()
        repository.addBookShelf(ann, listOf(BookRequestModel("b1", ShelfBookType.READ, "Book", null))).blockingAwait()
        assertEquals(listOf("b1"), repository.getServerBookshelfData(ann).blockingGet().map { it.bookId })

        acct.logout("settings").blockingAwait()
        waitFor("the logout") { !acct.isLogin() }
        assertTrue(repository.getServerBookshelfData(acct.getUserId()).blockingGet().isEmpty())
    }
}
