/*
 * Classifies the device by the overall benchmark score stored in DeviceConfigModel. In
 * getDeviceLevel a score below lowThreshold is LOW, one at or above highThreshold is HIGH,
 * anything else is MEDIUM, and exactly 10 is UNKNOWN. The other predicates either wrap
 * getDeviceLevel or compare the score directly. getDynamicDeviceInfo copies a fixed set of runtime
 * properties from the benchmark provider into a Bundle.
 */
@file:JvmName("DeviceScoreUtils")

package com.fenrivel.novel.ssconfig

import android.os.Bundle

import app.network.response.Logger2

import benchmark.BenchmarkClient

import com.benchmark.port.oO
import com.bytedance.dataplatform.ssconfig.Experiments
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.ssconfig.settings.ApmDowngradeConfigModel
import com.fenrivel.novel.ssconfig.settings.DeviceConfigModel

//获取设备总分
fun getOverallScore(): Float {
    return DeviceConfigModel.getInstance().overallScore.also {
        Logger2.d(TAG, "overallScore = $it")
    }
}

//apm研判了设备是否需要降级
fun isApmDowngradeEnabled(): Boolean {
    // Returns true only when the score is below lowThreshold, the experiment flag read with true
    // is on, and the settings downgradeEnable flag is on; if any one fails, the result is false.
    if (isBelowLowThreshold()) {
        val apmDowngradeEnable = Experiments.isApmDowngradeEnable(true)
        Logger2.d(TAG, "[isApmDowngradeEnable]apmDowngradeEnable = $apmDowngradeEnable")
        if (apmDowngradeEnable) {
            val apmDowngradeConfigModel = ApmDowngradeConfigModel.getInstance().downgradeEnable
            Logger2.d(TAG, "[isApmDowngradeEnable]downgradeEnable in settings is $apmDowngradeConfigModel")
            return apmDowngradeConfigModel
        }
    }
    return false
}

//获取设备动态信息
fun getDynamicDeviceInfo(): Bundle {
    val beginTime = System.currentTimeMillis()
    // The provider is looked up by app id; when none is returned, the Bundle comes back empty.
    val deviceScoreManager = BenchmarkClient.getInstance().getDeviceInfoProvider(
        SingleAppContext(
            BaseApplication.context
        ).aid
    )
    val dynamicProperties = arrayOf(
        oO.oO0OO80,
        oO.o00oO8oO8o,
        oO.O00o8O80,
        oO.o08OoOOo
    )
    val propertyBundle = Bundle()
    deviceScoreManager?.fillProperties(dynamicProperties, propertyBundle)
    Logger2.d(TAG,"[getDynamicDeviceInfo] ${propertyBundle},cost = ${System.currentTimeMillis() - beginTime}")
    return propertyBundle
}

fun isScoreBelow(score:Float): Boolean {
    val overallScore = getOverallScore()
    // A score of exactly 10 never counts as below; with threshold 12, a score of 10 returns false,
    // while 7.5 against 8 returns true.
    if (overallScore == 10F) return false
    return overallScore < score
}

//获取的评分是否低于阈值
fun isBelowLowThreshold(isNeedSsConfig:Boolean = true): Boolean {
    // Unlike getDeviceLevel and isScoreBelow, a score of 10 is compared like any other value here.
    return getOverallScore() < DeviceConfigModel.getInstance(isNeedSsConfig).lowThreshold
}

fun isMediumDevice(
    score: Float = getOverallScore(),
    isNeedSsConfig: Boolean = true,
) = getDeviceLevel(score, isNeedSsConfig) == DeviceLevel.MEDIUM

fun isLowDevice(
    score: Float = getOverallScore(),
    isNeedSsConfig: Boolean = true,
): Boolean {
    return getDeviceLevel(score, isNeedSsConfig) == DeviceLevel.LOW
}

fun getDeviceLevel(
    score: Float = getOverallScore(),
    isNeedSsConfig: Boolean = true,
): DeviceLevel {
    // Example: with lowThreshold 4 and highThreshold 7, a score of 3.9 is LOW, 7 is HIGH, 5 is
    // MEDIUM, and 10 returns UNKNOWN before the thresholds are read.
    if (score == 10F) return DeviceLevel.UNKNOWN
    val settings = DeviceConfigModel.getInstance(isNeedSsConfig)
    return when {
        score < settings.lowThreshold -> DeviceLevel.LOW
        score >= settings.highThreshold -> DeviceLevel.HIGH
        else -> DeviceLevel.MEDIUM
    }
}

private const val TAG = "DeviceScoreUtils"
