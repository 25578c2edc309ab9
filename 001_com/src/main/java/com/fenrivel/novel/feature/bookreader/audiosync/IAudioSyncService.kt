/*
 * Declares a feature that starts audio sync for one server book, with an auto-play flag and the
 * given callbacks.
 */
package com.fenrivel.novel.feature.bookreader.audiosync

import android.content.Context
import featurebase.IFeature
import audiosync.AudioSyncCallbacks

interface IAudioSyncService : IFeature {
    fun startAudioSync(
        context: Context,
        serverBookId: String,
        autoPlay: Boolean,
        callbacks: AudioSyncCallbacks
    )
}
