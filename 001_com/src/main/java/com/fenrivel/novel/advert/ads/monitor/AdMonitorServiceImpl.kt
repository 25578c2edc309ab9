/*
 * Collects ad monitoring data for each session and reports it as one analytics event when the
 * session ends. Sessions live in an insertion-ordered map keyed by session key and guarded by
 * sessionLock. activeSessionKey decides which session ad requests, shows and errors are attributed
 * to, and a config flag can collapse every key to the default one. Callers begin a session,
 * register ad positions into it, feed progress through onSessionProcess, then end it. Dispatcher
 * events and error reports are matched to a registered position by exact id or by extra ids, and
 * most recording plus the final report run as ThreadUtils background tasks.
 */
package com.fenrivel.novel.advert.ads.monitor

import app.obsavik.EventReporter

import service.getService

import adevent.AdEventDispatcher
import adsession.AdSession
import adsession.AdSessionInfo
import adsession.ErrorLog
import adsession.SessionStats
import admonitor.ErrorReason
import admonitor.MonitorStrategy

import com.bytedance.ug.sdk.luckycat.lite.config.util.ThreadUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.advert.ads.api.monitor.IAdMonitorService
import com.fenrivel.novel.advert.ads.monitor.models.AdSessionMonitorEvent
import com.fenrivel.novel.advert.aduniqueidapi.AdFreqConfig
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.component.readstatusapi.IReadStatus
import com.fenrivel.novel.ssconfig.settings.v540.SeriesAdMonitorSessionFixV540Model

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max

import common2.EventParams

class AdMonitorServiceImpl : IAdMonitorService {
    companion object {
        /**
         * This is the fallback stay time when a session has no stored value, and also the seed
         * written for each newly created session.
         */
        private const val DEFAULT_MAX_STAY_TIME_SEC = 30L
        /**
         * The parameterless session methods use this key, and so does every session when the
         * session-key flag is off.
         */
        private const val DEFAULT_SESSION_KEY = "default"
    }

    //LinkedHashMap 有序，方便获取最后打开的session
    private val sessionMap = LinkedHashMap<String, AdSession>()

    /**
     * 保存每个session最后一次的maxStayTimeSec
     */
    private val lastMaxStayTimeSecMap = ConcurrentHashMap<String, Long>()

    /**
     * Guards sessionMap and activeSessionKey; lastMaxStayTimeSecMap is a concurrent map and is
     * accessed outside this lock.
     */
    private val sessionLock = Any()
    /**
     * Current-session lookups prefer this key. It is set whenever a session is created, begun
     * again or fetched by key, and it moves to the newest remaining session when the active one
     * ends.
     */
    private var activeSessionKey: String? = null

    /**
     * The dispatcher callbacks are hooked at construction, so events reach this instance whether
     * or not a session is open; events with no matching session or position are dropped later.
     */
    init {
        val dispatcher = AdEventDispatcher
        dispatcher.setAdRequestListener({ adPosition: String, extraPosition: String, isFilled: Boolean ->
            onAdRequest(adPosition, extraPosition, isFilled)
        })
        dispatcher.setAdShowListener({ adPosition: String, extraPosition: String, index: Int, count: Int ->
            onAdShow(adPosition, extraPosition, index, count)
        })
    }

    override fun onSessionBegin() {
        onSessionBegin(DEFAULT_SESSION_KEY)
    }

    override fun onSessionEnd() {
        onSessionEnd(DEFAULT_SESSION_KEY)
    }

    override fun onSessionBegin(sessionKey: String) {
        getOrCreateSession(getEffectiveSessionKey(sessionKey))
    }

    override fun onSessionEnd(sessionKey: String) {
        val effectiveSessionKey = getEffectiveSessionKey(sessionKey)
        // The session and its last stay time are removed synchronously, so beginning the same key
        // again starts fresh even while this report is still pending. If no session exists, the
        // report does nothing.
        val adSession = removeSession(effectiveSessionKey)
        //获取最后一次的maxStayTime
        val maxStayTimeSec = removeLastMaxStayTimeSec(effectiveSessionKey)
        // The stay time passed here is the last one given to onSessionProcess, or 30 when none was
        // stored.
        runInBackground { reportEvents(adSession, maxStayTimeSec) }
    }

    override fun onSessionProcess(count: Int, total: Int, isVisible: Boolean, maxStayTimeSec: Long) {
        onSessionProcess(DEFAULT_SESSION_KEY, count, total, isVisible, maxStayTimeSec)
    }

    /**
     * Builds one ad_session_monitor_event from a finished session. The event holds a summary of
     * the whole session plus one log per registered position, and Gson serializes each part into
     * its own JSON string param.
     */
    private fun reportEvents(adSession: AdSession?, maxStayTimeSec: Long) {
        adSession?.let {
            // The last reported max stay time is applied to the stats before they are read below.
            adSession.stats.updateMaxStayTimeSec(maxStayTimeSec)
            val readStatusService: IReadStatus? = getService(IReadStatus::class)
            // The value -1 marks an unknown read status when the read status service is
            // unavailable.
            val isRead = readStatusService?.getReadStatus() ?: -1
            val indexSet = adSession.stats.indexSet
            val total = adSession.stats.total
            val stayTimeSec = adSession.stats.stayTimeSec

            // session info
            var totalAdRequest = 0
            // Counts show log entries across all positions. For example, two positions with 2 and
            // 3 entries give 5, which fills both request-related slots of the session info.
            adSession.adInfoMap.values.flatMap { it.showLogs }
                .apply { totalAdRequest = this.size }
            var totalAdShow = 0
            adSession.adInfoMap.values.forEach {
                totalAdShow += it.showCount
            }
            val allPrivilege = UserPrivilegeDelegator.getAllPrivilege()
            // Keeps the keys of privileges whose value is currently valid; a null privilege map
            // gives an empty list.
            val appliedCardsList = if (allPrivilege != null) {
                allPrivilege
                    .filter { it.value.isValid() }
                    .map { it.key }
            } else {
                emptyList()
            }
            val sessionInfo = AdSessionMonitorEvent.SessionInfo(
                isRead, indexSet, total, stayTimeSec, totalAdRequest, totalAdRequest,
                totalAdShow, appliedCardsList.toMutableList()
            )

            // ad log
            val monitorSession = ConcurrentHashMap<String, AdSessionMonitorEvent.AdLog>(adSession.adInfoMap.size)
            adSession.adInfoMap.forEach { (adPosition, singleAdInfo) ->
                val requestCount = singleAdInfo.showLogs.size
                val successCount = singleAdInfo.showCount
                val adFreqConfig = singleAdInfo.freqConfig
                // Each timestamp is divided by 1000 before it is put into the report.
                val showLogList = singleAdInfo.showLogs.map {
                    AdSessionMonitorEvent.ShowAdLog(
                        it.index,
                        it.timestamp / 1000,
                        it.count,
                        it.total,
                        it.visible
                    )
                }
                val errorLogList = singleAdInfo.errorLogs.map {
                    AdSessionMonitorEvent.ErrorLog(it.reason.name, it.index, it.count)
                }
                // For each position, requestCount is the number of show log entries and
                // successCount is the show counter; zero-valued frequency settings are left out.
                monitorSession[adPosition] = AdSessionMonitorEvent.AdLog(
                    requestCount,
                    successCount,
                    requestCount,
                    parseValidAdFreqConfig(adFreqConfig),
                    errorLogList,
                    showLogList
                )
            }

            // report
            val event = AdSessionMonitorEvent(sessionInfo, monitorSession)
            val gson = Gson()
            val params = EventParams()
            params.put("session_info", gson.toJson(event.sessionInfo))
            params.put("ad_logs", gson.toJson(event.adLogs))
            EventReporter.report("ad_session_monitor_event", params)
        }
    }

    /**
     * The position info is looked up inside the background task, so it comes from whichever
     * session is current when the task runs.
     */
    private fun onAdRequest(adPosition: String, extraPosition: String, isFilled: Boolean) {
        runInBackground {
            getTargetAdSessionInfo(adPosition)?.onAdRequest(isFilled)
        }
    }

    private fun onAdShow(
        adPosition: String, extraPosition: String, index: Int,
        count: Int
    ) {
        // Here the session is captured on the calling thread, so the show counts for the session
        // that is current at the moment of the event. Positions that are not registered are
        // dropped.
        val adSession = getCurrentSession()
        val adSessionInfo = getTargetAdSessionInfo(adPosition, adSession) ?: return
        runInBackground {
            adSessionInfo.onAdShow(index, count, adSession)
        }
    }

    override fun register(
        position: String,
        extraPosition: List<String>,
        freqConfig: AdFreqConfig,
        monitorStrategy: MonitorStrategy
    ) {
        // Registers into the default-key session. With the session-key flag on, that session
        // exists only if the parameterless onSessionBegin was called.
        register(
            DEFAULT_SESSION_KEY, position, extraPosition, freqConfig,
            monitorStrategy
        )
    }

    override fun unregister(position: String) {
        // Removes the position only from the current session; the same position registered in
        // other sessions stays.
        val primaryAdSession = getCurrentSession()
        primaryAdSession?.adInfoMap?.remove(position)
    }

    override fun reportErrorReason(
        position: String,
        reason: ErrorReason,
        index: Int,
        count: Int
    ) {
        runInBackground {
            addErrorLogs(adPosition = position, reason = reason, index = index, count = count)
        }
    }

    /**
     * Works as an error report with no index and count, so addErrorLogs falls back to the session
     * stats.
     */
    override fun reportAdSession(adPosition: String, reason: ErrorReason) = reportErrorReason(adPosition, reason, -1, -1)

    /**
     * 添加错误上报
     */
    private fun addErrorLogs(
        adPosition: String, reason: ErrorReason,
        index: Int = -1, count: Int = -1
    ) {
        val primaryAdSession = getCurrentSession()
        val adSessionInfo =
            getTargetAdSessionInfo(adPosition, primaryAdSession) ?: return
        // Takes the larger of the given value and the session stats. For example, the default
        // index -1 with stats index 7 records 7; with no session, both values stay -1.
        val realIndex = max(index, primaryAdSession?.stats?.index ?: -1)
        val realCount = max(count, primaryAdSession?.stats?.count ?: -1)
        // The position's monitor strategy decides from the index, the count and whether this
        // position has logged any error yet.
        val isValid =
            adSessionInfo.monitorStrategy.shouldRecordError(realIndex, realCount, adSessionInfo.errorLogs.isEmpty())
        if (isValid) {
            adSessionInfo.errorLogs.add(
                ErrorLog(
                    index = realIndex,
                    count = realCount,
                    reason = reason
                )
            )
        }
    }

    override fun onSessionProcess(
        sessionKey: String,
        count: Int,
        total: Int,
        isVisible: Boolean,
        maxStayTimeSec: Long
    ) {
        val effectiveSessionKey = getEffectiveSessionKey(sessionKey)
        // Progress for a session that was never begun, or has already ended, is discarded.
        // Fetching the session also makes it the active one.
        val session = getSession(effectiveSessionKey) ?: return
        // Stored synchronously so that onSessionEnd reads the newest value even if the background
        // stats update has not run yet.
        lastMaxStayTimeSecMap[effectiveSessionKey] = maxStayTimeSec
        runInBackground { session.stats.onProcess(count, total, isVisible, maxStayTimeSec) }
    }

    override fun register(
        sessionKey: String,
        position: String,
        extraPosition: List<String>,
        freqConfig: AdFreqConfig,
        monitorStrategy: MonitorStrategy
    ) {
        // Registration only succeeds into an existing session. An unknown key does nothing, and a
        // known key becomes the active session.
        val session = getSession(getEffectiveSessionKey(sessionKey))
        session?.adInfoMap
            ?.put(position, AdSessionInfo(position, extraPosition, freqConfig, monitorStrategy))
    }

    /**
     * Remote config flag; when it is off, every session key collapses to the default key.
     */
    private fun isSessionKeyEnable(): Boolean {
        return SeriesAdMonitorSessionFixV540Model.getConfig().enable
    }

    /**
     * For example, onSessionBegin("reader") with the flag off begins the default session, so all
     * callers share one session.
     */
    private fun getEffectiveSessionKey(sessionKey: String): String {
        return if (isSessionKeyEnable()) {
            sessionKey
        } else {
            DEFAULT_SESSION_KEY
        }
    }

    /**
     * Beginning always makes the key active, even for an existing session. The stay time seed is
     * written only when the session is new, so beginning twice keeps the existing stats and stored
     * stay time.
     */
    private fun getOrCreateSession(sessionKey: String): AdSession {
        synchronized(sessionLock) {
            activeSessionKey = sessionKey
            var session = sessionMap[sessionKey]
            if (session == null) {
                lastMaxStayTimeSecMap[sessionKey] = DEFAULT_MAX_STAY_TIME_SEC
                session =
                    AdSession(SessionStats())
                sessionMap[sessionKey] = session
            }
            return session
        }
    }

    private fun removeSession(sessionKey: String): AdSession? {
        synchronized(sessionLock) {
            val removeSession = sessionMap.remove(sessionKey)
            if (activeSessionKey == sessionKey) {
                // Sessions are inserted only when created, so the last key is the newest remaining
                // session. For example, with sessions a, b, c and c active, ending c makes b
                // active; ending the last session leaves null.
                activeSessionKey = sessionMap.keys.lastOrNull()
            }
            return removeSession
        }
    }

    private fun getSession(sessionKey: String): AdSession? {
        synchronized(sessionLock) {
            val session = sessionMap[sessionKey]
            if (session != null) {
                activeSessionKey = sessionKey
            }
            return session
        }
    }

    /**
     * With the flag off, only the default session counts. Otherwise the active session is used, or
     * the newest one if the active key has no session.
     */
    private fun getCurrentSession(): AdSession? {
        if (!isSessionKeyEnable()) {
            synchronized(sessionLock) {
                return sessionMap[DEFAULT_SESSION_KEY]
            }
        }
        synchronized(sessionLock) {
            return activeSessionKey?.let { sessionMap[it] } ?: sessionMap.values.lastOrNull()
        }
    }

    private fun getTargetAdSessionInfo(adPosition: String): AdSessionInfo? {
        return getTargetAdSessionInfo(adPosition, getCurrentSession())
    }

    /**
     * An exact position id match wins. Otherwise the first registered info found that lists the id
     * among its extra positions is used.
     */
    private fun getTargetAdSessionInfo(adPosition: String, session: AdSession?): AdSessionInfo? {
        return session?.adInfoMap?.get(adPosition)
            ?: session?.adInfoMap?.values?.find {
                it.extraPositions.contains(adPosition)
            }
    }

    private fun removeLastMaxStayTimeSec(sessionKey: String): Long {
        return lastMaxStayTimeSecMap.remove(sessionKey) ?: DEFAULT_MAX_STAY_TIME_SEC
    }

    /**
     * ad_log的配置不包含值为0的项
     */
    private fun parseValidAdFreqConfig(obj: AdFreqConfig): Map<String, Int> {
        val result = mutableMapOf<String, Int>()
        // Reads by reflection every declared field that carries a SerializedName annotation, and
        // keeps only non-zero int values under the serialized name. For example, fields holding 3
        // and 0 yield a map with a single entry.
        val fields = obj.javaClass.declaredFields
        fields.forEach { field ->
            field.getAnnotation(SerializedName::class.java)?.value?.let { serializedName ->
                field.isAccessible = true
                field.getInt(obj).let { c ->
                    if (c != 0) result[serializedName] = c
                }
            }
        }
        return result
    }

    /**
     * All deferred work in this class goes through this wrapper into the ThreadUtils background
     * runner.
     */
    private fun runInBackground(function: () -> Unit) {
        ThreadUtils.runInBackground(Runnable { function() })
    }
}
