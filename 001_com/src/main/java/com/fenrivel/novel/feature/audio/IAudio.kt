/*
 * Contract for audio playback: setup with a Context, nullable snapshots of state, progress and
 * current chapter, a playing check, and opening the player for a book from a given entrance with
 * optional book info.
 */
package com.fenrivel.novel.feature.audio

import android.content.Context
import audio.AudioProgress
import audio.AudioState
import audio.ChapterItemInfo
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.rpc.model.ApiBookInfo
import entrance.AudioEntrance
import feature.IFeature

interface IAudio : IFeature {
    fun initialize(context: Context)

    val audioState: AudioState?
    val audioProgress: AudioProgress?
    val currentAudioInfo: ChapterItemInfo?

    fun isAudioPlaying(): Boolean

    fun openAudioPlayer(
        bookId: String,
        from: String?,
        pageRecord: PageRecorder?,
        audioEntrance: AudioEntrance,
        bookInfo: ApiBookInfo? = null
    )
}
