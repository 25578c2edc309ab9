/*
 * Declares the launch state read during a cold start: launch type, scene, scheme, source, params,
 * referrer and channel, plus flags for splash, agreement, ads, UG, deep links and popups.
 * Implementers supply the raw getters. The default methods at the end derive their answers from
 * getSource, getLaunchParams and isBackgroundLaunch, so overriding those getters changes the
 * defaults as well.
 */
package com.fenrivel.novel.feature.coldboot

import android.content.Context
import com.fenrivel.novel.feature.ug.model.ColdStartInfoModel
import common2.EventParams
import ugpopup.PopSub
import java.util.HashMap

interface ColdBootState {
    fun getBootType(): Int
    fun clear()
    fun isBackgroundLaunch(): Boolean
    fun getLaunchScene(): String
    fun getSchemeUrl(): String?
    fun getSource(): String?
    fun getLaunchParams(): HashMap<String?, String?>?
    fun getReferrer(): String?
    fun getChannel(): String?
    fun isEnabled(): Boolean
    fun getSessionId(): String

    fun isPreloadFinished(): Boolean

    fun isLoginRequired(): Boolean
    fun isAdReady(): Boolean

    fun isNewUser(): Boolean
    fun getLaunchCount(): Int

    fun getColdBootTime(): Int

    fun isBootCompleted(): Boolean
    fun isWarmStart(): Boolean
    fun isAgreementShown(): Boolean
    fun isSplashShown(): Boolean

    fun isUgLoaded(): Boolean
    fun isDeepLinkPending(): Boolean
    fun hasPendingTask(): Boolean
    fun getRetryCount(): Int
    fun isFirstLaunch(): Boolean
    fun isFirstFrameDrawn(): Boolean
    fun isNoProcessReceiver(): Boolean
    fun isPopupShowing(): Boolean
    fun getPopSub(clsName: String): PopSub
    fun setPopSubAppFirstForeground(firstForeground: Boolean)
    fun isReady(context: Context): Boolean

    fun setChannel(channel: String?)

    fun putValue(key: String?, value: Any?)

    fun setEventParamsConfig(ugFragmentKey: String?, currentEventParams: EventParams?)
    fun checkColdStartInfo(startInfo: ColdStartInfoModel?): Boolean

    fun resetState()

    /** A launch in the background (a push or receiver) leaves the splash without opening the main page. */
    fun needFinishActivity(activity: android.app.Activity): Boolean = isBackgroundLaunch()

    /**
     * Returns getSource unchanged, so it is null whenever no source was recorded.
     */
    fun getEnterFrom(): String? = getSource()

    /**
     * True only when getSource returns a non-null string, even if that string is empty.
     */
    fun hasLaunchSource(): Boolean = getSource() != null

    /**
     * False both when the params map is null and when it is empty. For example, a map with one
     * entry gives true.
     */
    fun hasLaunchExtra(): Boolean = !getLaunchParams().isNullOrEmpty()

    /**
     * Reads the enter_from entry. It is null when the params are null or lack that key. For
     * example, params {enter_from=push} give push.
     */
    fun getLaunchEnterFrom(): String? = getLaunchParams()?.get("enter_from")
}
