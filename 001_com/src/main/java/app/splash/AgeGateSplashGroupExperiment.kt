/*
 * Defines the age-gate splash experiment as an always-enabled, sticky integer experiment whose
 * default is the control group, with constants for the three groups. The group the config provider
 * uses comes from getCurrentGroup, which returns the direct-skip constant rather than an
 * experiment value.
 */
package app.splash

import com.bytedance.dataplatform.IntegerExperiment

/**
 * 年龄引导开屏实验分组
 */
class AgeGateSplashGroupExperiment : IntegerExperiment() {

    override fun getDefault(): Int = CONTROL_GROUP

    override fun isEnable(): Boolean = true

    override fun isSticky(): Boolean = true

    /**
     * 对照组
     */
    fun getControlGroup() = CONTROL_GROUP

    /**
     * 直接跳过组
     */
    fun getDirectSkipGroup() = DIRECT_SKIP_GROUP

    /**
     * 缩短时长组
     */
    fun getShortenDurationGroup() = SHORTEN_DURATION_GROUP

    companion object {
        /**
         * 对照组
         */
        const val CONTROL_GROUP = 0

        /**
         * 直接跳过组
         */
        const val DIRECT_SKIP_GROUP = 1

        /**
         * 缩短时长组
         */
        const val SHORTEN_DURATION_GROUP = 2

        /**
         * 当前生效的分组，固定为直接跳过组
         */
        fun getCurrentGroup(): Int = DIRECT_SKIP_GROUP
    }
}
