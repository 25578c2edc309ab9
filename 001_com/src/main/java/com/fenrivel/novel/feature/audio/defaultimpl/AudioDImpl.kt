/*
 * Inert IAudio: initialize and openAudioPlayer do nothing, every property returns null and
 * isAudioPlaying returns false, so callers see no audio and nothing playing.
 */
package com.fenrivel.novel.feature.audio.defaultimpl

import android.content.Context
import audio.AudioProgress
import audio.AudioState
import audio.ChapterItemInfo
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.audio.IAudio
import com.fenrivel.novel.rpc.model.ApiBookInfo
import entrance.AudioEntrance

class AudioDImpl : IAudio {
    override fun initialize(context: Context) {

    }

    override val audioState: AudioState?
        get() = null
    override val audioProgress: AudioProgress?
        get() = null

    override fun isAudioPlaying(): Boolean {
        return false
    }

    /**
     * All arguments are ignored and no player is opened, so a call here gives the user no visible
     * result.
     */
    override fun openAudioPlayer(
        bookId: String, from: String?, pageRecord: PageRecorder?,
        audioEntrance: AudioEntrance, bookInfo: ApiBookInfo?
    ) {
    }

    override val currentAudioInfo: ChapterItemInfo?
        get() = null
}
