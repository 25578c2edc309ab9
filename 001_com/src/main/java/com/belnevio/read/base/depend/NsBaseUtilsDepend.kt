/*
 * Declares the IService through which utility code reaches the host's Application, optimisation
 * helpers, build and device facts, the memory check, lifecycle hooks and log cache consumption.
 * The optional helpers are nullable, so callers must handle their absence.
 */
package com.belnevio.read.base.depend

import android.app.Application

import com.bytedance.news.common.service.manager.IService
import com.belnevio.read.base.util.LogCacheRecord

import basedepend.ActivityLifecycleDepend
import basedepend.AnimOptimize
import basedepend.LogCacheConsumer
import basedepend.UtilsOptimize

import performance.DevicePerformance

interface NsBaseUtilsDepend : IService {
    fun getApplication(): Application
    fun getAnimOptimize(): AnimOptimize?
    fun is32bitApp(): Boolean
    /**
     * is32bitApp and is64bitApp are separate queries, so this contract does not itself force them
     * to be opposites.
     */
    fun is64bitApp(): Boolean
    fun getCorrectCurrentTimeMillis(): Long
    fun customCurrentDevicePerformanceLevel(): DevicePerformance.Level?

    /**
     * 根据java堆 可用空间判定当前应用内存状态 是否低内存
     * true 内存低
     * false 内存正常
     */
    fun isJavaMemoryLow(): Boolean
    /**
     * Boolean flags read from the host; this interface gives no defaults for them.
     */
    fun isOfficialBuild(): Boolean
    fun isNavigationBarOptimize(): Boolean
    fun getUtilsOptimize(): UtilsOptimize?
    fun activityLifecycleDepend(): ActivityLifecycleDepend?
    fun consumeCacheRecords(logCacheConsumer: LogCacheConsumer?, caches: List<LogCacheRecord?>?)

}
