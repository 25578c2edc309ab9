/*
 * Turns ad, popup, paywall, privilege and ad-loading outcomes into analytics events. Each method
 * fills a fresh EventParams from its arguments and hands it to EventReporter.report under a fixed
 * event name. Many builders finish by calling addShuffleConfigParams, which appends a snapshot of
 * several settings models at call time. reportShowAd also merges the per-position parameters from
 * AdRegistry, and then notifies AdShowMonitor and AdRegistry. reportAdRequestResult likewise
 * notifies them after sending. The short-drama wrappers at the end only reshape their arguments
 * and forward them to reportAdRequestSend or reportAdRequestResult, so all of their events carry
 * those two methods' fields.
 */
package adreport

import adreport.AdRegistry
import adreport.AdShowMonitor
import adreport.BooleanConverter.Companion.boolToInt
import com.bytedance.crash.Ensure
import com.fenrivel.novel.ssconfig.settings.NewUserCombineV496Model
import com.fenrivel.novel.ssconfig.settings.v466.NewUserSeriesAdFreeModelV466
import com.fenrivel.novel.ssconfig.settings.v488.MeloloInterAdShuffleConfigModel
import com.fenrivel.novel.ssconfig.settings.v506.MeloloShuffleStartPositionOptConfig
import com.fenrivel.novel.ssconfig.settings.v534.ServerBiddingPlaceholderV534Model
import common2.EventParams
import app.obsavik.EventReporter
import region.RegionManager
import tracking.TrackingMethod
import java.util.Locale

/**
 * A Kotlin object, so there is one shared instance. It declares no mutable fields, and each call
 * builds its own EventParams, so nothing carries over from one report to the next.
 */
object AdReporter {
    /**
     * Returns the object itself, so AdReporter.instance.reportX(...) and AdReporter.reportX(...)
     * reach the same singleton.
     */
    val instance: AdReporter get() = this

    /** An ad unit is asked for an ad of the type at the position. */
    fun reportAdRequest(adType: String, position: String, adUnitId: String) {
        // All three fields are always present, and no config snapshot is appended. This differs
        // from reportAdRequestSend, which also records cache state and calls
        // addShuffleConfigParams.
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("ad_unit_id", adUnitId)
        }.let { EventReporter.report("ad_request", it) }
    }

    /**
     * Only action is required. Every other argument defaults to null and is left out of the event
     * unless given, so a missing key means the caller did not supply it, not false or zero.
     */
    fun reportNetworkMonitor(
        action: String,
        connected: Boolean? = null,
        ageGateConfirmed: Boolean? = null,
        registerCount: Int? = null,
        callbackCount: Long? = null,
        reconnectCount: Long? = null,
        hasInit: Boolean? = null,
    ) {
        EventParams().apply {
            put("action", action)
            // Each optional field is guarded separately. A call with only action and hasInit =
            // true sends exactly two keys: action and has_init.
            connected?.let { put("connected", it) }
            ageGateConfirmed?.let { put("age_gate_confirmed", it) }
            registerCount?.let { put("register_count", it) }
            callbackCount?.let { put("callback_count", it) }
            reconnectCount?.let { put("reconnect_count", it) }
            hasInit?.let { put("has_init", it) }
        }.let { EventReporter.report("user_privilege_network_monitor", it) }
    }

    /**
     * Reports a failed show under fail_show_ad. bookId, groupId, groupOrder and taskId are passed
     * to put even when null. error_code is always written.
     */
    fun reportFailShowAd(
        adType: String,
        position: String,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        errorCode: Int? = null,
        taskId: Long? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            // A missing errorCode is replaced by Int.MAX_VALUE rather than omitted, so every
            // fail_show_ad event carries an error_code. Code that reads the event must treat
            // 2147483647 as "no code given".
            if (errorCode != null) {
                put("error_code", errorCode)
            } else {
                put("error_code", Int.MAX_VALUE)
            }
            put("task_id", taskId)
        }.let { EventReporter.report("fail_show_ad", it) }
    }

    /**
     * Writes to the same popup_click event as reportPopupClick but with content-related fields.
     * vip_coupon_type and the book/group fields are put even when null.
     */
    fun reportPopupClickWithCoupon(
        popupType: String,
        clickContent: String,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        vipCouponType: Int? = null,
        isNew: Boolean? = null,
    ) {
        EventParams().apply {
            put("popup_type", popupType)
            put("clicked_content", clickContent)
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            put("vip_coupon_type", vipCouponType)
            // is_new is written as 1 or 0 only when isNew is non-null. A null isNew leaves the key
            // out instead of sending 0.
            if (isNew != null) {
                put("is_new", if (isNew) 1 else 0)
            }
        }.let { EventReporter.report("popup_click", it) }
    }

    /**
     * Every count and flag is always present. is_preload goes through boolToInt, and price_filter
     * is sent as the raw Long given.
     */
    fun reportInsertOneToMultiResult(
        position: String,
        rawAdCnt: Int,
        afterPriceFilterAdCnt: Int,
        loadCount: Int,
        requestAdCnt: Int,
        isPreload: Boolean,
        priceFilter: Long
    ) {
        EventParams().apply {
            put("position", position)
            put("raw_ad_cnt", rawAdCnt)
            put("after_price_filter_ad_cnt", afterPriceFilterAdCnt)
            put("load_count", loadCount)
            put("request_ad_cnt", requestAdCnt)
            put("is_preload", isPreload.boolToInt())
            put("price_filter", priceFilter)
            // Appends the settings snapshot after the caller's fields, so any shared key names are
            // written last by the config values.
            addShuffleConfigParams(this)
        }.let { EventReporter.report("dev_insert_one_to_multi_result", it) }
    }

    /**
     * 上报 gecko 初始化事件
     */
    fun reportGeckoInit() {
        // Sends init_gecko_by_ttlink with an EventParams that has nothing put into it; the event
        // name alone carries the information.
        EventParams().run {
            EventReporter.report("init_gecko_by_ttlink", this)
        }
    }

    /**
     * 上报 Offerwall 广告展示事件
     */
    fun reportOfferwallShow() {
        // Sends show_ad with a fixed ad_type and the fixed position string "420". It calls
        // EventReporter directly rather than reportShowAd, so AdRegistry and AdShowMonitor are not
        // told about this show.
        EventParams().run {
            put("ad_type", "offerwall")
            put("position", "420")
            EventReporter.report("show_ad", this)
        }
    }

    /**
     * 解析 Hub 分层广告价值
     * 先乘以 1000 * 1000 取整，再除以 1000；解析失败时返回 0。
     */
    fun String.parseHubAdValue(): Long {
        // The string is multiplied by one million, truncated to a Long, then integer-divided by
        // 1000. Example: "1.2345678" becomes 1234567.8, then 1234567, then 1234. Fractions below
        // one thousandth are dropped, and negative values truncate toward zero. Values beyond the
        // Long range saturate, as Kotlin's Double.toLong does.
        return try {
            (this.toDouble() * 1000 * 1000).toLong() / 1000
        } catch (e: Exception) {
            Ensure.ensureNotReachHere(e, "GetHubAdValueError")
            0L
        }
    }

    /**
     * Every field is always put; errorCode and errorMsg are passed through even when null.
     * sdk_type is taken from sdkType.value rather than the enum itself.
     */
    fun reportDevInitAdSdk(
        sdkType: SdkType,
        duration: Long,
        success: Boolean,
        errorCode: Int? = null,
        errorMsg: String? = null,
    ) {
        EventParams().apply {
            put("sdk_type", sdkType.value)
            put("duration", duration)
            put("success", success.boolToInt())
            put("error_code", errorCode)
            put("error_msg", errorMsg)
        }.let { EventReporter.report("dev_init_ad_sdk_v2", it) }
    }

    /**
     * Unlike reportDevInitAdSdk, error_code and error_msg are omitted entirely when null, so a
     * successful update usually sends only the success flag.
     */
    fun reportDevUpdateAdId(
        success: Boolean,
        errorCode: Int? = null,
        errorMsg: String? = null,
    ) {
        EventParams().apply {
            put("success", success.boolToInt())
            if (errorCode != null) {
                put("error_code", errorCode)
            }
            if (errorMsg != null) {
                put("error_msg", errorMsg)
            }
        }.let { EventReporter.report("dev_update_ad_id", it) }
    }

    /**
     * jump is boolToInt of index != unlockIndex. Example: index 5 with unlockIndex 3 gives
     * boolToInt(true), and index 4 with unlockIndex 4 gives boolToInt(false).
     */
    fun reportDevUnlockBehavior(index: Int, unlockIndex: Int) {
        EventParams().apply {
            put("unlock_index", unlockIndex)
            put("index", index)
            put("jump", (index != unlockIndex).boolToInt())
        }.let { EventReporter.report("dev_user_unlock_behavior", it) }
    }

    /**
     * Sends get_ad_right. The free flags are collapsed into one free_reason code, and the current
     * new-user free-ad settings are attached.
     */
    fun reportGetAdRight(
        isFreeAd: Boolean,
        isFreeByTicket: Boolean,
        isFreeByTask: Boolean,
        isFreeByOverride: Boolean,
        playDuration: Long,
        newUserProtectedDuration: Long,
        adShowStatus: Int,
    ) {
        var freeReason: Int
        // Precedence runs override, then ticket plus task, then task alone, then ticket alone.
        // Example: isFreeByOverride = true with both other flags true gives 4, not 3.
        // isFreeByTicket = true and isFreeByTask = false gives 1. No flag set gives 0. isFreeAd is
        // reported separately and does not affect this code.
        freeReason = if (isFreeByOverride) {
            4
        } else if (isFreeByTicket && isFreeByTask) {
            3
        } else if (isFreeByTask) {
            2
        } else if (isFreeByTicket) {
            1
        } else {
            0
        }
        EventParams().apply {
            put("is_free_ad", (if (isFreeAd) 1 else 0))
            put("free_reason", freeReason)
            put("play_duration", playDuration)
            put("new_user_protected_duration", newUserProtectedDuration)
            // Both settings models are read at call time, so the event records the configuration
            // active when the report fires, not when the free right was granted.
            val newUserCombineConfig = NewUserCombineV496Model.get()
            put("new_user_play_short_free_ad_test_v2_enable", newUserCombineConfig.getEnable())
            put(
                "new_user_play_short_free_ad_test_v2_free_hours", newUserCombineConfig.getFreeHours()
            )
            val config = NewUserSeriesAdFreeModelV466.get()
            put("new_user_play_short_free_ad_test_enable", config.getEnable())
            put("new_user_play_short_free_ad_test_free_hours", config.getFreeHours())
            put("ad_show_status", adShowStatus)
        }.let { EventReporter.report("get_ad_right", it) }
    }

    /**
     * Same fields and same free_reason precedence as reportGetAdRight, written as a when
     * expression. Only the event name differs: get_ad_right_v2. A change to one method's logic
     * needs the same change in the other if the two events are meant to match.
     */
    fun reportGetAdRightV2(
        isFreeAd: Boolean,
        isFreeByTicket: Boolean,
        isFreeByTask: Boolean,
        isFreeByOverride: Boolean,
        playDuration: Long,
        newUserProtectedDuration: Long,
        adShowStatus: Int
    ) {
        val freeReason = when {
            isFreeByOverride -> 4
            isFreeByTicket && isFreeByTask -> 3
            isFreeByTask -> 2
            isFreeByTicket -> 1
            else -> 0
        }

        EventParams().apply {
            put("is_free_ad", if (isFreeAd) 1 else 0)
            put("free_reason", freeReason)
            put("play_duration", playDuration)
            put("new_user_protected_duration", newUserProtectedDuration)
            val newUserCombineConfig = NewUserCombineV496Model.get()
            put("new_user_play_short_free_ad_test_v2_enable", newUserCombineConfig.getEnable())
            put("new_user_play_short_free_ad_test_v2_free_hours", newUserCombineConfig.getFreeHours())
            val config = NewUserSeriesAdFreeModelV466.get()
            put("new_user_play_short_free_ad_test_enable", config.getEnable())
            put("new_user_play_short_free_ad_test_free_hours", config.getFreeHours())
            put("ad_show_status", adShowStatus)
        }.let { EventReporter.report("get_ad_right_v2", it) }
    }

    /**
     * activity_name and is_login are fixed values and are not derived from any argument or session
     * state.
     */
    fun reportDailyPlayGame(
        duration: Long,
        gameShowResult: Boolean,
        gamePlayResult: Boolean,
        pageName: String,
    ) {
        EventParams().apply {
            put("activity_name", "referral2")
            put("is_login", 1)
            // The region code is looked up from RegionManager when the report fires.
            put("region", RegionManager.getInstance().getRegionCode())
            put("page_name", pageName)
            put("duration", duration)
            put("game_show_result", gameShowResult.boolToInt())
            put("game_play_result", gamePlayResult.boolToInt())
        }.let { EventReporter.report("daily_play_game_res", it) }
    }

    /**
     * All five fields are put unconditionally; the nullable ones go to put as null when missing.
     */
    fun reportShowPayWall(
        seriesId: String?,
        videoId: String?,
        groupRank: Int?,
        wallType: String?,
        position: String
    ) {
        EventParams().apply {
            put("series_id", seriesId)
            put("video_id", videoId)
            put("group_rank", groupRank)
            put("wall_type", wallType)
            put("position", position)
        }.let { EventReporter.report("show_pay_wall", it) }
    }

    /**
     * A null tag is sent as an empty string, so the two arpu keys are always present. An absent
     * tag and an empty tag look the same in the event.
     */
    fun reportHubAdSegmentUserInfo(
        experimentGroup: Int,
        arpuTag7Fixed: String?,
        interstitialArpuTag7Fixed: String?
    ) {
        EventParams().apply {
            put("experiment_group", experimentGroup)
            put("arpu_tag_7_fixed", arpuTag7Fixed ?: "")
            put("interstitial_arpu_tag_7_fixed", interstitialArpuTag7Fixed ?: "")
        }.let { EventReporter.report("dev_hub_ad_segment_user_info", it) }
    }

    /**
     * book_id and group_id are put even when null, and entrance is always present.
     */
    fun reportTicketsEntranceShown(
        bookId: String?,
        groupId: String?,
        entrance: String
    ) {
        EventParams().apply {
            put("book_id", bookId)
            put("group_id", groupId)
            put("entrance", entrance)
        }.let { EventReporter.report("show_tickets_entrance", it) }
    }

    /**
     * The outcome is sent as the string "success" or "fail", not as a number or Boolean like most
     * other events in this object.
     */
    fun reportAdfreeTicketsResult(
        bookId: String?,
        groupId: String?,
        success: Boolean
    ) {
        EventParams().apply {
            put("book_id", bookId)
            put("group_id", groupId)
            put("result", if (success) "success" else "fail")
        }.let { EventReporter.report("adfree_tickets_result", it) }
    }

    /**
     * All three fields are optional and each is added only when non-null. A call with all nulls
     * still sends the event with no fields.
     */
    fun reportFestivalDiscountDialogShow(
        discountTag: String?,
        discountOff: Long?,
        errorReason: String?
    ) {
        EventParams().apply {
            discountTag?.let { put("discount_tag", it) }
            discountOff?.let { put("discount_off", it) }
            errorReason?.let { put("error_reason", it) }
        }.let { EventReporter.report("festival_discount_dialog_show_report", it) }
    }

    /**
     * error_code and error_msg are put even when null. launch_mode appears only when isColdStart
     * is known.
     */
    fun reportShowAdFailed(
        sdkType: SdkType,
        position: String,
        adType: String,
        adn: String?,
        errorCode: Int? = null,
        errorMsg: String? = null,
        isColdStart: Boolean? = null,
    ) {
        EventParams().apply {
            put("sdk_type", sdkType.value)
            put("position", position)
            put("adn", adn)
            put("ad_type", adType)
            put("error_code", errorCode)
            put("error_msg", errorMsg)
            // launch_mode maps true to "cold_start" and false to "hot_start"; the same mapping is
            // repeated in several other builders here.
            if (isColdStart != null) {
                put("launch_mode", if (isColdStart) "cold_start" else "hot_start")
            }
        }.let { EventReporter.report("dev_show_ad_failed", it) }
    }


    /**
     * Only position, source and material_ready are always present. Each nullable identifier or
     * price is added only when non-null. from_cache becomes 1 or 0 only when known.
     */
    fun reportShowMaterialNotReady(
        position: String,
        source: String?,
        adUnitId: String?,
        linkId: String?,
        cpm: Long?,
        baseAdId: String?,
        isMaterialReady: Boolean,
        fromCache: Boolean?,
    ) {
        EventParams().apply {
            put("position", position)
            put("source", source)
            if (adUnitId != null) {
                put("ad_unit_id", adUnitId)
            }
            if (linkId != null) {
                put("link_id", linkId)
            }
            if (cpm != null) {
                put("cpm", cpm)
            }
            if (baseAdId != null) {
                put("base_ad_id", baseAdId)
            }
            put("material_ready", if (isMaterialReady) 1 else 0)
            if (fromCache != null) {
                put("from_cache", if (fromCache) 1 else 0)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("dev_show_material_not_ready", it) }
    }

    /**
     * Every argument after position has a default, so a call with only adType and position reports
     * no preload, no cache, cache status 0, cached time 0 and a null ad_unit_id. request is always
     * 1.
     */
    fun reportAdRequestSend(
        adType: String,
        position: String,
        isPreload: Boolean = false,
        hasAdCache: Boolean = false,
        adCacheStatus: Int = 0,
        adCachedTime: Long = 0L,
        adUnitId: String? = null,
        extras: Map<String, Any?>? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("request", 1)
            put("is_preload", isPreload.boolToInt())
            // has_ad_cache is put as a raw Boolean here, while is_preload goes through boolToInt.
            put("has_ad_cache", hasAdCache)
            put("ad_cache_status", adCacheStatus)
            put("ad_cached_time", adCachedTime)
            put("ad_unit_id", adUnitId)
            // A null or empty extras map is skipped; otherwise all its entries are added after the
            // fixed fields and before the settings snapshot.
            if (!extras.isNullOrEmpty()) {
                putAll(extras)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("ad_request_send", it) }
    }

    /**
     * All four fields are always put; adn is passed through even when null.
     */
    fun reportRequestShowAd(
        sdkType: SdkType,
        position: String,
        adType: String,
        adn: String?,
    ) {
        EventParams().apply {
            put("sdk_type", sdkType.value)
            put("position", position)
            put("ad_type", adType)
            put("adn", adn)
        }.let { EventReporter.report("dev_request_show_ad", it) }
    }

    /**
     * Writes to ad_get_benefit. source and taskId are dropped when null, while series, video,
     * order and link fields are put even when null.
     */
    fun reportAdGetBenefit(
        adType: String,
        position: String,
        source: String? = null,
        taskId: Long? = null,
        seriesId: String? = null,
        videoId: String? = null,
        order: Int? = null,
        linkId: String? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            if (source != null) {
                put("source", source)
            }
            if (taskId != null) {
                put("task_id", taskId)
            }
            put("series_id", seriesId)
            put("video_id", videoId)
            put("order", order)
            put("link_id", linkId)
        }.let { EventReporter.report("ad_get_benefit", it) }
    }

    /**
     * Writes to the same ad_get_benefit event name as reportAdGetBenefit, but adds is_reward_again
     * (default 0) and the optional book and group fields. Consumers distinguish the two only by
     * the keys present.
     */
    fun reportAdGetBenefitRewardAgain(
        adType: String,
        position: String,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        taskId: Long? = null,
        seriesId: String? = null,
        videoId: String? = null,
        order: Int? = null,
        source: String? = null,
        isRewardAgain: Int = 0
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            if (bookId != null) {
                put("book_id", bookId)
            }
            if (groupId != null) {
                put("group_id", groupId)
            }
            if (groupOrder != null) {
                put("group_order", groupOrder)
            }
            if (taskId != null) {
                put("task_id", taskId)
            }
            put("is_reward_again", isRewardAgain)
            put("series_id", seriesId)
            put("video_id", videoId)
            put("order", order)
            put("source", source)
        }.let { EventReporter.report("ad_get_benefit", it) }
    }

    /**
     * cache_key is added only when given. The trigger_privilege_ fields come from
     * putPrivilegeParams, so each one is likewise present only when non-null.
     */
    fun reportUserLocalTimePrivilegeClear(
        cacheKey: String? = null,
        privilegeId: String? = null,
        privilegeType: String? = null,
        expireTimeSec: Long? = null,
        leftTimeSec: Long? = null,
    ) {
        EventParams().apply {
            cacheKey?.let { put("cache_key", it) }
            putPrivilegeParams(
                this,
                privilegeId = privilegeId,
                privilegeType = privilegeType,
                expireTimeSec = expireTimeSec,
                leftTimeSec = leftTimeSec,
            )
        }.let { EventReporter.report("user_local_time_privilege_clear", it) }
    }

    /**
     * Same fields as reportShowPayWall plus clicked_content. Every field is put even when null.
     */
    fun reportClickPayWall(
        seriesId: String?,
        videoId: String?,
        groupRank: Int?,
        wallType: String?,
        clickedContent: String?,
        position: String
    ) {
        EventParams().apply {
            put("series_id", seriesId)
            put("video_id", videoId)
            put("group_rank", groupRank)
            put("wall_type", wallType)
            put("clicked_content", clickedContent)
            put("position", position)
        }.let { EventReporter.report("click_pay_wall", it) }
    }

    /**
     * Only popup_type is always present. Each optional argument is added only when non-null, and
     * is_new goes through boolToInt here, unlike the explicit 1/0 in reportPopupClickWithCoupon.
     */
    fun reportPopupShow(
        popupType: String,
        reason: String? = null,
        vipCouponType: Int? = null,
        isNew: Boolean? = null,
        popupSource: String? = null,
        discountType: String? = null
    ) {
        EventParams().apply {
            put("popup_type", popupType)
            if (reason != null) {
                put("reason", reason)
            }
            if (vipCouponType != null) {
                put("vip_coupon_type", vipCouponType)
            }
            if (isNew != null) {
                put("is_new", isNew.boolToInt())
            }

            if (popupSource != null) {
                put("popup_source", popupSource)
            }

            if (discountType != null) {
                put("discount_type", discountType)
            }
        }.let { EventReporter.report("popup_show", it) }
    }

    /**
     * Sends a popup_show event with popup_type fixed to vip_ad_interstitial. The style, skip time,
     * full-screen flag and origin are always present; discount_type and subscribe_type are added
     * only when given.
     */
    fun reportVipAdInterstitialShow(
        popupStyle: String,
        noSkipTime: Int,
        isFullScreenClick: Int,
        discountType: String?,
        popupFrom: String,
        subscribeType: String?
    ) {
        EventParams().apply {
            put("popup_type", "vip_ad_interstitial")
            put("popup_from", popupFrom)
            put("popup_style", popupStyle)
            put("no_skip_time", noSkipTime)
            put("is_full_screen_click", isFullScreenClick)
            if (discountType != null) {
                put("discount_type", discountType)

            }
            if (subscribeType != null) {
                put("subscribe_type", subscribeType)
            }
        }.let { EventReporter.report("popup_show", it) }
    }

    /**
     * errorReason is required and always present. launch_mode and book_id are added only when
     * their arguments are non-null.
     */
    fun reportAdNoRequestResult(
        adType: String,
        position: String,
        errorReason: String,
        bookId: String? = null,
        isColdStart: Boolean? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("error_reason", errorReason)
            isColdStart?.let {
                put("launch_mode", if (it) "cold_start" else "hot_start")
            }
            bookId?.let {
                put("book_id", it)
            }
        }.let { EventReporter.report("ad_no_request_result", it) }
    }

    /**
     * Every argument is optional and added only when non-null, so a call with no arguments sends
     * an empty show_ad_card event.
     */
    fun reportShowAdCard(
        position: String? = null,
        type: String? = null,
        adType: String? = null,
        skinStyle: String? = null,
        source: String? = null,
        videoPageType: String? = null
    ) {
        EventParams().apply {
            if (position != null) {
                put("position", position)
            }
            if (type != null) {
                put("type", type)
            }
            if (adType != null) {
                put("ad_type", adType)
            }
            if (source != null) {
                // source is lowercased with the device's default locale, so the stored value can
                // differ between locales for the same input.
                put("source", source.lowercase(Locale.getDefault()))
            }
            if (skinStyle != null) {
                put("skin_style", skinStyle)
            }
            if (videoPageType != null) {
                put("video_page_type", videoPageType)
            }
        }.let { EventReporter.report("show_ad_card", it) }
    }

    /**
     * Builds the show_ad event from the caller's fields plus AdRegistry's per-position show
     * parameters. After sending, it notifies AdShowMonitor and then AdRegistry. The first group of
     * fields is put before the registry merge and the rest after it, so keys added after the merge
     * are written after any registry entries of the same name.
     */
    @TrackingMethod
    fun reportShowAd(
        adType: String,
        position: String,
        bookId: String?,
        groupId: String?,
        groupOrder: Int?,
        rank: Int?,
        linkId: String?,
        isRepeat: Boolean?,
        isColdStart: Boolean?,
        source: String?,
        ifMediation: Int,
        pattern: String?,
        taskId: Long?,
        seriesId: String?,
        videoId: String?,
        order: Int?,
        isFromMixedFreq: Boolean?,
        startPos: Int?,
        adGap: Int?,
        startPosReal: Int?,
        startPosDiff: Int?,
        adGapDiff: Int?,
        currentWatchCount: Int?,
        adMode: Int?,
        pageTurn: Int,
        fromCache: Boolean?,
        isFromRefill: Boolean?,
        value: Long?,
        valueType: Int?,
        adUnitId: String?,
        isRewardAgain: Int,
        isStartPosAd: Boolean?,
        orientation: String?,
        dramaGenre: String?
    ) {
        // book_id, group_id, group_order, video_id, order and link_id are put even when null. The
        // keys below are guarded.
        val showAdIntParams = EventParams().apply {
            put("if_mediation", ifMediation)
            put("ad_type", adType)
            put("position", position)
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            put("video_id", videoId)
            put("order", order)
            put("link_id", linkId)
            put("is_reward_again", isRewardAgain)
            // rank is shifted by one before reporting: a rank of 0 is sent as 1.
            // AdRegistry.onAdShow further down receives the unshifted rank.
            if (rank != null) {
                put("rank", rank.plus(1))
            }
            if (isRepeat != null) {
                put("is_repeat", isRepeat.boolToInt())
            }
            if (isColdStart != null) {
                put("launch_mode", if (isColdStart) "cold_start" else "hot_start")
            }
            if (source != null) {
                put("source", source.lowercase(Locale.getDefault()))
            }
            if (pattern != null) {
                put("pattern", pattern)
            }

            if (taskId != null) {
                put("task_id", taskId)
            }
            if (isStartPosAd != null) {
                put("is_start_pos_ad", isStartPosAd.boolToInt())
            }
        }

        // The registry's show parameters for this position are read before AdRegistry.onAdShow
        // runs at the end. Whatever that later call changes is therefore not reflected in this
        // event.
        val adRegistry = AdRegistry
        val registryMap = adRegistry.getShowParams(position)
        showAdIntParams.putAll(registryMap)
        // groupOrder 优先，其次 order
        val adPosChapterIndex =
            groupOrder ?: order ?: -1

        // adPosChapterIndex is groupOrder, else order, else -1. For example, a null groupOrder
        // with order 7 gives 7. It is written as first_ad_pos only when the registry map's
        // ad_show_times entry equals 1. A null registry map or any other count leaves first_ad_pos
        // out.
        if (registryMap?.get("ad_show_times") == 1) {
            showAdIntParams.put("first_ad_pos", adPosChapterIndex)
        }

        showAdIntParams.apply {
            put("series_id", seriesId)
            if (isFromMixedFreq != null) {
                put("from_mixed_freq", if (isFromMixedFreq) 1 else 0)
            }
            if (startPos != null) {
                put("start_pos", startPos)
            }
            if (adGap != null) {
                put("ad_gap", adGap)
            }
            if (startPosReal != null) {
                put("start_pos_real", startPosReal)
            }
            if (startPosDiff != null) {
                put("start_pos_diff", startPosDiff)
            }
            if (adGapDiff != null) {
                put("ad_gap_diff", adGapDiff)
            }
            if (currentWatchCount != null) {
                put("current_watch_count", currentWatchCount)
            }
            if (adMode != null) {
                put("ad_mode", adMode)
            }
            // Only codes 1, 2 and 4 produce a page_turn value (flip, swipe, scroll). Any other
            // code, including 3, 0 or negative numbers, adds no page_turn key.
            when (pageTurn) {
                1 -> put("page_turn", "flip")
                2 -> put("page_turn", "swipe")
                4 -> put("page_turn", "scroll")
            }
            // from_cache is put as a raw Boolean, while is_from_refill and is_start_pos_ad go
            // through boolToInt.
            if (fromCache != null) {
                put("from_cache", fromCache)
            }
            if (isFromRefill != null) {
                put("is_from_refill", isFromRefill.boolToInt())
            }
            if (value != null) {
                put("value", value)
            }
            if (valueType != null) {
                put("value_type", valueType)
            }
            if (adUnitId != null) {
                put("ad_unit_id", adUnitId)
            }
            if (orientation != null) {
                put("orientation", orientation)
            }
            // drama_genre is skipped when null, empty or whitespace-only.
            dramaGenre?.takeIf { it.isNotBlank() }?.let { put("drama_genre", it) }
            // The settings snapshot is the last thing added before the event is sent.
            addShuffleConfigParams(this)
        }.let { EventReporter.report("show_ad", it) }
        // The monitor is notified only after the event has been handed to EventReporter.
        AdShowMonitor.onAdShow(adType, position)

        // A null rank is passed as -1 and is not shifted, unlike the rank field in the event. The
        // chapter index is the same groupOrder/order/-1 value computed above.
        adRegistry.onAdShow(
            position,
            adType,
            rank ?: -1,
            adPosChapterIndex,
        )
    }



    /**
     * Builds click_ad with fields similar to show_ad, but it does not merge registry parameters,
     * append the settings snapshot, or notify AdRegistry or AdShowMonitor.
     */
    fun reportClickAd(
        adType: String,
        position: String,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        rank: Int? = null,
        isColdStart: Boolean? = null,
        clickArea: String? = null,
        source: String? = null,
        ifMediation: Int = 0,
        pattern: String? = null,
        clickedContent: String? = null,
        taskId: Long? = null,
        seriesId: String? = null,
        videoId: String? = null,
        order: Int? = null,
        linkId: String? = null,
        pageTurn: Int = -1,
        isRewardAgain: Int = 0,
        orientation: String? = null,
        dramaGenre: String? = null
    ) {
        val clickAdIntParams = EventParams().apply {
            put("if_mediation", ifMediation)
            put("ad_type", adType)
            put("position", position)
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            put("video_id", videoId)
            put("order", order)
            if (rank != null) {
                put("rank", rank.plus(1))
            }
            if (isColdStart != null) {
                put("launch_mode", if (isColdStart) "cold_start" else "hot_start")
            }
            if (clickArea != null) {
                put("click_area", clickArea)
            }
            if (source != null) {
                put("source", source.lowercase(Locale.getDefault()))
            }
            if (pattern != null) {
                put("pattern", pattern)
            }
            if (clickedContent != null) {
                put("clicked_content", clickedContent)
            }

            if (taskId != null) {
                put("task_id", taskId)
            }
            put("is_reward_again", isRewardAgain)
            // The same page-turn mapping as in reportShowAd: the default pageTurn of -1 and any
            // code other than 1, 2 or 4 add no key.
            when (pageTurn) {
                1 -> put("page_turn", "flip")
                2 -> put("page_turn", "swipe")
                4 -> put("page_turn", "scroll")
            }

            put("series_id", seriesId)
            put("link_id", linkId)
            if (orientation != null) {
                put("orientation", orientation)
            }
            dramaGenre?.takeIf { it.isNotBlank() }?.let { put("drama_genre", it) }
        }
        // The event is sent directly with EventReporter rather than through the let chain used
        // elsewhere; the resulting call is the same.
        val eventName = "click_ad"
        EventReporter.report(eventName, clickAdIntParams)
    }

    fun reportClickAdCard(
        position: String? = null,
        type: String? = null,
        adType: String? = null,
        skinStyle: String? = null,
        source: String? = null,
        videoPageType: String? = null
    ) {
        EventParams().apply {
            if (position != null) {
                put("position", position)
            }
            if (type != null) {
                put("type", type)
            }
            if (adType != null) {
                put("ad_type", adType)
            }
            if (source != null) {
                put("source", source.lowercase(Locale.getDefault()))
            }
            if (skinStyle != null) {
                put("skin_style", skinStyle)
            }
            if (videoPageType != null) {
                put("video_page_type", videoPageType)
            }
        }.let { EventReporter.report("click_ad_card", it) }
    }

    /**
     * value and value_type come from the extraJson string rather than from arguments. The duration
     * and count fields are each added only when non-null.
     */
    fun reportDismissAd(
        adType: String,
        position: String,
        extraJson: String? = null,
        source: String? = null,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        rank: Int? = null,
        seriesId: String? = null,
        videoId: String? = null,
        order: Int? = null,
        linkId: String? = null,
        pageTurn: Int = -1,
        ifMediation: Int = 0,
        showDuration: Long? = null,
        realShowDuration: Long? = null,
        backgroundStayTime: Long? = null,
        clickCount: Int? = null,
        appBackgroundCount: Int? = null,
        dramaGenre: String? = null
    ) {
        // 从 extraJson 中解析 value / value_type
        val extraMap = extraJson?.let {
            ChapterItemInfo.parseExtraMap(it)
        }

        // ChapterItemInfo.parseExtraMap turns extraJson into a map. An empty map is treated like a
        // missing one. The as? casts yield null when the stored value is not exactly a Long or an
        // Int; for example, a value held as an Int is dropped from value. Either way the key is
        // then omitted.
        val value = extraMap?.takeIf { it.size > 0 }?.get("value") as? Long
        val valueType = extraMap?.takeIf { it.size > 0 }?.get("value_type") as? Int
        val dismissAdIntParams = EventParams().apply {
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            put("link_id", linkId)
            // The pageTurn > 0 guard skips the mapping for the default -1. Positive codes other
            // than 1, 2 or 4 still add nothing.
            if (pageTurn > 0) {
                when (pageTurn) {
                    1 -> put("page_turn", "flip")
                    2 -> put("page_turn", "swipe")
                    4 -> put("page_turn", "scroll")
                }
            }
            // rank is shifted by one here, matching show_ad and click_ad.
            if (rank != null) {
                put("rank", rank.plus(1))
            }
            put("ad_type", adType)
            put("position", position)
            put("source", source)
            put("if_mediation", ifMediation)

            put("series_id", seriesId)
            put("video_id", videoId)
            put("order", order)
            if (value != null) {
                put("value", value)
            }
            if (valueType != null) {
                put("value_type", valueType)
            }
            if (showDuration != null) {
                put("show_duration", showDuration)
            }
            if (realShowDuration != null) {
                put("real_show_duration", realShowDuration)
            }
            if (backgroundStayTime != null) {
                put("background_stay_time", backgroundStayTime)
            }
            if (clickCount != null) {
                put("click_count", clickCount)
            }
            if (appBackgroundCount != null) {
                put("app_background_count", appBackgroundCount)
            }
            dramaGenre?.takeIf { it.isNotBlank() }?.let { put("drama_genre", it) }
        }
        val eventName = "dismiss_ad"
        EventReporter.report(eventName, dismissAdIntParams)
    }

    /**
     * value, value_type, currency_type and the book, group, rank and pattern fields are added only
     * when non-null. series_id, task_id, video_id, order, link_id and ad_unit_id are put even when
     * null.
     */
    fun reportAdValue(
        adType: String,
        position: String,
        ifMediation: Int,
        source: String?,
        linkId: String?,
        value: Long? = null,
        valueType: Int? = null,
        currencyType: String? = null,
        bookId: String? = null,
        groupId: String? = null,
        groupOrder: Int? = null,
        rank: Int? = null,
        pattern: String? = null,
        seriesId: String? = null,
        taskId: Long? = null,
        videoId: String? = null,
        order: Int? = null,
        isRewardAgain: Int = 0,
        orientation: String? = null,
        adUnitId: String? = null,
        dramaGenre: String? = null
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("if_mediation", ifMediation)
            if (value != null) {
                put("value", value)
            }
            if (valueType != null) {
                put("value_type", valueType)
            }
            if (currencyType != null) {
                put("currency_type", currencyType)
            }
            if (source != null) {
                put("source", source)
            }
            if (bookId != null) {
                put("book_id", bookId)
            }
            if (groupId != null) {
                put("group_id", groupId)
            }
            if (groupOrder != null) {
                put("group_order", groupOrder)
            }
            // rank is reported as given here, without the +1 applied in reportShowAd,
            // reportClickAd and reportDismissAd, so the same ad can carry different rank numbers
            // across events.
            if (rank != null) {
                put("rank", rank)
            }
            if (pattern != null) {
                put("pattern", pattern)
            }
            put("is_reward_again", isRewardAgain)
            put("series_id", seriesId)
            put("task_id", taskId)
            put("video_id", videoId)
            put("order", order)
            put("link_id", linkId)
            if (orientation != null) {
                put("orientation", orientation)
            }
            put("ad_unit_id", adUnitId)
            dramaGenre?.takeIf { it.isNotBlank() }?.let { put("drama_genre", it) }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("ad_value", it) }
    }

    /**
     * Mutates the passed EventParams in place and returns nothing. Callers invoke it inside their
     * apply block, usually as the last step. Each call reads three settings models fresh, so two
     * events sent moments apart can differ if the settings change in between.
     */
    fun addShuffleConfigParams(toAdd: EventParams) {
        val adSbConfigModel = ServerBiddingPlaceholderV534Model.get()
        val shuffleConfig = MeloloInterAdShuffleConfigModel.get()
        toAdd.apply {
            put("shuffle_enable", shuffleConfig.getShuffleEnable())
            // shuffle_start_pos_type is filled from the enable flag of
            // MeloloShuffleStartPositionOptConfig, not from a separate type field.
            put("shuffle_start_pos_type", MeloloShuffleStartPositionOptConfig.get().getEnable())
            put("sb_enable_prepare", adSbConfigModel.getEnablePrepare())
            put("sb_enable_one_to_multi", adSbConfigModel.getEnableOneToMulti())
            put("sb_enable_comic_one_to_multi", adSbConfigModel.getEnableComicOneToMulti())
            put("sb_enable_show_material_not_ready", adSbConfigModel.getEnableShowMaterialNotReady())
            // vid is taken from the same server-bidding placeholder model as the four sb_ flags
            // above.
            put("vid", adSbConfigModel.getVid())
        }
    }

    /**
     * Shared by the privilege and profile-request reports. Each value is written under a
     * trigger_privilege_ prefixed key only when non-null, so callers can pass whatever subset they
     * have.
     */
    fun putPrivilegeParams(
        params: EventParams,
        privilegeId: String?,
        privilegeType: String?,
        expireTimeSec: Long?,
        leftTimeSec: Long?,
    ) {
        if (privilegeId != null) {
            params.put("trigger_privilege_id", privilegeId)
        }
        if (privilegeType != null) {
            params.put("trigger_privilege_type", privilegeType)
        }
        if (expireTimeSec != null) {
            params.put("trigger_privilege_expire_time_sec", expireTimeSec)
        }
        if (leftTimeSec != null) {
            params.put("trigger_privilege_left_time_sec", leftTimeSec)
        }
    }


    /**
     * All four fields are always present; the two profile marks are put as raw Booleans.
     */
    fun reportUseLocalFallback(
        setProfileMark: Boolean,
        getProfileMark: Boolean,
        localInstallTime: Long,
        localNewUserTime: Int
    ) {
        EventParams().apply {
            put("set_profile_mark", setProfileMark)
            put("get_profile_mark", getProfileMark)
            put("local_install_time", localInstallTime)
            put("local_new_user_time", localNewUserTime)
        }.let { EventReporter.report("use_local_fallback", it) }
    }

    /**
     * request_source and request_reason are added only when given. A call with no arguments sends
     * an event with no keys.
     */
    fun reportUserProfileRequestSend(
        requestSource: String? = null,
        requestReason: String? = null,
        privilegeId: String? = null,
        privilegeType: String? = null,
        expireTimeSec: Long? = null,
        leftTimeSec: Long? = null,
    ) {
        EventParams().apply {
            if (requestSource != null) {
                put("request_source", requestSource)
            }
            if (requestReason != null) {
                put("request_reason", requestReason)
            }
            putPrivilegeParams(
                this,
                privilegeId = privilegeId,
                privilegeType = privilegeType,
                expireTimeSec = expireTimeSec,
                leftTimeSec = leftTimeSec,
            )
        }.let { EventReporter.report("user_profile_request_send", it) }
    }

    /**
     * isFreeAd is nullable and defaults to false. is_success is a raw Boolean and ad_show_status
     * is always present.
     */
    fun reportUserProfileRequestResult(
        isSuccess: Boolean,
        vipInfo: String? = null,
        privilegeListInfo: String? = null,
        errorMsg: String? = null,
        isFreeAd: Boolean? = false,
        freeReason: Int = 0,
        adShowStatus: Int = 0,
        requestSource: String? = null,
        requestReason: String? = null,
        privilegeId: String? = null,
        privilegeType: String? = null,
        expireTimeSec: Long? = null,
        leftTimeSec: Long? = null,
    ) {
        EventParams().apply {
            put("is_success", isSuccess)
            if (requestSource != null) {
                put("request_source", requestSource)
            }
            if (requestReason != null) {
                put("request_reason", requestReason)
            }
            if (errorMsg != null) {
                put("error_msg", errorMsg)
            }
            if (vipInfo != null) {
                put("vip_info", vipInfo)
            }
            if (privilegeListInfo != null) {
                put("privilege_list_info", privilegeListInfo)
            }
            // A null isFreeAd is reported as 0, the same as false. free_reason is written only
            // when isFreeAd is true, so its default 0 is never sent for a non-free result.
            put("is_free_ad", (if (isFreeAd == true) 1 else 0))
            if (isFreeAd == true) {
                put("free_reason", freeReason)
            }
            put("ad_show_status", adShowStatus)
            putPrivilegeParams(
                this,
                privilegeId = privilegeId,
                privilegeType = privilegeType,
                expireTimeSec = expireTimeSec,
                leftTimeSec = leftTimeSec,
            )
        }.let { EventReporter.report("user_profile_request_result", it) }
    }

    /**
     * skip_reason is the only required field. The interval and elapsed times are each added only
     * when given, followed by any trigger_privilege_ fields.
     */
    fun reportUserProfileRequestSkip(
        requestSource: String? = null,
        requestReason: String? = null,
        skipReason: String,
        limitIntervalMs: Long? = null,
        elapsedMs: Long? = null,
        privilegeId: String? = null,
        privilegeType: String? = null,
        expireTimeSec: Long? = null,
        leftTimeSec: Long? = null,
    ) {
        EventParams().apply {
            if (requestSource != null) {
                put("request_source", requestSource)
            }
            if (requestReason != null) {
                put("request_reason", requestReason)
            }
            put("skip_reason", skipReason)
            if (limitIntervalMs != null) {
                put("limit_interval_ms", limitIntervalMs)
            }
            if (elapsedMs != null) {
                put("elapsed_ms", elapsedMs)
            }
            putPrivilegeParams(
                this,
                privilegeId = privilegeId,
                privilegeType = privilegeType,
                expireTimeSec = expireTimeSec,
                leftTimeSec = leftTimeSec,
            )
        }.let { EventReporter.report("user_profile_request_skip", it) }
    }

    /**
     * Sends one field; the event name already identifies the privilege-init path that was skipped.
     */
    fun reportUserPrivilegeInitSkip(
        skipReason: String,
    ) {
        EventParams().apply {
            put("skip_reason", skipReason)
        }.let { EventReporter.report("user_privilege_init_skip", it) }
    }

    /**
     * book_id, group_id and group_order are put even when null. rank is shifted by one, and every
     * remaining optional field is added only when non-null, before the settings snapshot.
     */
    fun reportDevShouldShowAd(
        adType: String,
        position: String,
        bookId: String?,
        groupId: String?,
        groupOrder: Int?,
        rank: Int? = null,
        isColdStart: Boolean? = null,
        startChapterIndex: Int? = null,
        chapterStep: Int? = null,
        pageStep: Int? = null,
        maxShowTimes: Int? = null,
        hasAdCache: Boolean? = null,
        adCacheStatus: Int? = null,
        adCachedTime: Long? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("book_id", bookId)
            put("group_id", groupId)
            put("group_order", groupOrder)
            if (rank != null) {
                put("rank", rank.plus(1))
            }
            isColdStart?.let {
                put("launch_mode", if (it) "cold_start" else "hot_start")
            }
            chapterStep?.let {
                put("chapter_step", it)
            }
            pageStep?.let {
                put("page_step", it)
            }
            maxShowTimes?.let {
                put("max_show_times", it)
            }
            startChapterIndex?.let {
                put("start_chapter_index", it)
            }
            if (hasAdCache != null) {
                put("has_ad_cache", hasAdCache)
            }
            if (adCacheStatus != null) {
                put("ad_cache_status", adCacheStatus)
            }
            if (adCachedTime != null) {
                put("ad_cached_time", adCachedTime)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("dev_should_show_ad", it) }
    }

    /**
     * All five fields are always put; source, link_id and create_time may be null.
     */
    fun reportAdCacheExpired(
        adType: String,
        position: String,
        source: String?,
        linkId: String?,
        createTime: Long?
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("source", source)
            put("link_id", linkId)
            put("create_time", createTime)
        }.let { EventReporter.report("dev_ad_cache_expired", it) }
    }

    /**
     * The first seven fields are always put, even when null. from_cache and the cached time are
     * added only when given. The price-limit pair is written under melolo_inter_ prefixed keys,
     * and ad_unit_id is added only when non-null.
     */
    fun reportAdCacheWasted(
        adType: String,
        position: String,
        source: String?,
        linkId: String?,
        createTime: Long?,
        priceFilter: Long?,
        value: Long?,
        fromCache: Boolean?,
        adCachedTime: Long? = null,
        priceLimitEnable: Boolean? = null,
        priceLimitPrice: Double? = null,
        adUnitId: String? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("source", source)
            put("link_id", linkId)
            put("create_time", createTime)
            put("price_filter", priceFilter)
            put("value", value)
            if (fromCache != null) {
                put("from_cache", fromCache)
            }
            if (adCachedTime != null) {
                put("ad_cached_time", adCachedTime)
            }
            // priceLimitEnable and priceLimitPrice are guarded separately, so one can appear
            // without the other.
            if (priceLimitEnable != null) {
                put("melolo_inter_price_limit_enable", priceLimitEnable)
            }
            if (priceLimitPrice != null) {
                put("melolo_inter_price_limit_price", priceLimitPrice)
            }
            if (adUnitId != null) {
                put("ad_unit_id", adUnitId)
            }
        }.let { EventReporter.report("dev_ad_cache_wasted", it) }
    }

    /**
     * 插入条件结果上报 (insert_condition_result)
     */
    fun reportInsertConditionResult(
        conditionResult: Map<String, Any?>?
    ) {
        // A null or empty map sends nothing at all. This is the only builder here that can return
        // without reporting.
        if (conditionResult.isNullOrEmpty()) return

        EventParams().apply {
            putAll(conditionResult)
        }.let { EventReporter.report("insert_condition_result", it) }
    }

    /**
     * 广告配置上报 (ad_configuration_report)
     */
    fun reportAdConfiguration(
        settings: Map<String, Any>
    ) {
        // Sends whatever entries settings holds under ad_configuration_report; an empty map still
        // produces an event with no fields.
        EventParams().apply {
            putAll(settings)
        }.let { EventReporter.report("ad_configuration_report", it) }
    }

    /**
     * 广告展示记录 (ad_show_record)
     */
    fun reportAdShowRecord(
        isSuccess: Boolean,
        adScene: String,
        sessionId: String,
    ) {
        // All three fields are always present; is_success is a raw Boolean.
        EventParams().apply {
            put("is_success", isSuccess)
            put("ad_scene", adScene)
            put("session_id", sessionId)
        }.let { EventReporter.report("ad_show_record", it) }
    }

    /**
     * request is always 1. ad_unit_id is put after the extras, even when null.
     */
    fun reportAdRequestStart(
        adType: String,
        position: String,
        adUnitId: String? = null,
        webadsType: String? = null,
        extras: Map<String, Any?>? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("request", 1)
            // webads_type is added only when webadsType is neither null nor empty; the Unit branch
            // just skips it.
            when {
                webadsType.isNullOrEmpty() -> Unit
                else -> put("webads_type", webadsType)
            }
            if (!extras.isNullOrEmpty()) {
                putAll(extras)
            }
            put("ad_unit_id", adUnitId)
        }.let { EventReporter.report("ad_request_start", it) }
    }

    /**
     * Every field is always present. errorCode defaults to -1 and the cache fields to 0, so a call
     * that omits them reports those defaults rather than leaving the keys out.
     */
    fun reportExitSeriesShuffleResult(
        seriesId: String?,
        videoIndex: Int,
        hasAdCache: Boolean,
        startPos: Int,
        adGap: Int,
        adMode: Int,
        watchCount: Int,
        currentWatchCount: Int,
        errorCode: Int = -1,
        adCacheStatus: Int = 0,
        adCachedTime: Long = 0L,
    ) {
        val params = EventParams().apply {
            put("series_id", seriesId)
            put("video_index", videoIndex)
            put("has_ad_cache", hasAdCache)
            put("start_pos", startPos)
            put("ad_gap", adGap)
            put("ad_mode", adMode)
            put("watch_count", watchCount)
            put("current_watch_count", currentWatchCount)
            put("error_code", errorCode)
            put("ad_cache_status", adCacheStatus)
            put("ad_cached_time", adCachedTime)
            addShuffleConfigParams(this)
        }
        EventReporter.report("exit_series_shuffle_result", params)
    }

    /**
     * Every argument except isFromMixedFreq is always reported. from_mixed_freq becomes 1 or 0
     * only when known, and the settings snapshot follows.
     */
    fun reportInsertAd(
        adType: String,
        position: String,
        videoIndex: Int,
        currentWatchCount: Int,
        watchCount: Int,
        seriesId: String?,
        hasAdCache: Boolean,
        isFromMixedFreq: Boolean?,
        startPos: Int,
        adGap: Int,
        adPos: Int,
        adMode: Int,
        adCacheStatus: Int,
        adCachedTime: Long,
    ) {
        val params = EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("video_index", videoIndex)
            put("current_watch_count", currentWatchCount)
            put("watch_count", watchCount)
            put("series_id", seriesId)
            put("has_ad_cache", hasAdCache)
            if (isFromMixedFreq != null) {
                put("from_mixed_freq", if (isFromMixedFreq) 1 else 0)
            }
            put("start_pos", startPos)
            put("ad_gap", adGap)
            put("ad_pos", adPos)
            put("ad_mode", adMode)
            put("ad_cache_status", adCacheStatus)
            put("ad_cached_time", adCachedTime)
            addShuffleConfigParams(this)
        }
        EventReporter.report("insert_ad", params)
    }

    /**
     * All fixed fields are always present, and is_free_ad is sent as 1 or 0.
     */
    fun reportShuffleResult(
        videoIndex: Int,
        hasAdCache: Boolean,
        startPos: Int,
        adGap: Int,
        watchCount: Int,
        currentWatchCount: Int,
        adMode: Int,
        adStatus: Int,
        insertIntervalEnable: Int,
        insertInterval: Long,
        isFreeAd: Boolean,
        adCacheStatus: Int,
        adCachedTime: Long,
        extras: Map<String, Any?>?
    ) {
        val params = EventParams().apply {
            put("video_index", videoIndex)
            put("has_ad_cache", hasAdCache)
            put("start_pos", startPos)
            put("ad_gap", adGap)
            put("watch_count", watchCount)
            put("current_watch_count", currentWatchCount)
            put("ad_mode", adMode)
            put("ad_status", adStatus)
            put("insert_interval_enable", insertIntervalEnable)
            put("insert_interval", insertInterval)
            put("is_free_ad", if (isFreeAd) 1 else 0)
            put("ad_cache_status", adCacheStatus)
            put("ad_cached_time", adCachedTime)
            addShuffleConfigParams(this)
            // Here the extras are added after the settings snapshot, unlike reportAdRequestSend,
            // where the snapshot comes last. An extras entry under a snapshot key name is
            // therefore written after the config value.
            if (!extras.isNullOrEmpty()) {
                putAll(extras)
            }
        }
        EventReporter.report("shuffle_result", params)
    }

    /**
     * position, prepare_stage and source are always put, source even when null. Every other
     * argument is added only when non-null. material_ready becomes 1 or 0 only when known.
     */
    fun reportPrepareAdForShow(
        position: String,
        stage: String,
        source: String? = null,
        adUnitId: String? = null,
        triggerScene: String? = null,
        videoId: String? = null,
        order: Int? = null,
        linkId: String? = null,
        duration: Long? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
        isMaterialReady: Boolean? = null,
    ) {
        EventParams().apply {
            put("position", position)
            put("prepare_stage", stage)
            put("source", source)
            if (adUnitId != null) {
                put("ad_unit_id", adUnitId)
            }
            if (triggerScene != null) {
                put("trigger_scene", triggerScene)
            }
            if (videoId != null) {
                put("video_id", videoId)
            }
            if (order != null) {
                put("order", order)
            }
            if (linkId != null) {
                put("link_id", linkId)
            }
            if (duration != null) {
                put("duration", duration)
            }
            if (errorCode != null) {
                put("error_code", errorCode)
            }
            if (errorMsg != null) {
                put("error_msg", errorMsg)
            }
            if (isMaterialReady != null) {
                put("material_ready", if (isMaterialReady) 1 else 0)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("prepare_ad_for_show", it) }
    }

    /**
     * Like reportPrepareAdForShow but without source, unit or link fields. is_comic becomes 1 or 0
     * only when known.
     */
    fun reportPrepareAdForShowEarly(
        position: String,
        stage: String,
        triggerScene: String? = null,
        videoId: String? = null,
        order: Int? = null,
        isComic: Boolean? = null,
        duration: Long? = null,
        errorCode: Int? = null,
        errorMsg: String? = null,
    ) {
        EventParams().apply {
            put("position", position)
            put("prepare_stage", stage)
            if (triggerScene != null) {
                put("trigger_scene", triggerScene)
            }
            if (videoId != null) {
                put("video_id", videoId)
            }
            if (order != null) {
                put("order", order)
            }
            if (isComic != null) {
                put("is_comic", if (isComic) 1 else 0)
            }
            if (duration != null) {
                put("duration", duration)
            }
            if (errorCode != null) {
                put("error_code", errorCode)
            }
            if (errorMsg != null) {
                put("error_msg", errorMsg)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("prepare_ad_for_show_early", it) }
    }

    /**
     * Booleans are sent as 1 or 0 here. get, source and the series, video and order fields are put
     * as given, including nulls.
     */
    fun reportMixedRequestSend(
        cpmList: List<Double>,
        get: Int,
        adType: String,
        source: String?,
        position: String,
        seriesId: String?,
        videoId: String?,
        order: Int?,
        ifMediation: Int,
        shufflerType: Int,
        isExpired: Boolean,
        hasAdCache: Boolean
    ) {
        val params = EventParams().apply {
            put("position", position)
            put("series_id", seriesId)
            put("video_id", videoId)
            put("order", order)
            put("if_mediation", ifMediation)
            put("source", source)
            put("get", get)
            put("ad_type", adType)
            // The CPM list is joined with commas using Double.toString. For example, [1.5, 2.0]
            // becomes "1.5,2.0", and an empty list becomes an empty string.
            put("cpm_list", cpmList.joinToString(","))
            put("shuffler_type", shufflerType)
            put("is_expired", if (isExpired) 1 else 0)
            put("has_ad_cache", if (hasAdCache) 1 else 0)
            addShuffleConfigParams(this)
        }
        EventReporter.report("mixed_request_send", params)
    }

    /**
     * Forwards the caller's EventParams unchanged under the caller's event name. No fields are
     * added and no settings snapshot is appended.
     */
    fun reportAdapterStatus(event: String, adapterStatus: EventParams) {
        EventReporter.report(event, adapterStatus)
    }

    /**
     * Sends the video index and watch time plus the settings snapshot under first_request_ad.
     */
    fun reportFirstRequestAd(videoIndex: Int, watchTime: Long) {
        EventParams().apply {
            put("video_index", videoIndex)
            put("watch_time", watchTime)
            addShuffleConfigParams(this)
        }.let { EventReporter.report("first_request_ad", it) }
    }

    /**
     * Writes to the same popup_click event as reportPopupClickWithCoupon. Here the three optional
     * fields are put even when null rather than skipped.
     */
    fun reportPopupClick(
        popupType: String,
        clickContent: String,
        popupSource: String? = null,
        discountType: String? = null,
        reason: String? = null,
    ) {
        EventParams().apply {
            put("popup_type", popupType)
            put("clicked_content", clickContent)
            put("popup_source", popupSource)
            put("discount_type", discountType)
            put("reason", reason)
        }.let { EventReporter.report("popup_click", it) }
    }

    /**
     * position, scene, result and the three counts are always present. Every selected-ad detail is
     * added only when non-null, with selected_material_ready sent as 1 or 0.
     */
    fun reportSelectAdByRegistry(
        position: String,
        scene: String,
        result: String,
        inputCount: Int,
        readyCount: Int,
        baseAdIdCount: Int,
        baseAdIdList: String?,
        bestBaseAdId: String?,
        selectedLinkId: String?,
        selectedAdn: String?,
        selectedCpm: Long?,
        selectedAdUnitId: String?,
        selectedBaseAdId: String?,
        selectedMaterialReady: Boolean?,
        fallbackReason: String?,
    ) {
        EventParams().apply {
            put("position", position)
            put("scene", scene)
            put("result", result)
            put("input_count", inputCount)
            put("ready_count", readyCount)
            put("base_ad_id_count", baseAdIdCount)
            if (baseAdIdList != null) {
                put("base_ad_id_list", baseAdIdList)
            }
            if (bestBaseAdId != null) {
                put("best_base_ad_id", bestBaseAdId)
            }
            if (selectedLinkId != null) {
                put("selected_link_id", selectedLinkId)
            }
            if (selectedAdn != null) {
                put("selected_adn", selectedAdn)
            }
            if (selectedCpm != null) {
                put("selected_cpm", selectedCpm)
            }
            if (selectedAdUnitId != null) {
                put("selected_ad_unit_id", selectedAdUnitId)
            }
            if (selectedBaseAdId != null) {
                put("selected_base_ad_id", selectedBaseAdId)
            }
            if (selectedMaterialReady != null) {
                put("selected_material_ready", if (selectedMaterialReady) 1 else 0)
            }
            if (fallbackReason != null) {
                put("fallback_reason", fallbackReason)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("dev_select_ad_by_registry", it) }
    }

    /**
     * Both lists are joined with commas as in reportMixedRequestSend. cause and request_id are
     * added only when given.
     */
    fun reportMixedRequestResult(
        gapList: List<Int>,
        cpmList: List<Double>,
        get: Int,
        adType: String,
        source: String?,
        position: String,
        seriesId: String?,
        videoId: String?,
        order: Int?,
        ifMediation: Int,
        time: Long,
        success: Boolean,
        cause: String? = null,
        shufflerType: Int,
        requestId: String? = null,
        isExpired: Boolean,
        hasAdCache: Boolean
    ) {
        val params = EventParams().apply {
            put("position", position)
            put("series_id", seriesId)
            put("video_id", videoId)
            put("order", order)
            put("if_mediation", ifMediation)
            put("source", source)
            put("get", get)
            put("ad_type", adType)
            put("cpm_list", cpmList.joinToString(","))
            put("gap_list", gapList.joinToString(","))
            put("success", if (success) 1 else 0)
            if (cause != null) {
                put("cause", cause)
            }
            put("time", time)
            put("shuffler_type", shufflerType)
            if (requestId != null) {
                put("request_id", requestId)
            }
            put("is_expired", if (isExpired) 1 else 0)
            // has_ad_cache is sent as a raw Boolean here but as 1 or 0 in mixed_request_send, so
            // the two related events encode the flag differently.
            put("has_ad_cache", hasAdCache)
            addShuffleConfigParams(this)
        }
        EventReporter.report("mixed_request_result", params)
    }

    /**
     * sdk_type comes from sdkType.value. The identifiers and error fields are put even when null.
     * extras are added before cache_in is decided, and the settings snapshot is last.
     */
    fun reportDevLoadAd(
        sdkType: SdkType,
        duration: Long,
        position: String,
        adType: String,
        success: Boolean,
        timeout: Long,
        source: String?,
        errorCode: Int?,
        errorMsg: String?,
        adUnitId: String?,
        requestCnt: Int,
        requestGapTime: Long,
        isPreload: Boolean,
        linkId: String?,
        loadCount: Int,
        extras: Map<String, Any?>?,
        orientation: String?,
    ) {
        EventParams().apply {
            put("sdk_type", sdkType.value)
            put("duration", duration)
            put("position", position)
            put("ad_type", adType)
            put("success", success.boolToInt())
            put("timeout", timeout)
            put("error_code", errorCode)
            put("error_msg", errorMsg)
            put("ad_unit_id", adUnitId)
            put("request_cnt", requestCnt)
            put("request_gap_time", requestGapTime)
            put("source", source)
            put("is_preload", isPreload.boolToInt())
            put("link_id", linkId)
            put("load_count", loadCount)
            if (!extras.isNullOrEmpty()) {
                putAll(extras)
            }
            // 加载成功，且为预加载、有过重试或耗时超过 timeout * 1000 时，cache_in 记为 1
            if ((!isPreload && requestCnt <= 0 && duration <= 1000L * timeout) || !success) {
                // cache_in is 0 whenever the load failed. It is also 0 when a non-preload first
                // attempt (requestCnt of 0 or less) took no longer than timeout × 1000. For
                // example, a successful non-preload load with requestCnt 0, timeout 3 and duration
                // 2500 gives 0, while a duration of 3500 gives 1.
                put("cache_in", 0)
            } else {
                put("cache_in", 1)
            }
            if (orientation != null) {
                put("orientation", orientation)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("dev_load_ad_v2", it) }
    }

    /**
     * Sends ad_request_result, then notifies AdShowMonitor and AdRegistry. The registry receives
     * the raw success and isPreload values, not the encoded fields.
     */
    fun reportAdRequestResult(
        adType: String,
        position: String,
        success: Boolean,
        errorReason: String? = null,
        isColdStart: Boolean? = null,
        ifMediation: Int = 0,
        source: String? = null,
        pattern: String? = null,
        taskId: Long? = null,
        fromCache: Boolean? = null,
        extras: Map<String, Any?>? = null,
        isPreload: Boolean = false,
        seriesId: String? = null,
        getCount: Int = -1,
        linkId: String? = null,
        isEmptyLoad: Boolean = false,
        adUnitId: String? = null,
        isRewardAgain: Int = 0,
        orientation: String? = null,
    ) {
        EventParams().apply {
            put("ad_type", adType)
            put("position", position)
            put("request", 1)
            put("if_mediation", ifMediation)
            // A null errorReason is replaced by the fixed text "none error reason", so
            // error_reason is always present, even on success.
            if (errorReason != null) {
                put("error_reason", errorReason)
            } else {
                put("error_reason", "none error reason")
            }
            // get carries the ad count only when the request succeeded with a positive getCount.
            // Otherwise it is boolToInt(success). Example: success with getCount 3 sends 3;
            // success with the default -1 sends boolToInt(true); a failure always sends
            // boolToInt(false).
            if (success && getCount > 0) {
                put("get", getCount)
            } else {
                put("get", success.boolToInt())
            }
            if (isColdStart != null) {
                put("launch_mode", if (isColdStart) "cold_start" else "hot_start")
            }
            if (source != null) {
                put("source", source)
            }
            if (pattern != null) {
                put("pattern", pattern)
            }
            if (taskId != null) {
                put("task_id", taskId)
            }
            if (fromCache != null) {
                put("from_cache", fromCache)
            }
            put("is_reward_again", isRewardAgain)
            if (!extras.isNullOrEmpty()) {
                putAll(extras)
            }
            put("link_id", linkId)
            put("is_preload", isPreload.boolToInt())
            put("series_id", seriesId)
            put("is_empty_load", isEmptyLoad)
            put("ad_unit_id", adUnitId)
            if (orientation != null) {
                put("orientation", orientation)
            }
            addShuffleConfigParams(this)
        }.let { EventReporter.report("ad_request_result", it) }
        // Both notifications run after the event is handed off and happen for successes and
        // failures alike.
        AdShowMonitor.onAdRequestResult(adType, position)
        AdRegistry.onAdRequestResult(position, adType, isPreload, success)
    }

    // The short-drama loads' reports, in the forms SeriesAdImpl calls: the request with the cache state before it,
    // then its result.
    fun reportLoadAdRequest(
        adType: String, posId: String, isPreload: Boolean, hasCache: Boolean, cacheStatus: Int, cacheTime: Long,
        reqUnitId: String? = null, extMap: Map<String, Any?>? = null,
    ) = reportAdRequestSend(adType, posId, isPreload, hasCache, cacheStatus, cacheTime, reqUnitId, extMap)

    /**
     * An overload of the three-string reportAdRequest at the top, chosen by its Boolean, Int and
     * Long parameters. It forwards with a null unit id and therefore sends ad_request_send, not
     * ad_request.
     */
    fun reportAdRequest(
        adType: String, posId: String, isPreload: Boolean, hasCache: Boolean, cacheStatus: Int, cacheTime: Long,
        extMap: Map<String, Any?>? = null,
    ) = reportLoadAdRequest(adType, posId, isPreload, hasCache, cacheStatus, cacheTime, null, extMap)

    /**
     * A null ad.adType falls back to "interstitial_ads". isPreload is left at its default of
     * false, so AdRegistry.onAdRequestResult is told this was not a preload even if it was.
     */
    fun reportLoadAdSuccess(ad: adinfo.AdInfoBase, extMap: Map<String, Any?>?) = reportAdRequestResult(
        ad.adType ?: "interstitial_ads", ad.position.reportPosition, true, source = ad.adSource, extras = extMap,
        adUnitId = ad.adUnitId,
    )

    /**
     * error_reason becomes the code and message joined by a space; for example, errCode 2 with a
     * null errMsg gives "2 null". The cache fields are packed into extras, and extMap is added
     * after them, so an extMap entry named has_ad_cache, ad_cache_status or ad_cached_time
     * replaces the packed one.
     */
    fun reportLoadAdFailure(
        adType: String, posId: String, isPreload: Boolean, hasCache: Boolean, cacheStatus: Int, cacheTime: Long,
        reqUnitId: String?, source: String?, errCode: Int, errMsg: String?, extMap: Map<String, Any?>? = null,
    ) = reportAdRequestResult(
        adType, posId, false, "$errCode $errMsg", source = source, isPreload = isPreload, adUnitId = reqUnitId,
        extras = mapOf("has_ad_cache" to hasCache, "ad_cache_status" to cacheStatus, "ad_cached_time" to cacheTime) +
            extMap.orEmpty(),
    )

    /**
     * A null ad sends nothing. Otherwise it forwards to reportLoadAdSuccess with is_refill_request
     * set to 1 in the extras.
     */
    fun reportRefillLoadAdSuccess(ad: adinfo.InterstitialAd2?) {
        ad?.let { reportLoadAdSuccess(it, mapOf("is_refill_request" to 1)) }
    }

    /**
     * Reports a failed refill load with is_refill_request set to 1 in the extras. No source or
     * unit id is passed, so ad_unit_id is sent as null.
     */
    fun reportRefillLoadAdFailure(adType: String, posId: String, isPreload: Boolean, errCode: Int, errMsg: String) =
        reportAdRequestResult(adType, posId, false, "$errCode $errMsg", isPreload = isPreload, extras = mapOf("is_refill_request" to 1))
}
