/*
 * Checks that the read-info recorder sums read and TTS time per book and per user. The time
 * counted while logged out is added to a signed-in user's own count when getReadTime is called
 * with true.
 */
package com.fenrivel.novel.user

import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.IReadInfoRecorder
import com.fenrivel.novel.user.api.acount.IPassportApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class ReadInfoRecorderTest {
    @Test
    fun readAndTtsTimeAreKeptPerUserAndTheLoggedOutTimeCountsForTheUser() {
        AppServer.start()
        val recorder = IReadInfoRecorder.getInstance()
        recorder.addReadTime("b1", 120_000, false)
        recorder.addTtsTime("b1", 30_000)
        recorder.setReadChapterCount("b1", 3)
        assertEquals(120_000, recorder.getReadTime("b1", true))
        // 150,000 is the 120,000 ms of reading plus the 30,000 ms of TTS.
        assertEquals(150_000, recorder.getReadAndTtsTotalTime())
        assertEquals(120_000, recorder.getTodayReadInfo().getReadTime())

        // A signed-in user has counters of their own; the time read while logged out is added when asked for.
        (IPassportApi.get() as PassportApi).emailRegister("reader@mail.example", "pw", true).blockingGet()
        recorder.addReadTime("b1", 60_000, false)
        assertEquals(60_000, recorder.getReadTime("b1", false))
        // 180,000 is the user's own 60,000 plus the 120,000 read while logged out, whereas the
        // call with false above returns only the user's own.
        assertEquals(180_000, recorder.getReadTime("b1", true))
        // The count of 3 was set for the logged-out user, so the newly signed-in user starts at 0.
        assertEquals(0, recorder.getReadChapterCount("b1"))
    }
}
