/*
 * Loads the v548 push-permission scene strategy from the AB config: an integer enable, the scene
 * keys, and per-scene frequency models.
 */
package com.fenrivel.novel.ssconfig.settings.v548

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.PushAuthSceneFrequencyModel
import com.google.gson.annotations.SerializedName

/** More push-permission scenes, on their own switch. */
class PushAuthSceneStrategyV548Model(
    @SerializedName("enable")
    val enable: Int = 0,
    @SerializedName("scene_keys")
    val sceneKeys: List<String> = emptyList(),
    @SerializedName("scenes")
    val scenes: List<PushAuthSceneFrequencyModel> = emptyList(),
) {
    companion object {
        /**
         * A plain, unrecorded read; on null, a default with enable 0 and empty lists is returned.
         */
        fun load(): PushAuthSceneStrategyV548Model =
            SsConfigManager.getAbValue("push_auth_scene_strategy_v548", PushAuthSceneStrategyV548Model()) ?: PushAuthSceneStrategyV548Model()
    }
}
