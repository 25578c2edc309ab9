/*
 * Rewrites an HLS playlist line by line: every URI in #EXT-X-KEY lines becomes keyUri, and URIs in
 * #EXT-X-MAP and #EXT-X-MEDIA lines are resolved against base. Segment lines are also resolved
 * against base, while blank lines and other tags are kept as they are.
 */
package com.cydetia.app.cenc

import java.net.URI

object CencHlsPlaylist {
    fun rewrite(
        playlist: String,
        base: URI,
        keyUri: String,
    ): String {
        return playlist.lineSequence().joinToString("\n") { raw ->
            val line = raw.trim()
            when {
                line.startsWith("#EXT-X-KEY:") ->
                    Regex("URI=\"[^\"]*\"").replace(
                        raw,
                        """URI="$keyUri"""",
                    )
                line.startsWith("#EXT-X-MAP:") || line.startsWith("#EXT-X-MEDIA:") ->
                    Regex("URI=\"([^\"]*)\"").replace(raw) {
                        """URI="${base.resolve(it.groupValues[1])}""""
                    }
                line.isEmpty() || line.startsWith("#") -> raw
                else -> base.resolve(line).toString()
            }
        }
    }

    /**
     * Parses each pair of hex digits into one byte, so "0aff" gives [10, -1], and an odd trailing
     * digit is dropped.
     */
    fun hexBytes(value: String): ByteArray {
        return ByteArray(value.length / 2) { index ->
            value.substring(index * 2, index * 2 + 2).toInt(16).toByte()
        }
    }
}
