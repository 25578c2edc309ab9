/*
 * Checks CencHlsPlaylist on a small playlist. rewrite must turn relative URIs, in tags and in
 * segment lines, into absolute ones against the playlist's own URI and swap the key URI. hexBytes
 * must turn pairs of hex digits into bytes.
 */
package com.cydetia.app.cenc

import java.net.URI
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CencHlsPlaylistTest {
    @Test
    fun rewriteResolvesSegmentMapAndMediaUrisAndReplacesTheKey() {
        val playlist = listOf(
            "#EXTM3U",
            "#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"skd://secret\",KEYFORMAT=\"identity\"",
            "#EXT-X-MAP:URI=\"init.mp4\"",
            "#EXT-X-MEDIA:TYPE=AUDIO,URI=\"../audio/en.m3u8\"",
            "#EXTINF:4.0,",
            "seg/1.m4s",
            "",
            "https://cdn.example/abs/2.m4s",
        ).joinToString("\n")

        // Against .../v/main/index.m3u8, "init.mp4" lands in /v/main/ and "../audio/en.m3u8"
        // climbs to /v/audio/.
        val out = CencHlsPlaylist.rewrite(playlist, URI("http://127.0.0.1:8080/v/main/index.m3u8"), "http://127.0.0.1:9/key")

        assertEquals(
            listOf(
                "#EXTM3U",
                "#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"http://127.0.0.1:9/key\",KEYFORMAT=\"identity\"",
                "#EXT-X-MAP:URI=\"http://127.0.0.1:8080/v/main/init.mp4\"",
                "#EXT-X-MEDIA:TYPE=AUDIO,URI=\"http://127.0.0.1:8080/v/audio/en.m3u8\"",
                "#EXTINF:4.0,",
                "http://127.0.0.1:8080/v/main/seg/1.m4s",
                "",
                "https://cdn.example/abs/2.m4s",
            ),
            out.lines(),
        )
    }

    @Test
    fun hexBytesDropsAnOddTrailingDigit() {
        // 0x0a is 10, 0xff is -1 as a signed byte, and the lone trailing 1 is dropped.
        assertArrayEquals(byteArrayOf(10, -1), CencHlsPlaylist.hexBytes("0aff1"))
    }
}
