/*
 * Callers use isFluencyOptimizationEnabled, which first calls isLegacyAndNotExempt, which in turn
 * calls isAndroidVersionAtMost30. Only if both device checks pass does it query the four strategy
 * configs. Each check is evaluated at call time, with no stored state.
 */
package com.fenrivel.novel.ssconfig.settings.v538

import android.os.Build
import com.fenrivel.novel.ssconfig.isApmDowngradeEnabled

/**
 * 流畅度优化全局门禁
 *
 * 三重判定：
 * 1. Android ≤ 11（API ≤ 30）
 * 2. 未命中 DeviceScoreUtils.isApmDowngradeEnabled()
 * 3. 四个策略配置任一 isStrategyAdvanced(false)
 *
 * (1) 或 (2) 不满足时直接短路，不读取 (3) 的四个配置。
 */
object FluencyOptimizationGate {

    /**
     * 判定一：Android 11 及以下（API ≤ 30）
     */
    @JvmStatic
    fun isAndroidVersionAtMost30(): Boolean = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R

    /**
     * 判定一与判定二：API ≤ 30 且未命中 DeviceScoreUtils.isApmDowngradeEnabled()
     */
    @JvmStatic
    fun isLegacyAndNotExempt(): Boolean =
        isAndroidVersionAtMost30() && !isApmDowngradeEnabled()

    /**
     * 复合门禁
     *
     * @return true 表示流畅度优化生效
     */
    @JvmStatic
    fun isFluencyOptimizationEnabled(): Boolean {
        // Example: on API 33 this returns false before any strategy config is read.
        if (!isLegacyAndNotExempt()) return false

        // || stops at the first true, so a later config is read only while every earlier one
        // reports false.
        return FluencyStrategyConfig.isStrategyAdvanced(false) ||
                PopSubManager.isStrategyAdvanced(false) ||
                FluencyExtraStrategyConfig.isStrategyAdvanced(false) ||
                PopSubManagerImpl.isStrategyAdvanced(false)
    }
}
