/*
 * Sends analytics events through EventReporter for the renewal popup's checks, popup skips, trial
 * popup shows, and the commercial strategy's refresh start, refresh skip and request result. Each
 * method builds a new EventParams and reports it at once. The object keeps no state, so the calls
 * can come in any order. The refresh start and skip events build their shared fields through
 * refreshParams, so they carry the same keys and differ only in the event name and skip_reason.
 */
package adreport

import app.obsavik.EventReporter
import com.fenrivel.novel.rpc.model.StrategyScene
import common2.EventParams

/**
 * Reports the commercial strategy refreshes: their start, skips and results.
 */
object PopupTracker {
    /** One step of the renewal popup's check, with the VIP state it saw. */
    fun track(step: String, isCancel: Boolean?, offerEnable: Boolean?, abSwitch: Boolean, isCurrentMainTab: Boolean, isAutoRenew: Boolean?) =
        EventReporter.report("renewal_popup_check", EventParams().put("step", step).put("is_cancel", isCancel)
            .put("offer_enable", offerEnable).put("ab_switch", abSwitch).put("is_main_tab", isCurrentMainTab).put("is_auto_renew", isAutoRenew))

    /**
     * Reports a skip for whatever popup the caller names. It is separate from the commercial
     * strategy's refresh skip event below.
     */
    fun reportSkip(popup: String, reason: String) =
        EventReporter.report("popup_skip", EventParams().put("popup", popup).put("reason", reason))

    /**
     * isLynx is sent as 1 or 0 here, while the other flags in this object go into EventParams as
     * booleans. timeMs is passed on as given.
     */
    fun reportTrialShow(isLynx: Boolean, timeMs: Long) =
        EventReporter.report("trial_popup_show", EventParams().put("is_lynx", if (isLynx) 1 else 0).put("time", timeMs))

    fun trackCommercialStrategyRefreshStart(
        sessionId: String,
        trigger: String,
        inputScene: StrategyScene?,
        hadCachedData: Boolean,
        cacheAgeMsBeforeRequest: Long,
        cacheUpdatedAtMs: Long,
        requestStartMs: Long,
        cacheSource: String,
        minIntervalMs: Long,
        bypassesThrottle: Boolean,
        actionTimeMs: Long,
    ) {
        // The start event carries only the shared refresh fields, with nothing added.
        EventReporter.report(
            "commercial_strategy_refresh_start",
            refreshParams(sessionId, trigger, inputScene, hadCachedData, cacheAgeMsBeforeRequest, cacheUpdatedAtMs,
                requestStartMs, cacheSource, minIntervalMs, bypassesThrottle, actionTimeMs),
        )
    }

    fun trackCommercialStrategyRefreshSkip(
        sessionId: String,
        trigger: String,
        inputScene: StrategyScene?,
        skipReason: String,
        hadCachedData: Boolean,
        cacheAgeMsBeforeRequest: Long,
        cacheUpdatedAtMs: Long,
        requestStartMs: Long,
        cacheSource: String,
        minIntervalMs: Long,
        bypassesThrottle: Boolean,
        actionTimeMs: Long,
    ) {
        // skip_reason is added after the shared fields, on the same EventParams that refreshParams
        // returns.
        EventReporter.report(
            "commercial_strategy_refresh_skip",
            refreshParams(sessionId, trigger, inputScene, hadCachedData, cacheAgeMsBeforeRequest, cacheUpdatedAtMs,
                requestStartMs, cacheSource, minIntervalMs, bypassesThrottle, actionTimeMs)
                .put("skip_reason", skipReason),
        )
    }

    /**
     * logId defaults to null, so callers without a log id can leave it out. inputScene is sent by
     * its enum name, or as null when there is no scene.
     */
    fun trackCommercialStrategyRequestResult(
        success: Boolean,
        sessionId: String,
        durationMs: Long,
        errorMsg: String?,
        inputScene: StrategyScene?,
        logId: String? = null,
        trigger: String,
        hasData: Boolean,
    ) {
        EventReporter.report(
            "commercial_strategy_request_result",
            EventParams()
                .put("success", success)
                .put("session_id", sessionId)
                .put("duration_ms", durationMs)
                .put("error_msg", errorMsg)
                .put("input_scene", inputScene?.name)
                .put("log_id", logId)
                .put("trigger", trigger)
                .put("has_data", hasData),
        )
    }

    /**
     * Both refresh events fill their fields here, so a key changed here changes both events.
     * Callers pass cacheAgeMsBeforeRequest as cacheAgeMs, and it is sent under cache_age_ms.
     */
    private fun refreshParams(
        sessionId: String,
        trigger: String,
        inputScene: StrategyScene?,
        hadCachedData: Boolean,
        cacheAgeMs: Long,
        cacheUpdatedAtMs: Long,
        requestStartMs: Long,
        cacheSource: String,
        minIntervalMs: Long,
        bypassesThrottle: Boolean,
        actionTimeMs: Long,
    ): EventParams = EventParams()
        .put("session_id", sessionId)
        .put("trigger", trigger)
        .put("input_scene", inputScene?.name)
        .put("had_cached_data", hadCachedData)
        .put("cache_age_ms", cacheAgeMs)
        .put("cache_updated_at_ms", cacheUpdatedAtMs)
        .put("request_start_ms", requestStartMs)
        .put("cache_source", cacheSource)
        .put("min_interval_ms", minIntervalMs)
        .put("bypasses_throttle", bypassesThrottle)
        .put("action_time_ms", actionTimeMs)
}
