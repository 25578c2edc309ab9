package com.fenrivel.novel.feature.bookreader.audiosync.defaultimpl

import android.content.Context
import audiosync.AudioSyncCallbacks
import com.fenrivel.novel.feature.bookreader.audiosync.IAudioSyncService

/** Default audio sync: there is no audio player to sync with, so nothing starts. */
class AudioSyncServiceDImpl : IAudioSyncService {
    override fun startAudioSync(
        context: Context,
        serverBookId: String,
        autoPlay: Boolean,
        callbacks: AudioSyncCallbacks
    ) {
    }
}
