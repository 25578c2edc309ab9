/*
 * Keeps the latest commercial strategy in memory, seeds it from a disk cache, and refreshes it
 * from TradeService under throttling rules. getState returns the current snapshot at once and, if
 * it has no data or is older than the configured interval, starts a background refresh. tryRefresh
 * goes through doRefresh, which decides under the lock whether to start, stamps a new generation
 * and subscribes on the IO scheduler. The success and failure callbacks apply a result only if its
 * generation is still current. reset bumps the generation so in-flight results are dropped.
 * Starts, skips and non-stale results are reported to PopupTracker.
 */
package app.commercial

import app.network.response.Logger2
import ioscheduler.IoScheduler
import app.session.SessionTracker
import adreport.PopupTracker
import com.fenrivel.novel.rpc.model.CommercialStrategyData
import com.fenrivel.novel.rpc.model.GetCommercialStrategyRequest
import com.fenrivel.novel.rpc.model.GetCommercialStrategyResponse
import com.fenrivel.novel.rpc.model.StrategyScene
import com.fenrivel.novel.rpc.rpc.TradeService
import io.reactivex.disposables.Disposable

/**
 * 商业策略管理器。
 */
object CommercialStrategyManager {

    /**
     * Guards every write to state, refreshing, activeRequest and generation; getState reads state
     * without it, which is why state is volatile.
     */
    private val lock = Any()

    @Volatile
    private var state = CommercialStrategyState.initial()

    /**
     * True from the moment doRefresh starts a request until its matching callback or reset clears
     * it; checkThrottle rejects new triggers while it is set.
     */
    @Volatile
    private var refreshing: Boolean = false

    /**
     * Disposable of the in-flight request, kept so reset can cancel it; it is stored only if the
     * request is still current when subscribe returns.
     */
    @Volatile
    private var activeRequest: Disposable? = null

    /**
     * Incremented for each started request and on each reset; callbacks compare it with the value
     * captured at start to discard stale results. It is read and written only inside lock.
     */
    private var generation: Long = 0L

    /**
     * 直接调用读取口。
     *
     * 读取时做一次 TTL 检查：过期或无数据时以 manager_call 触发刷新，仍返回当前状态。
     */
    fun getState(): CommercialStrategyState {
        // The volatile field is read once, so the TTL check and the return use the same snapshot;
        // a refresh started here does not change what this call returns.
        val current = state
        if (isExpired(current)) {
            tryRefresh("manager_call")
        }
        return current
    }

    fun buildRequest(): GetCommercialStrategyRequest {
        return GetCommercialStrategyRequest().apply {
            // The session ID is read at build time, so each request carries the session current
            // when it was built.
            sessionID = SessionTracker.currentSessionId
            strategyScene = StrategyScene.WelnoLorEntry
        }
    }

    /**
     * 重置内存态并失效旧请求。
     */
    fun reset() {
        synchronized(lock) {
            activeRequest?.dispose()
            activeRequest = null
            refreshing = false
            // Bumping generation makes any callback from a request already in flight treat itself
            // as stale and leave the new state alone.
            generation += 1
            state = CommercialStrategyState.initial()
        }
        ChapterItemInfo.clearCache()
    }

    /**
     * 初始化：磁盘缓存预热到内存态。
     */
    @JvmStatic
    fun initFromDiskCache() {
        synchronized(lock) {
            // In-memory data, such as a network result that arrived first, takes precedence; the
            // disk copy only fills an empty state. Both returns exit the whole function, so
            // nothing is logged.
            if (state.hasData()) return
            val disk = ChapterItemInfo.readCache() ?: return

            // requestStartMs is 0 because no request produced this state. updatedAt keeps the disk
            // timestamp, so isExpired and the throttle still judge the data by its original age.
            state = CommercialStrategyState(
                data = disk.data,
                logId = disk.logId,
                updatedAt = disk.updatedAt,
                requestStartMs = 0,
                error = "",
                source = StrategySource.CACHE,
            )
        }

        Logger2.info(TAG, "init from disk cache, logId=${state.logId}")
    }

    /**
     * Uses a non-blank message first, then the class's simple name (blank for anonymous classes),
     * each cut to 120 chars, and finally "unknown_error". The result goes into state.error and the
     * failure tracking.
     */
    private fun describeError(error: Throwable?): String {
        if (error == null) return "unknown_error"
        return error.message
            ?.takeIf { it.isNotBlank() }
            ?.take(120)
            ?: error.javaClass.simpleName
                .takeIf { it.isNotBlank() }
                ?.take(120)
            ?: "unknown_error"
    }

    private fun isExpired(current: CommercialStrategyState): Boolean {
        // No data always counts as expired. Otherwise age is measured from updatedAt: with
        // minIntervalMs 60000, updatedAt 1,000,000 and now 1,070,000, the age of 70000 exceeds the
        // interval and a refresh is due. A non-positive interval or an updatedAt of 0 never
        // expires by age.
        if (!current.hasData()) return true
        // runCatching falls back to a default-constructed config if reading the configured one
        // throws.
        val minInterval = runCatching { PopSubManager.getDefaultConfig() }
            .getOrDefault(CommercialStrategyConfig())
            .minIntervalMs
        return minInterval > 0 &&
            current.updatedAt > 0 &&
            System.currentTimeMillis() - current.updatedAt > minInterval
    }

    /**
     * 触发刷新：全部 trigger 事件打点；触发策略由 config 驱动。
     */
    fun tryRefresh(
        trigger: String,
        config: CommercialStrategyConfig = PopSubManager.getDefaultConfig(),
        isHitLaunchAb: Boolean = false,
    ): Boolean {
        // A new request is built on each call; the result is false only when doRefresh skipped the
        // trigger.
        return doRefresh(trigger, buildRequest(), config)
    }

    /**
     * 判断是否放行当前触发事件（事件打点与触发策略解耦），放行时返回 null，否则返回跳过原因。
     */
    private fun checkThrottle(
        trigger: String,
        config: CommercialStrategyConfig,
        nowMs: Long,
    ): String? {
        // Order matters: a disabled trigger and an in-flight request are rejected before the
        // bypass check, so even bypassing triggers never start a second concurrent request.
        if (!config.isTriggerEnabled(trigger)) return "trigger_disabled"
        if (refreshing) return "request_running"
        if (config.bypassesThrottle(trigger)) return null

        // The window counts from updatedAt, the time of the last data update, not from the last
        // attempt. With minIntervalMs 30000 and updatedAt 100000, a trigger at 120000 is throttled
        // and one at 131000 is not; updatedAt 0 disables the check.
        val throttleWindow = config.minIntervalMs
        val requestStartMs = state.updatedAt
        if (throttleWindow > 0 && requestStartMs > 0 && nowMs - requestStartMs < throttleWindow) {
            return "interval_throttled"
        }
        return null
    }

    private fun doRefresh(
        trigger: String,
        request: GetCommercialStrategyRequest,
        config: CommercialStrategyConfig,
    ): Boolean {
        // These are declared outside the lock because the synchronized block assigns them and the
        // code after it reads them.
        var requestStartMs = 0L
        var generationAtStart = 0L
        var stateBeforeRequest = state
        var skipReason: String? = null

        synchronized(lock) {
            requestStartMs = System.currentTimeMillis()
            stateBeforeRequest = state
            // The throttle check and claiming the refresh happen in one critical section, so two
            // concurrent triggers cannot both pass and start requests.
            skipReason = checkThrottle(trigger, config, requestStartMs)
            if (skipReason == null) {
                generation += 1
                generationAtStart = generation
                refreshing = true
                // Records the attempt's start in state while keeping the previous data visible to
                // readers.
                state = state.copy(requestStartMs = requestStartMs)
            } else {
                generationAtStart = generation
            }
        }

        if (skipReason != null) {
            Logger2.warn(TAG, "skip refresh, trigger=$trigger, reason=$skipReason")
            reportRefreshSkipped(
                trigger = trigger,
                request = request,
                config = config,
                requestStartMs = requestStartMs,
                stateBeforeRequest = stateBeforeRequest,
                reason = skipReason!!,
            )
            return false
        }

        // The start is reported before subscribing, so it always precedes this attempt's result
        // event.
        reportRefreshStart(
            trigger = trigger,
            request = request,
            config = config,
            requestStartMs = requestStartMs,
            stateBeforeRequest = stateBeforeRequest,
        )

        try {
            // Subscription and callbacks both run on the IO scheduler, so the callbacks touch
            // shared fields only inside the lock.
            val disposable = TradeService.getCommercialStrategy(request)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.io())
                .subscribe(
                    { response ->
                        onRefreshSucceeded(response, requestStartMs, generationAtStart, trigger, request.strategyScene)
                    },
                    { error ->
                        onRefreshFailed(error, requestStartMs, generationAtStart, trigger, request.strategyScene)
                    },
                )

            // The callback may already have run, or reset may have bumped the generation, before
            // subscribe returns. Storing the disposable only when this request is still current
            // and running keeps a finished or superseded request out of activeRequest.
            synchronized(lock) {
                if (generationAtStart == generation && refreshing) {
                    activeRequest = disposable
                } else {
                    disposable.dispose()
                }
            }
        } catch (error: Throwable) {
            // A synchronous failure while setting up the call takes the same failure path, which
            // clears refreshing; true is still returned because the request had been started.
            onRefreshFailed(error, requestStartMs, generationAtStart, trigger, request.strategyScene)
        }
        return true
    }

    private fun reportRefreshStart(
        trigger: String,
        request: GetCommercialStrategyRequest,
        config: CommercialStrategyConfig,
        requestStartMs: Long,
        stateBeforeRequest: CommercialStrategyState,
    ) {
        // Tracking errors are caught so a failed report cannot stop the refresh that follows.
        try {
            // requestStartMs sent here is the previous attempt's start taken from the old state,
            // while actionTimeMs is this attempt's start.
            PopupTracker.trackCommercialStrategyRefreshStart(
                sessionId = SessionTracker.currentSessionId,
                trigger = trigger,
                inputScene = request.strategyScene,
                hadCachedData = stateBeforeRequest.hasData(),
                cacheAgeMsBeforeRequest = stateBeforeRequest.elapsedSince(requestStartMs),
                cacheUpdatedAtMs = stateBeforeRequest.updatedAt,
                requestStartMs = stateBeforeRequest.requestStartMs,
                cacheSource = stateBeforeRequest.source.value,
                minIntervalMs = config.minIntervalMs,
                bypassesThrottle = config.bypassesThrottle(trigger),
                actionTimeMs = requestStartMs,
            )
        } catch (e: Throwable) {
            Logger2.error(TAG, "report commercial strategy refresh start failed", e)
        }
    }

    private fun reportRefreshSkipped(
        trigger: String,
        request: GetCommercialStrategyRequest,
        config: CommercialStrategyConfig,
        requestStartMs: Long,
        stateBeforeRequest: CommercialStrategyState,
        reason: String,
    ) {
        // Carries the same fields as the start event plus the checkThrottle reason, and swallows
        // tracking errors the same way.
        try {
            PopupTracker.trackCommercialStrategyRefreshSkip(
                sessionId = SessionTracker.currentSessionId,
                trigger = trigger,
                inputScene = request.strategyScene,
                skipReason = reason,
                hadCachedData = stateBeforeRequest.hasData(),
                cacheAgeMsBeforeRequest = stateBeforeRequest.elapsedSince(requestStartMs),
                cacheUpdatedAtMs = stateBeforeRequest.updatedAt,
                requestStartMs = stateBeforeRequest.requestStartMs,
                cacheSource = stateBeforeRequest.source.value,
                minIntervalMs = config.minIntervalMs,
                bypassesThrottle = config.bypassesThrottle(trigger),
                actionTimeMs = requestStartMs,
            )
        } catch (e: Throwable) {
            Logger2.error(TAG, "report commercial strategy refresh skip failed", e)
        }
    }

    private fun onRefreshFailed(
        error: Throwable,
        requestStartMs: Long,
        generationAtStart: Long,
        trigger: String,
        inputScene: StrategyScene,
    ) {
        val errorDesc = describeError(error)
        synchronized(lock) {
            // A mismatch means reset or a newer request took over, so this result must not clear
            // their refreshing flag or state; returning here also skips the tracking below.
            if (generationAtStart != generation) {
                Logger2.warn(TAG, "ignore stale refresh failure, trigger=$trigger, reason=$errorDesc")
                return
            }
            refreshing = false
            activeRequest = null
            // Data and updatedAt are kept, so readers still see the last good strategy and the
            // interval throttle still counts from it.
            state = state.copy(
                requestStartMs = requestStartMs,
                error = errorDesc,
            )
        }
        PopupTracker.trackCommercialStrategyRequestResult(
            success = false,
            sessionId = SessionTracker.currentSessionId,
            durationMs = System.currentTimeMillis() - requestStartMs,
            errorMsg = errorDesc,
            inputScene = inputScene,
            trigger = trigger,
            hasData = false,
        )
        Logger2.error(TAG, "refresh failed, trigger=$trigger, reason=$errorDesc")
    }

    private fun onRefreshSucceeded(
        response: GetCommercialStrategyResponse?,
        requestStartMs: Long,
        generationAtStart: Long,
        trigger: String,
        inputScene: StrategyScene,
    ) {
        val data: CommercialStrategyData? = response?.data
        val logId: String? = ResponseLogHelper.logIdOf(response)
        synchronized(lock) {
            // Same stale check as the failure path; a superseded success is logged and dropped
            // without tracking or caching.
            if (generationAtStart != generation) {
                Logger2.warn(TAG, "ignore stale refresh success, trigger=$trigger, logId=$logId")
                return
            }
            refreshing = false
            activeRequest = null
            // Only non-null data replaces the strategy and resets updatedAt; an empty response
            // keeps the old data and its age and records "empty_data" with the new logId.
            state = if (data != null) {
                CommercialStrategyState(
                    data = data,
                    logId = logId,
                    updatedAt = System.currentTimeMillis(),
                    requestStartMs = requestStartMs,
                    error = "",
                    source = StrategySource.NETWORK,
                )
            } else {
                state.copy(
                    logId = logId,
                    requestStartMs = requestStartMs,
                    error = "empty_data",
                )
            }
        }
        // An empty response is still reported as success, with hasData and errorMsg telling the
        // two cases apart.
        PopupTracker.trackCommercialStrategyRequestResult(
            success = true,
            sessionId = SessionTracker.currentSessionId,
            durationMs = System.currentTimeMillis() - requestStartMs,
            errorMsg = if (data == null) "empty_data" else null,
            inputScene = inputScene,
            logId = logId,
            trigger = trigger,
            hasData = data != null,
        )

        if (data != null) {
            // Only non-empty results reach the disk cache, stamped with the requestStartMs just
            // stored in state.
            ChapterItemInfo.store(data, logId, state.requestStartMs)
            Logger2.info(TAG, "refresh success, trigger=$trigger, logId=${logId}")
        } else {
            Logger2.debug(TAG, "refresh success with empty data, trigger=$trigger, logId=${logId}")
        }
    }

    private const val TAG = "CommercialStrategyMgr"
}
