/*
 * Serves positioned reads of one remote file through HTTP Range requests, each of which must
 * answer 206 with exactly the requested span. size() spends one one-byte request and caches the
 * total from Content-Range. read() clamps each request to that total and to the caller's buffer.
 * The first reason reads stop (expiry, a bad range, the network or a cancel) is kept in failure,
 * and every later fetch throws it. cancel() also aborts the request in flight through the shared
 * call field.
 */
package com.cydetia.app.cenc

import java.io.Closeable
import java.io.IOException

import okhttp3.Call
import okhttp3.Request

/**
 * HTTP range reads of one URL until its expiry. The first failure sticks: every later call throws
 * it again as a CencRangeException.
 */
class CencRangeInput(
    private val transport: Call.Factory,
    private val url: String,
    private val expiresAtMs: Long,
) : Closeable {
    /**
     * Set at most once, under this object's lock, by fail() or cancel(); once set, it is never
     * cleared.
     */
    @Volatile var failure: CencInputFailure? = null
        private set
    @Volatile private var call: Call? = null
    @Volatile private var length = -1L

    /** The whole length, read from the Content-Range of a first one-byte range. */
    fun size(): Long {
        // length stays -1 until a fetch succeeds. The one-byte request at offset 0 fills it from
        // the "/total" part of Content-Range, and its byte is thrown away.
        if (length < 0) fetch(0, 0, ByteArray(1))
        return length
    }

    /** Reads up to [size] bytes at [offset] into [data]; 0 at the end. */
    fun read(offset: Long, size: Int, data: ByteArray): Int {
        val total = size()
        // Example: total 100, offset 90, size 50 and a 64-byte buffer give end = min(100, 140) - 1
        // = 99, so 10 bytes are fetched into data from index 0.
        if (size <= 0 || offset >= total) return 0
        return fetch(offset, minOf(total, offset + minOf(size, data.size)) - 1, data)
    }

    private fun fail(reason: CencInputFailure): Nothing {
        synchronized(this) { if (failure == null) failure = reason }
        // Throws the stored failure, which may be an earlier reason than the one passed in.
        throw CencRangeException(failure!!)
    }

    private fun fetch(start: Long, end: Long, data: ByteArray): Int {
        failure?.let { throw CencRangeException(it) }
        if (System.currentTimeMillis() >= expiresAtMs) fail(CencInputFailure.EXPIRED)
        val active = transport.newCall(
            Request.Builder().url(url).header("Range", "bytes=$start-$end").build(),
        )
        // The call is published before failure is read again, so a cancel() that lands between the
        // two is not lost: either cancel() sees this call or this line sees its failure.
        call = active
        failure?.let { active.cancel() }
        try {
            active.execute().use { response ->
                val range = Regex("bytes (\\d+)-(\\d+)/(\\d+)").matchEntire(response.header("Content-Range") ?: "")
                // A 200 answer, a missing header or any other span than the one requested counts
                // as RANGE.
                if (response.code != 206 || range == null || range.groupValues[1].toLong() != start ||
                    range.groupValues[2].toLong() != end) fail(CencInputFailure.RANGE)
                length = range.groupValues[3].toLong()
                // Fits in an Int, since the span is bounded by the caller's size or is one byte.
                val count = (end - start + 1).toInt()
                val body = response.body!!.source()
                var read = 0
                while (read < count) {
                    val step = body.read(data, read, count - read)
                    // A body that ends before count bytes is also a RANGE failure.
                    if (step < 0) fail(CencInputFailure.RANGE)
                    read += step
                }
                return read
            }
        } catch (e: CencRangeException) {
            // Passed through unchanged ahead of the IOException clause.
            throw e
        } catch (e: IOException) {
            // A canceled call surfaces as an IOException, and isCanceled() tells a cancel apart
            // from a network loss.
            fail(if (active.isCanceled()) CencInputFailure.CANCELED else CencInputFailure.NETWORK)
        } finally {
            // Cleared so that a later cancel() does not reach a call that has already finished.
            call = null
        }
    }

    fun cancel() {
        synchronized(this) { if (failure == null) failure = CencInputFailure.CANCELED }
        call?.cancel()
    }

    override fun close() {
        // Closing is cancelling: failure becomes CANCELED if unset, and later reads throw.
        cancel()
    }
}
