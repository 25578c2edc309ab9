/*
 * Plays a tiny MP4 file through a player built with CydetiaPlaybackDiagnostics' renderers factory
 * and audio levels, then checks the "JukuPlaybackHealth" log lines. The first line must be a
 * create event and the last a release event after close(). Between them there must be a state line
 * with state=3 and a sample line with pcmStatus=2 at 8000 Hz mono.
 */
package com.brentvatne.exoplayer

import android.net.Uri
import android.os.Looper
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.cydetia.app.TinyMedia
import com.cydetia.app.idleUntil
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlaybackDiagnosticsTest {
    /**
     * Messages for the tag, in the order they were logged.
     */
    private fun lines() = ShadowLog.getLogsForTag("JukuPlaybackHealth").map { it.msg }

    @Test
    fun diagnosticsReportThePlayerAndItsPcmLevels() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "tiny.mp4").apply { writeBytes(TinyMedia.mp4()) }
        // Made loggable at DEBUG before the player is built.
        ShadowLog.setLoggable("JukuPlaybackHealth", Log.DEBUG)
        // The player view's part: levels, a renderers factory that wraps the AudioSink, the player.
        val levels = CydetiaPlaybackDiagnostics.createAudioLevels()!!
        val player = ExoPlayer.Builder(context, CydetiaPlaybackDiagnostics.createRenderersFactory(context, levels))
            .setLooper(Looper.getMainLooper()).build()
        // attach() may return null, and the test requires an instance.
        val diagnostics = CydetiaPlaybackDiagnostics.attach(player, levels)!!
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        player.prepare()
        player.play()
        idleUntil { player.playbackState == Player.STATE_READY }
        idleUntil { lines().any { it.contains("event=sample") && it.contains("pcmStatus=2") } }
        // Diagnostics are closed before the player is released, and the last line checked below is
        // the release event.
        diagnostics.close()
        player.release()

        val sample = lines().first { it.contains("event=sample") && it.contains("pcmStatus=2") }
        // 8000 Hz mono is what the tiny file's decoded audio is expected to report.
        assertTrue(sample, sample.contains("pcmSampleRate=8000 pcmChannels=1"))
        assertTrue(lines().first(), lines().first().contains("event=create"))
        // state=3 is the value of Player.STATE_READY.
        assertTrue(lines().any { it.contains("event=state") && it.contains("state=3") })
        assertTrue(lines().last().contains("event=release"))
    }
}
