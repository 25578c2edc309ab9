/*
 * Builds the splash timing configs used before and after the age guide from the age-gate
 * experiment group. Each getter reads the group, derives the direct-skip and shorten-duration
 * flags and the timings from it, and logs the result. Because getCurrentGroup returns
 * DIRECT_SKIP_GROUP, every config currently comes out with isDirectSkip true and the non-shortened
 * timings.
 */
package app.splash

import app.network.response.Logger2
import splashconfig.SplashConfigManager

/**
 * 年龄引导开屏实验的配置管理器
 */
object AgeGateSplashConfigProvider {

    /**
     * 年龄引导前的开屏配置
     *
     * @param isDirectSkip 是否直接跳过
     * @param isShortenDuration 是否缩短时长
     * @param progressDurationMs 进度条显示的时长
     */
    data class PreAgeGateSplashConfig(
        val isDirectSkip: Boolean,
        val isShortenDuration: Boolean,
        val progressDurationMs: Long,
        val groupId: Int,
    )

    @JvmStatic
    fun getPreAgeGateSplashConfig(): PreAgeGateSplashConfig {
        val rawType = getRawGroupType()
        /**
         * Only the shorten-duration group gets 2000 ms; control, direct-skip and unknown groups
         * all get 5000 ms.
         */
        val durationMs = if (rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP) {
            2000L
        } else {
            5000L
        }
        return PreAgeGateSplashConfig(
            isDirectSkip = rawType == AgeGateSplashGroupExperiment.DIRECT_SKIP_GROUP,
            isShortenDuration = rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP,
            progressDurationMs = durationMs,
            groupId = rawType
        ).also {
            Logger2.log("AgeGateSplashV532", "getPreAgeGateSplashConfig group=${getGroupName(rawType)} rawType=$rawType isDirectSkip=${it.isDirectSkip} isShortenDuration=${it.isShortenDuration} progressDurationMs=${it.progressDurationMs}")
        }
    }

    /**
     * 年龄引导后的开屏配置
     *
     * @param isDirectSkip 是否直接跳过
     * @param isShortenDuration 是否缩短时长
     * @param progressDelayMs 进度条显示的延迟
     * @param progressDurationMs 进度条显示的时长
     */
    data class PostAgeGateSplashConfig(
        val isDirectSkip: Boolean,
        val isShortenDuration: Boolean,
        val progressDelayMs: Long,
        val progressDurationMs: Long,
        val groupId: Int,
    )

    @JvmStatic
    fun getPostAgeGateSplashConfig(): PostAgeGateSplashConfig {
        val rawType = getRawGroupType()
        /**
         * Example: the shorten-duration group gets 1000 ms with fast timing and 2000 ms without;
         * any other group gets 1400 ms or 3000 ms.
         */
        val durationMs = if (isFastTiming()) {
            if (rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP) 1000L else 1400L
        } else {
            if (rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP) 2000L else 3000L
        }
        /**
         * The delay is 1000 ms for the shorten-duration group and 2000 ms otherwise, whatever the
         * fast-timing result.
         */
        return PostAgeGateSplashConfig(
            isDirectSkip = rawType == AgeGateSplashGroupExperiment.DIRECT_SKIP_GROUP,
            isShortenDuration = rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP,
            progressDelayMs = if (rawType == AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP) 1000L else 2000L,
            progressDurationMs = durationMs,
            groupId = rawType
        ).also {
            Logger2.log("AgeGateSplashV532", "getPostAgeGateSplashConfig group=${getGroupName(rawType)} rawType=$rawType isDirectSkip=${it.isDirectSkip} isShortenDuration=${it.isShortenDuration} progressDelayMs=${it.progressDelayMs} progressDurationMs=${it.progressDurationMs}")
        }
    }

    private fun getRawGroupType(): Int {
        val group = AgeGateSplashGroupExperiment.getCurrentGroup()
        return group
    }

    /**
     * True if any of the three splash switches is on; the || chain stops calling getConfig() at
     * the first true.
     */
    private fun isFastTiming(): Boolean {
        val manager = SplashConfigManager
        return manager.getConfig().isFastStartEnabled() || manager.getConfig().isQuickStartEnabled() || manager.getConfig().isShortSplashEnabled()
    }

    /**
     * Used only for logging; values outside the three constants appear as unknown along with their
     * number.
     */
    private fun getGroupName(group: Int): String = when (group) {
        AgeGateSplashGroupExperiment.DIRECT_SKIP_GROUP -> "directSkip"
        AgeGateSplashGroupExperiment.SHORTEN_DURATION_GROUP -> "shortenDuration"
        AgeGateSplashGroupExperiment.CONTROL_GROUP -> "control"
        else -> "unknown($group)"
    }
}
