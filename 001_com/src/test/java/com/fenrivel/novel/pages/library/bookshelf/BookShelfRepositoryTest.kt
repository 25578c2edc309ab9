/*
 * Runs the bookshelf repository against the local test server and the device database. It covers
 * adds and deletes in bulk, merging a server list that gained a book from elsewhere, and an add
 * made offline that is uploaded once connectivity returns. All steps share one user's shelf, so
 * each expected set builds on the one before: 120 added, 70 deleted, one added remotely, one added
 * offline. The offline part needs its order: the network is dropped and the drop broadcast, the
 * RPC base moved, the book added, and the server restarted before the network comes back.
 */
package com.fenrivel.novel.pages.library.bookshelf

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import bookid.BookIdentifier
import bookid.BookRequestModel
import bookmodel.ShelfBookType
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.rpc.model.AddBookshelfRequest
import com.fenrivel.novel.rpc.rpc.BookApiService
import com.fenrivel.novel.user.base.IAcctManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class BookShelfRepositoryTest {
    @Test
    fun addsAndDeletesInChunksMergesTheServersListAndUploadsOfflineAddsWhenTheNetworkReturns() {
        AppServer.start()
        val userId = IAcctManager.get().getUserId()
        val repository = IBookShelfRepository.getRepository()
        // Makes 120 READ books, b1 to b120, each with a title and no further data.
        val books = (1..120).map { BookRequestModel("b$it", ShelfBookType.READ, "Book $it", null) }
        repository.addBookShelf(userId, books).blockingAwait()
        assertEquals(120, repository.getServerBookshelfData(userId).blockingGet().size)

        // The deletion removes the first 70 books, b1 to b70.
        repository.deleteBookShelf(userId, books.take(70)).blockingAwait()
        // Another device adds a book: the next server list brings it into the local shelf, as just added.
        val added = System.currentTimeMillis()
        BookApiService.addBookshelf(AddBookshelfRequest().apply {
            identifyData = listOf(BookIdentifier("other", ShelfBookType.READ))
        }).blockingFirst()
        val merged = repository.getServerBookshelfData(userId).blockingGet().map { it.bookId }.toSet()
        // After b1 to b70 are deleted, b71 to b120 remain: 50 ids plus "other", 51 in all.
        assertEquals(books.drop(70).map { it.bookId }.toSet() + "other", merged)
        // The local database must hold the same 51 ids as the server after the merge.
        assertEquals(merged, DBManager.queryBookshelfList(userId).map { it.bookId }.toSet())
        // The merged row's update time is no earlier than the moment taken just before the remote
        // add, so a book from elsewhere counts as just added.
        assertTrue(DBManager.queryBookshelf(userId, BookIdentifier("other", ShelfBookType.READ))!!.getUpdateTime() >= added)

        // Offline, a book waits on the local shelf (sync state 1) and goes up when the network comes back.
        val context: Context = RuntimeEnvironment.getApplication()
        val manager: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // With no active network info and the broadcast delivered by idling the looper, the
        // repository sees the device as offline.
        connectivity.setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Moves RPC calls away from the test server, so the offline add cannot be uploaded and its
        // row stays at sync state 1.
        RpcService.setBaseUrl("http://127.0.0.1:9/")
        repository.addBookShelf(userId, listOf(BookRequestModel("offline", ShelfBookType.READ, "Offline", null))).blockingAwait()
        assertEquals(1, DBManager.queryBookshelf(userId, BookIdentifier("offline", ShelfBookType.READ))!!.syncState)

        // The test server is started again before the network returns, so the upload triggered by
        // reconnecting can reach it.
        AppServer.start()
        // A connected Wi-Fi info and the INTERNET capability are both set on the active network
        // before the change is broadcast.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        connectivity.setNetworkCapabilities(manager.activeNetwork, capabilities)
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Polls every 20 ms for up to five seconds until every local row reaches sync state 0. The
        // assertions below then report a failure rather than hang.
        val deadline = System.currentTimeMillis() + 5000
        while (DBManager.queryBookshelfList(userId).any { it.syncState != 0 } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(setOf(0), DBManager.queryBookshelfList(userId).map { it.syncState }.toSet())
        // The server ends with the 51 merged ids plus "offline", 52 in all.
        assertEquals(merged + "offline", repository.getServerBookshelfData(userId).blockingGet().map { it.bookId }.toSet())
    }
}
