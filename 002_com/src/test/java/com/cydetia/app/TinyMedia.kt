/*
 * Assembles an MP4 byte by byte: ftyp, then moov describing one audio track, then mdat holding the
 * samples. Each box is its size and four-letter type followed by its already-built children, so
 * nested box() calls write the tree inside out. The chunk offset in moov must point at the first
 * sample byte, and that position depends on moov's own size.
 */
package com.cydetia.app

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import kotlin.math.sin

/** Test media made on the fly: a half-second MP4 of 16-bit mono PCM ('sowt'), 8 kHz. */
object TinyMedia {
    private const val RATE = 8000
    /**
     * 4000 samples at 8000 per second last 0.5 s and take 8000 bytes of PCM.
     */
    private const val SAMPLES = 4000

    /**
     * The size counts the 8 header bytes, so the type must encode to exactly 4 bytes: box("smhd",
     * ints(0, 0)) comes out 16 bytes long.
     */
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { all, part -> all + part }
        return ints(8 + body.size) + type.toByteArray() + body
    }

    /**
     * DataOutputStream writes each Int as 4 big-endian bytes, which is the byte order of box
     * fields; shorts() likewise keeps the low 16 bits of each value.
     */
    private fun ints(vararg values: Int): ByteArray = ByteArrayOutputStream().also { out ->
        DataOutputStream(out).use { data -> values.forEach { data.writeInt(it) } }
    }.toByteArray()

    private fun shorts(vararg values: Int): ByteArray = ByteArrayOutputStream().also { out ->
        DataOutputStream(out).use { data -> values.forEach { data.writeShort(it) } }
    }.toByteArray()

    private val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

    private fun moov(offset: Int) = box(
        "moov",
        box("mvhd", ints(0, 0, 0, 1000, 500, 0x10000), shorts(0x100), ByteArray(10), matrix, ByteArray(24), ints(2)),
        box(
            "trak",
            box("tkhd", ints(7, 0, 0, 1, 0, 500, 0, 0), shorts(0, 0, 0x100, 0), matrix, ints(0, 0)),
            box(
                "mdia",
                box("mdhd", ints(0, 0, 0, RATE, SAMPLES), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), "soun".toByteArray(), ByteArray(13)),
                box(
                    "minf",
                    box("smhd", ints(0, 0)),
                    box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                    box(
                        "stbl",
                        box("stsd", ints(0, 1), box("sowt", ByteArray(6), shorts(1, 0, 0, 0, 0, 1, 16, 0, 0), ints(RATE shl 16))),
                        box("stts", ints(0, 1, SAMPLES, 1)),
                        box("stsc", ints(0, 1, 1, SAMPLES, 1)),
                        box("stsz", ints(0, 2, SAMPLES)),
                        box("stco", ints(0, 1, offset)),
                    ),
                ),
            ),
        ),
    )

    fun mp4(): ByteArray {
        val ftyp = box("ftyp", "isom".toByteArray(), ints(0x200), "isommp41".toByteArray())
        val pcm = ByteArray(SAMPLES * 2)
        for (i in 0 until SAMPLES) {
            // This is a 440 Hz sine with peaks of ±8000; for example, i = 0 gives 0.
            val value = (sin(i * 2 * Math.PI * 440 / RATE) * 8000).toInt()
            // The low byte goes first, so the samples are little-endian: a value of -1 gives 0xFF,
            // 0xFF.
            pcm[2 * i] = value.toByte()
            pcm[2 * i + 1] = (value shr 8).toByte()
        }
        // The offset is a fixed 4-byte field, so a dry run with 0 already gives moov's final size.
        val moovSize = moov(0).size
        // The 8 skips mdat's own size and type; with ftyp at 24 bytes, the first sample sits at 24
        // + moovSize + 8.
        return ftyp + moov(ftyp.size + moovSize + 8) + box("mdat", pcm)
    }
}
