/*
 * Checks through the IHomeBridget service that a book starts off the local shelf and is reported
 * on it once addBookShelf completes for the current user. blockingGet and blockingAwait turn each
 * Rx call into a synchronous one, so each assertion sees the finished operation.
 */
package com.fenrivel.novel.home

import bookid.BookRequestModel
import bookmodel.ShelfBookType
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.bizbase.bridget.IHomeBridget
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class HomeBridgetTest {
    @Test
    fun theHomeBridgeAddsToTheShelfAndTellsWhatIsOnIt() {
        AppServer.start()
        val bridge = ServiceManager.getService(IHomeBridget::class.java)!!
        val userId = IAcctManager.getInstance().getUserId()

        assertFalse(bridge.isInLocalBookShelf("h1", ShelfBookType.READ).blockingGet())
        // The !! requires addBookShelf to return a non-null Completable here.
        bridge.addBookShelf(userId, listOf(BookRequestModel("h1", ShelfBookType.READ, "Home one", null)))!!.blockingAwait()
        assertTrue(bridge.isInLocalBookShelf("h1", ShelfBookType.READ).blockingGet())
    }
}
