/*
 * MediaServer serves an MP4 file and a one-segment HLS stream under a relay path from a local
 * MockWebServer. OfflineTest drives the "CydetiaOffline" module through one owner's downloads:
 * owner and limits, enqueue, pause and resume, both assets ready, usage and the episode limit. It
 * then plays from the store with the server down, removes an asset and clears the owner.
 * releaseStore() resets the process-wide JukuOfflineStore so each test starts afresh.
 */
package com.brentvatne.exoplayer

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.cydetia.app.TinyMedia
import com.cydetia.app.call
import com.cydetia.app.idleUntil
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Serves relay media under /api/consumer/offline/media/<hash>/: an MP4 and an HLS stream. */
class MediaServer : Dispatcher() {
    /**
     * The server starts at construction, because its port is only known once it has started, and
     * origin reads it.
     */
    val server = MockWebServer().also { it.dispatcher = this; it.start() }
    val origin = "http://127.0.0.1:${server.port}"
    /**
     * The hash segment is 64 letters "a"; files are named after it.
     */
    val media = "$origin/api/consumer/offline/media/${"a".repeat(64)}/"
    /**
     * Holds each file.mp4 response until counted down, so the test can pause while the download
     * waits; after 20 s the file is served anyway.
     */
    val mp4Gate = CountDownLatch(1)
    /**
     * Checked first for every request; null falls back to the built-in files below.
     */
    var routes: (RecordedRequest) -> MockResponse? = { null }

    override fun dispatch(request: RecordedRequest): MockResponse {
        routes(request)?.let { return it }
        // The file is chosen by the last path segment alone, so any prefix reaches it.
        val name = request.path!!.substringAfterLast('/')
        return when (name) {
            "file.mp4" -> {
                mp4Gate.await(20, TimeUnit.SECONDS)
                MockResponse().setBody(Buffer().write(TinyMedia.mp4()))
            }
            "1.m3u8" -> MockResponse().setBody(
                "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\n2.m3u8\n",
            )
            "2.m3u8" -> MockResponse().setBody(
                "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n3.aac\n#EXT-X-ENDLIST\n",
            )
            "3.aac" -> MockResponse().setBody(Buffer().write(ByteArray(2048) { it.toByte() }))
            else -> MockResponse().setResponseCode(404)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private val media = MediaServer()
    private val owner = listOf(media.origin, "user-1")

    @After
    fun release() {
        // Opens the gate so that a dispatcher thread still waiting on it cannot hold up shutdown.
        media.mp4Gate.countDown()
        // The store is released before the server stops.
        releaseStore()
        media.server.shutdown()
    }

    /**
     * Each spec is owned by the configured origin and user and expires one hour ahead.
     */
    private fun spec(id: String, file: String, mimeType: String) = mapOf(
        "assetId" to id, "origin" to media.origin, "userId" to "user-1",
        "expiresAt" to System.currentTimeMillis() + 3_600_000, "apiHostname" to "127.0.0.1",
        "uri" to media.media + file, "mimeType" to mimeType, "transport" to "relay", "wifiOnly" to false,
    )

    @Suppress("UNCHECKED_CAST")
    private fun list() = (call("CydetiaOffline", "list").value as com.facebook.react.bridge.ReadableArray)
        .toArrayList().associate { (it as Map<String, Any?>)["assetId"] to it }

    /**
     * Null while the asset is not listed.
     */
    private fun state(id: String) = (list()[id] as Map<*, *>?)?.get("state")

    @Test
    fun downloadsListsLimitsPlaysAndClears() {
        val mp4 = UUID.randomUUID().toString()
        val hls = UUID.randomUUID().toString()
        assertEquals(true, call("CydetiaOffline", "configureOwner", *owner.toTypedArray()).value)
        val limits = mapOf("origin" to media.origin, "userId" to "user-1", "maxEpisodes" to 2, "maxBytes" to 1_000_000)
        // Allows at most 2 episodes and 1,000,000 bytes for this owner.
        assertEquals(true, call("CydetiaOffline", "configureLimits", limits).value)

        assertEquals("queued", (call("CydetiaOffline", "enqueue", spec(mp4, "file.mp4", "video/mp4")).value
            as com.facebook.react.bridge.ReadableMap).toHashMap()["state"])
        // Waits until the MP4 is listed; its file is still held back by the gate, so the pause
        // comes before the transfer can finish.
        idleUntil { state(mp4) != null }
        assertEquals(true, call("CydetiaOffline", "pause", mp4).value)
        idleUntil { state(mp4) == "paused" }
        assertEquals(true, call("CydetiaOffline", "resume", mp4).value)
        // The gate opens only after resume, so the MP4 cannot finish while paused.
        media.mp4Gate.countDown()
        call("CydetiaOffline", "enqueue", spec(hls, "1.m3u8", "application/x-mpegURL")).value
        idleUntil { state(mp4) == "ready" && state(hls) == "ready" }

        val usage = (call("CydetiaOffline", "usage").value as com.facebook.react.bridge.ReadableMap).toHashMap()
        assertEquals(2.0, usage["episodes"])
        // At least the MP4's bytes plus the 2048-byte HLS segment.
        assertTrue(usage["bytes"] as Double >= TinyMedia.mp4().size + 2048)
        val third = call("CydetiaOffline", "enqueue", spec(UUID.randomUUID().toString(), "file.mp4", "video/mp4"))
        // A third episode is refused, since two are already counted against the limit of 2.
        assertEquals("offline_episode_limit", third.code)

        val playback = (call("CydetiaOffline", "playback", mp4).value as com.facebook.react.bridge.ReadableMap).toHashMap()
        assertEquals("cydetia-offline://asset/$mp4", playback["uri"])
        // With the server stopped, the player can only read what the store holds.
        media.server.shutdown()
        val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).setLooper(Looper.getMainLooper()).build()
        player.setMediaSource(JukuOfflineStore.get(RuntimeEnvironment.getApplication()).playbackSource(mp4))
        player.prepare()
        idleUntil { player.playbackState == Player.STATE_READY || player.playerError != null }
        assertEquals(null, player.playerError)
        player.release()

        // Removing one asset leaves the HLS one listed.
        assertEquals(true, call("CydetiaOffline", "remove", mp4).value)
        assertEquals(setOf(hls), list().keys)
        assertEquals(true, call("CydetiaOffline", "clearOwner", *owner.toTypedArray()).value)
        // Once the owner is cleared, usage is refused with offline_owner_changed and the list is
        // empty.
        assertEquals("offline_owner_changed", call("CydetiaOffline", "usage").code)
        assertEquals(emptySet<Any>(), list().keys)
    }
}

/** Drops the process-wide store, as a process restart does, so that the next test starts afresh. */
fun releaseStore() {
    // The store's singleton is a private static field named "instance", reached by reflection.
    val field = JukuOfflineStore::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as JukuOfflineStore?)?.releaseForTest()
    field.set(null, null)
    // Runs the main-looper work that the release posted before the next test begins.
    shadowOf(Looper.getMainLooper()).idle()
}
