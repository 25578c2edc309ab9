/*
 * Wraps one enable flag, read through the IFluencyOptimizationConfig setting and defaulting to
 * false.
 */
package com.fenrivel.novel.ssconfig.settings.v538

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * 流畅度优化配置模型
 */
class FluencyOptimizationConfigModel(
    @SerializedName("enable")
    val enable: Boolean = false
) {
    companion object {
        fun getConfig(): FluencyOptimizationConfigModel {
            // A null setting value yields a fresh default instance, so enable then reads false.
            return (SsConfigManager.getSettingValue(IFluencyOptimizationConfig::class.java) as FluencyOptimizationConfigModel?) ?: FluencyOptimizationConfigModel()
        }
    }
}
