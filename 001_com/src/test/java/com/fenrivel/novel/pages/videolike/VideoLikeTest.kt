/*
 * Exercises the video-like service's offline queue. A like goes to the test server when the server
 * answers. When requests fail, the change is kept on the device with a pending sync state. A later
 * sync sends the pending changes and replaces the local list with the server's.
 */
package com.fenrivel.novel.pages.videolike

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.rpc.RpcService
import com.fenrivel.novel.pages.library.videolike.IVideoLikeService
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import readrecord.VideoLikeModel
import server.AppServer
import server.UgcEndpoints

@RunWith(RobolectricTestRunner::class)
class VideoLikeTest {
    /**
     * Looked up on every access rather than held, so each call goes through ServiceManager.
     */
    private val likes get() = ServiceManager.getService(IVideoLikeService::class.java)!!

    /**
     * Reduces the locally stored likes to (videoId, syncState) pairs, so whole lists can be
     * compared with equals.
     */
    private fun local() = likes.getVideoLikeListFromLocal().blockingGet().map { it.videoId to it.syncState }

    @Test
    fun likesMadeOfflineWaitOnTheDeviceAndReachTheServerOnSync() {
        val url = AppServer.start()
        likes.addLikeAction("s1", "v1", VideoLikeModel()).blockingFirst()
        assertEquals(listOf("v1" to VideoLikeModel.SYNCED), local())
        assertEquals(listOf("v1"), UgcEndpoints.likedVideoIds())

        // The server fails: the new like and the unlike are kept on the device as pending.
        MockWebServer().use { failing ->
            repeat(2) { failing.enqueue(MockResponse().setResponseCode(500)) }
            RpcService.setBaseUrl(failing.url("/").toString())
            runCatching { likes.addLikeAction("s2", "v2", VideoLikeModel()).blockingFirst() }
            runCatching { likes.removeLikeAction("s1", "v1").blockingFirst() }
        }
        // v1 drops out of local() after the failed unlike, while the server still lists it.
        assertEquals(listOf("v2" to VideoLikeModel.PENDING_ADD), local())
        assertEquals(listOf("v1"), UgcEndpoints.likedVideoIds())

        // Back online, the sync sends both and takes the server's list.
        RpcService.setBaseUrl(url)
        likes.syncVideoLikeData()
        waitFor("likes synced") {
            UgcEndpoints.likedVideoIds() == listOf("v2") && local() == listOf("v2" to VideoLikeModel.SYNCED)
        }
    }
}
