package com.fenrivel.novel.advert.ads.api.monitor

import admonitor.ErrorReason
import admonitor.MonitorStrategy

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig

/**
 * The overloads without sessionKey all act on one default session. The keyed overloads let several
 * monitoring sessions exist side by side.
 */
interface IAdMonitorService : IService {
    /**
     * 开始一次监控会话
     */
    fun onSessionBegin()

    /**
     * 结束一次监控会话
     */
    fun onSessionEnd()

    /**
     * 上报监控数据
     * @param isVisible 是否可见
     * @param maxStayTimeSec 最大停留时间（秒）
     */
    fun onSessionProcess(count: Int, total: Int, isVisible: Boolean, maxStayTimeSec: Long)

    /**
     * 注册广告的展示监控。
     * @param adPosition 广告位ID
     * @param extraPositions 额外的广告位ID
     * @param freqConfig 广告频控配置
     * @param monitorStrategy 监控策略
     */
    fun register(
        adPosition: String,
        extraPositions: List<String>,
        freqConfig: AdFreqConfig,
        monitorStrategy: MonitorStrategy
    )

    /**
     * 解绑广告的展示监控。
     * @param adPosition 广告位ID
     */
    fun unregister(adPosition: String)

    /**
     * 广告监控错误上报
     * @param adPosition 广告位ID
     */
    fun reportErrorReason(
        adPosition: String,
        reason: ErrorReason,
        index: Int = -1, count: Int = -1
    )

    /**
     * 按sessionKey区分的监控会话（session未开启则丢弃数据）
     */
    fun onSessionBegin(sessionKey: String)

    /**
     * Ends the keyed session. Its collected data is reported once and then discarded.
     */
    fun onSessionEnd(sessionKey: String)

    /**
     * Dropped when no session with this key has begun.
     */
    fun onSessionProcess(
        sessionKey: String,
        count: Int,
        total: Int,
        isVisible: Boolean,
        maxStayTimeSec: Long
    )

    /**
     * Only takes effect in a session that has already begun, so call onSessionBegin with the same
     * key first.
     */
    fun register(
        sessionKey: String,
        adPosition: String,
        extraPositions: List<String>,
        freqConfig: AdFreqConfig,
        monitorStrategy: MonitorStrategy
    )

    /** Records why an ad of the position was not shown in the current session. */
    fun reportAdSession(adPosition: String, reason: ErrorReason)
}
