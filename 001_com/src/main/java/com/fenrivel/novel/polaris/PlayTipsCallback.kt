package com.fenrivel.novel.polaris

import callback.VideoEngineCallback
import com.ss.ttvideoengine.TTVideoEngine

/**
 * Hands the engine's playback events to the SDK's listener and releases the engine once the tip is over.
 */
internal class PlayTipsCallback(
    private val listener: VideoEngineCallback?,
    private val engine: TTVideoEngine,
) : com.ss.ttvideoengine.VideoEngineCallback {
    override fun onPrepared(engine: TTVideoEngine) {
        listener?.onPlayStart()
    }

    override fun onCompletion(engine: TTVideoEngine) {
        this.engine.release()
        listener?.onPlayComplete()
    }

    override fun onError(engine: TTVideoEngine, error: String) {
        this.engine.release()
        listener?.onPlayError(error)
    }
}
