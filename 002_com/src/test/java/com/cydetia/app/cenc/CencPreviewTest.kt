/*
 * Tests the CydetiaCencPreview native module against a MockWebServer that answers byte ranges. The
 * shadow stands in for the platform proxy descriptor. It pulls all the content from the callback
 * into a temp file at open time, so every range request has been made by the time open resolves.
 * The test then reads that file through FFmpegKit's SAF descriptor and checks the server's request
 * log.
 */
package com.cydetia.app.cenc

import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.ProxyFileDescriptorCallback
import android.os.storage.StorageManager
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.cydetia.app.call
import com.facebook.react.bridge.ReadableMap
import java.io.File
import java.io.FileInputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The platform's proxy descriptor (AppFuse), which Robolectric lacks: the kernel's reads, in 1 KiB ranges. */
@Implements(StorageManager::class)
class ShadowProxyStorage {
    @Implementation
    fun openProxyFileDescriptor(mode: Int, callback: ProxyFileDescriptorCallback, handler: Handler): ParcelFileDescriptor {
        val file = File.createTempFile("proxy", ".bin")
        try {
            val size = callback.onGetSize()
            val chunk = ByteArray(1024)
            var offset = 0L
            while (offset < size) {
                // A read may return fewer bytes than asked, so copyOf(read) keeps just those and
                // offset advances by that count: 2500 bytes are read at 0, 1024 and 2048, and the
                // last read is 452 bytes long.
                val read = callback.onRead(offset, chunk.size, chunk)
                file.appendBytes(chunk.copyOf(read))
                offset += read
            }
        } catch (e: Exception) {
            // Any callback failure comes out as the IOException that openProxyFileDescriptor
            // declares.
            throw java.io.IOException(e)
        }
        return ParcelFileDescriptor.open(file, mode)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowProxyStorage::class])
class CencPreviewTest {
    @Test
    fun previewInputReadsTheFileInRangesForFfmpeg() {
        // 2500 is not a multiple of 1024, so the last read is partial, and the it * 7 pattern
        // exposes any misplaced range.
        val content = ByteArray(2500) { (it * 7).toByte() }
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Any other path answers 200 with a fixed body and ignores Range.
                if (request.path != "/media.mp4") return MockResponse().setBody("whole file")
                // The end in the header is inclusive: "bytes=1024-2047" returns copyOfRange(1024,
                // 2048), which is 1024 bytes. A request without a Range header fails on !!.
                val (start, end) = request.getHeader("Range")!!.removePrefix("bytes=").split('-').map { it.toInt() }
                return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${content.size}")
                    .setBody(Buffer().write(content.copyOfRange(start, end + 1)))
            }
        }
        server.start()
        val expiresAt = System.currentTimeMillis() + 60_000
        val opened = (call("CydetiaCencPreview", "open", server.url("/media.mp4").toString(), expiresAt).value
            as ReadableMap).toHashMap()
        val input = opened["input"] as String
        assertEquals(true, input.matches(Regex("saf:\\d+\\.mp4")))
        FileInputStream(FFmpegKitConfig.getSafDescriptor(input).fileDescriptor).use {
            assertArrayEquals(content, it.readBytes())
        }
        // Requests come out in arrival order. First is a one-byte request, whose Content-Range
        // carries the total /2500, then the shadow's three 1 KiB steps.
        assertEquals(listOf("bytes=0-0", "bytes=0-1023", "bytes=1024-2047", "bytes=2048-2499"),
            (1..4).map { server.takeRequest().getHeader("Range") })
        assertEquals(false, call("CydetiaCencPreview", "close", opened["id"]).value)

        // A server that ignores ranges fails the input, and no FFmpeg input is made.
        val whole = call("CydetiaCencPreview", "open", server.url("/whole.mp4").toString(), expiresAt)
        assertEquals("cenc_input_unavailable", whole.code)
        server.shutdown()
    }
}
