/*
 * Runs one native download queue against MediaServer with extra routes. capture returns a progress
 * claim, and prepare returns a grant whose request points at the relay MP4. Any path ending in
 * /release answers 204. The test enqueues one item through enqueueQueue and waits for three
 * things: the entry ready, the queue release posted and the media relay release posted twice. It
 * then checks that the grant's playbackId and the claim's revision reached the listed entry.
 */
package com.brentvatne.exoplayer

import com.cydetia.app.call
import com.cydetia.app.idleUntil
import com.facebook.react.bridge.ReadableArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueTest {
    /**
     * The gate opens at once, so file.mp4 is served without waiting.
     */
    private val media = MediaServer().apply { mp4Gate.countDown() }

    @After
    fun release() {
        // The store is released before the server stops.
        releaseStore()
        media.server.shutdown()
    }

    @Test
    fun queueIsGrantedDownloadedAndItsRelaysAndQueueAreReleased() {
        val asset = UUID.randomUUID().toString()
        val order = UUID.randomUUID().toString()
        val canonical = UUID.randomUUID().toString()
        val episode = UUID.randomUUID().toString()
        // The queue path carries 64 letters "b".
        val queue = "${media.origin}/api/consumer/offline/queue/${"b".repeat(64)}"
        // Rounded down to a whole second in milliseconds, so the numeric and ISO forms name the
        // same instant: 5,432 ms gives 5 s, plus 3600 s, which is 3,605,000 ms.
        val expiresAt = (System.currentTimeMillis() / 1000 + 3600) * 1000
        // Locale.US and UTC keep the ISO text independent of the test machine's settings.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(expiresAt))
        // The grant's request has a relative uri that points at MediaServer's file.mp4, and its
        // authorization repeats the asset, order and expiry.
        val grant = JSONObject()
            .put("assetId", asset).put("orderId", order).put("state", "ready").put("expiresAt", iso)
            .put("canonicalId", canonical).put("episodeId", episode).put("playbackId", "p-1").put("sourceIndex", 1)
            .put("authorization", JSONObject().put("permitId", UUID.randomUUID().toString()).put("assetId", asset)
                .put("orderId", order).put("expiresAt", iso).put("deviceId", "device-1"))
            .put("request", JSONObject().put("assetId", asset).put("userId", "user-1").put("expiresAt", expiresAt)
                .put("uri", "/api/consumer/offline/media/${"a".repeat(64)}/file.mp4").put("mimeType", "video/mp4")
                .put("transport", "relay"))
        val claim = JSONObject().put("canonicalId", canonical).put("episodeId", episode).put("historyEpoch", 1)
            .put("deleteEpoch", 0).put("playbackRevision", 2).put("revision", 3).put("lastSequence", 4)
        // Dispatcher threads append while the test thread reads the list.
        val posts = CopyOnWriteArrayList<String>()
        media.routes = { request ->
            if (request.method == "POST") posts.add(request.path!!)
            when (request.path) {
                "$queue/$asset/capture".removePrefix(media.origin) -> MockResponse().setBody(claim.toString())
                "$queue/$asset/prepare".removePrefix(media.origin) -> MockResponse().setBody(grant.toString())
                else -> if (request.path!!.endsWith("/release")) MockResponse().setResponseCode(204) else null
            }
        }
        // The owner matches the queue's origin and userId.
        call("CydetiaOffline", "configureOwner", media.origin, "user-1")
        val queued = call("CydetiaOffline", "enqueueQueue", mapOf(
            "origin" to media.origin, "userId" to "user-1", "orderId" to order, "expiresAt" to expiresAt,
            "wifiOnly" to false, "releaseUri" to "$queue/release",
            "items" to listOf(mapOf("assetId" to asset, "prepareUri" to "$queue/$asset/prepare",
                "relayUri" to "$queue/$asset/relay", "captureUri" to "$queue/$asset/capture")),
        ))
        // The first item returned must be marked as run by the native queue.
        assertEquals(true, ((queued.value as ReadableArray).toArrayList()[0] as Map<*, *>)["nativeQueue"])

        // The media relay is released twice: by the queue client after the transfer, and by the
        // relay cleanup; the whole queue once, when its last entry completes.
        val relay = "/api/consumer/offline/media/${"a".repeat(64)}/release"
        lateinit var entry: Map<*, *>
        idleUntil {
            // Assigned inside the wait, so the entry checked below is the list's last read.
            entry = (call("CydetiaOffline", "list").value as ReadableArray).toArrayList()[0] as Map<*, *>
            entry["state"] == "ready" && posts.contains("/api/consumer/offline/queue/${"b".repeat(64)}/release") &&
                posts.count { it == relay } == 2
        }
        // playbackId comes from the grant's "p-1".
        assertEquals("p-1", (entry["serverAsset"] as Map<*, *>)["playbackId"])
        // The revision is the claim's 3, read back as a bridge Double.
        assertEquals(3.0, (entry["progressCapture"] as Map<*, *>)["revision"])
    }
}
