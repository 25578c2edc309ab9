package com.fenrivel.novel.ssconfig.settings.v546

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.PushAuthSceneFrequencyModel
import com.google.gson.annotations.SerializedName
import scene.SceneType

/** More push-permission scenes, on their own switch. */
class PushAuthSceneStrategyV546Model(
    @SerializedName("enable")
    val enable: Int = 0,
    @SerializedName("scene_keys")
    val sceneKeys: List<String> = emptyList(),
    @SerializedName("scenes")
    val scenes: List<PushAuthSceneFrequencyModel> = emptyList(),
) {
    companion object {
        fun load(): PushAuthSceneStrategyV546Model =
            SsConfigManager.getAbValue("push_auth_scene_strategy_v546", PushAuthSceneStrategyV546Model()) ?: PushAuthSceneStrategyV546Model()
    }
}

/** The push-permission limits that replace the older ones when valid: per scene and global. */
class PushAuthFrequencyV546Model(
    @SerializedName("enable")
    private val enable: Int = 0,
    @SerializedName("scene_recent_day")
    private val sceneRecentDay: Map<String, PushAuthSceneFrequencyModel.RecentDay>? = null,
    @SerializedName("global_frequency")
    val globalFrequency: GlobalFrequency? = null,
) {
    val isValid: Boolean get() = enable == 1

    fun getRecentDay(scene: SceneType): PushAuthSceneFrequencyModel.RecentDay? = sceneRecentDay?.get(scene.rawValue)

    /** [extra] holds the closes in a row ([count]) and the days they hold the dialog back ([days]). */
    class GlobalFrequency(
        @SerializedName("count")
        val count: Int? = null,
        @SerializedName("interval_seconds")
        val intervalSeconds: Long = 0,
        @SerializedName("recent_day")
        val recentDay: PushAuthSceneFrequencyModel.RecentDay? = null,
        @SerializedName("continuous_closed")
        val extra: PushAuthSceneFrequencyModel.RecentDay? = null,
    )

    companion object {
        fun load(): PushAuthFrequencyV546Model =
            SsConfigManager.getAbValue("push_auth_frequency_v546", PushAuthFrequencyV546Model()) ?: PushAuthFrequencyV546Model()
    }
}
