package com.fenrivel.novel.agegate.api

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.AgeRange
import app.splash.SplashListener

interface IAgeGateService : IService {

    fun onSplashLoadingEnd(activity: Activity)

    fun onAppInitEnd(activity: Activity)

    /**
     * Calls without arguments get isLanguageSplash = false.
     */
    fun enableAfterLaunchAgeGate(isLanguageSplash: Boolean = false): Boolean

    fun onContentConsumeLimited(activity: Activity)

    fun shouldBlockNormalLaunch(isLanguageSplash: Boolean = false): Boolean

    /**
     * Unlike the checks above, these take isLanguageSplash with no default, so every caller passes
     * it explicitly.
     */
    fun shouldAgeGateDodgeRedPacket(isLanguageSplash: Boolean): Boolean

    fun shouldKeepAgeGateOnAgreementReturn(isLanguageSplash: Boolean): Boolean

    fun onAgeGatePassed(
        activity: Activity,
        onSplashEnd: Boolean,
        result: IAgeGateDialogHelper.AgeGateDialogResult
    )

    fun markNextAgeGateEnterFromDisclaimerPlay()

    /**
     * Returns null when no enter-from is set; it pairs with markNextAgeGateEnterFromDisclaimerPlay
     * and clearNextAgeGateEnterFrom.
     */
    fun getNextAgeGateEnterFrom(): String?

    fun clearNextAgeGateEnterFrom()

    fun setAgeGateConfirmed()

    fun hasAgeGateConfirmed(): Boolean

    fun markNextVideoPlayFromDisclaimer()

    /**
     * Pairs with markNextVideoPlayFromDisclaimer.
     */
    fun consumeNextVideoPlayFromDisclaimer(): Boolean

    /**
     * Calls without arguments check AgeRange.Unknown.
     */
    fun isCurAgeRangeLegal(ageRange: AgeRange = AgeRange.Unknown): Boolean

    fun getAgeGateReporter(): SplashListener?

    fun enableAgeScrollPickerStyle(): Boolean

    fun updateUserAdapter()

    fun clearAgeGateConfirmedInfo()

    fun enableAgeGateInteractionFix(isLanguageSplash: Boolean = false): Boolean

    fun enableNewAgeRangeGateV504(): Boolean


    fun checkUninstallUser(ageRange: AgeRange?)

    /** Whether the gate stands for this user: not confirmed yet. */
    fun shouldShowAgeGate(): Boolean

    /** Whether the gate waits until after the launch (the content triggers), so a launch passes without it. */
    fun shouldShowOnLaunch(): Boolean

    /** Whether the user is in the pass-rate holdout, who meets the gate on a later launch too. */
    fun hasHoldoutAb(): Boolean

    /** Whether the gate shows after the launch, in the content (the launch itself passes with a default age). */
    fun isAgeGateShown(): Boolean


    companion object {

        // Lookups by these strings miss values saved under an old string if a key is changed.
        const val KEY_AGE_GATE_PASS_RATE_AB_RESULT = "age_gate_pass_rate_ab_result"

        const val KEY_PREFERENCE_COLLECT_DIALOG_DISPLAY_COUNT = "preference_collect_dialog_display_count"

        const val KEY_GENDER_COLLECT_DIALOG_DISPLAY_COUNT = "gender_collect_dialog_display_count"

        const val KEY_AGE_GATE_CONFIRMED_FROM_V490 = "age_gate_confirmed_from_v490"
    }
}
