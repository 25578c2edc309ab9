/*
 * Integer experiment that decides the single-column variant. It is disabled, defaults to -1 and is
 * sticky. The companion reads the variant only when the AbSettings flag is on.
 * isSingleColumnEnabled also requires the FeatureSwitch flag. getVersionName does not check the
 * FeatureSwitch flag.
 */
package app.experiment

import abtest.AbSettings
import app.network.response.FeatureSwitch
import com.bytedance.dataplatform.IntegerExperiment
import com.bytedance.dataplatform.ssconfig.Experiments

/**
 * 单列实验
 *
 */
class LatamSingleColumnExperiment : IntegerExperiment() {
    override fun isEnable(): Boolean {
        return false
    }

    override fun getDefault(): Int {
        return -1
    }

    override fun isSticky(): Boolean {
        return true
    }

    /**
     * These return the same numbers that the companion maps to v2, v0 and v1.
     */
    fun typeV2() = 2
    fun typeV0() = 0
    fun typeV1() = 1

    companion object {

        /**
         * 获取当前开关类型
         */
        fun getLatamSingleColumnType(refresh: Boolean = false): Int {
            // When the setting is off, the result is -1, so the single-column check is false and
            // there is no version name.
            if (!AbSettings.instance.settings().isLatamSingleColumnEnabled()) {
                return -1
            }
            return Experiments.getLatamSingleColumnUndertakeTypeV530(refresh).toInt()
        }

        fun isSingleColumnEnabled(refresh: Boolean = false): Boolean {
            if (!FeatureSwitch.instance.isLatamSingleColumnSwitchOn()) {
                return false
            }
            return when (getLatamSingleColumnType(refresh)) {
                // Variant 0 still gives "v0" in getVersionName, but it counts as disabled here.
                1, 2 -> true
                else -> false
            }
        }

        fun getVersionName(refresh: Boolean = false): String? {
            return when (getLatamSingleColumnType(refresh)) {
                0 -> "v0"
                1 -> "v1"
                2 -> "v2"
                else -> null
            }
        }
    }
}
