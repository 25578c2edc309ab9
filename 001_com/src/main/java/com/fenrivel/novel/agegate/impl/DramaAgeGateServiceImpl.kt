/*
 * Implements the age gate service: whether the gate has been confirmed is a flag in KeyValueStore,
 * and region and experiment switches decide whether the gate runs after launch or as a dialog
 * right away. The gate can be confirmed directly, by updateUserAdapter from the account age range,
 * or by checkUninstallUser once a Libra response arrives. In-memory state holds one-shot markers
 * for the enter-from tag and for disclaimer video play, plus a guard so the uninstall path
 * confirms at most once. After a confirmed gate, onAgeGatePassed can register a TabChangeListener
 * that calls checkCollectDialogWhenTabChanged on tab events until the collect dialog manager fires
 * its show callback.
 */
package com.fenrivel.novel.agegate.impl

import region.RegionFilter
import app.splash.SplashListener
import libraexpose.LibraExposeListener
import experiment.AgeGateInteractionFix
import experiment.AgreementReturnFix
import experiment.PopSubManagerImpl
import app.collect.CollectDialogManager
import app.network.response.KeyValueStore
import app.network.response.Logger2
import app.splash2.AppStartupMonitor
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.agegate.api.IGenderDialogService
import com.fenrivel.novel.agegate.api.action.IAgeGateAction
import com.fenrivel.novel.agegate.api.action.IJumpPageAction
import com.fenrivel.novel.agegate.api.action.ISplashLoadingAction
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.fenrivel.novel.main.api.IMainService
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.user.base.IAcctManager
import switches.MonitorSwitch
import chapter.ChapterItemInfo
import locator.ServiceLocatorHolder
import service.getService
import android.app.Activity

class DramaAgeGateServiceImpl : IAgeGateService {
    private val TAG = "DramaAgeGateService"
    /**
     * Set only by markNextAgeGateEnterFromDisclaimerPlay and kept until clearNextAgeGateEnterFrom,
     * so every read in between sees the same tag.
     */
    private var nextAgeGateEnterFrom: String? = null
    /**
     * One-shot marker: consumeNextVideoPlayFromDisclaimer reports it once and resets it.
     */
    private var nextVideoPlayFromDisclaimer: Boolean = false
    /**
     * Set inside the Libra response callback so that repeated checkUninstallUser calls or repeated
     * responses confirm the gate only once.
     */
    private var setAgeGateConfirmedByUninstallCheck = false

    override fun getNextAgeGateEnterFrom(): String? {
        return nextAgeGateEnterFrom
    }

    override fun clearNextAgeGateEnterFrom() {
        nextAgeGateEnterFrom = null
    }

    override fun getAgeGateReporter(): SplashListener? {
        return AppStartupMonitor.instance
    }

    override fun markNextAgeGateEnterFromDisclaimerPlay() {
        nextAgeGateEnterFrom = "disclaimer_play"
    }

    override fun markNextVideoPlayFromDisclaimer() {
        nextVideoPlayFromDisclaimer = true
    }

    /**
     * Test-and-clear: after one mark, the first call returns true and each later call returns
     * false until marked again.
     */
    override fun consumeNextVideoPlayFromDisclaimer(): Boolean {
        if (!nextVideoPlayFromDisclaimer) {
            return false
        }

        nextVideoPlayFromDisclaimer = false
        return true
    }

    override fun hasAgeGateConfirmed(): Boolean {
        return KeyValueStore.instance.getBoolean("age_gate_confirmed_from_v490", false)
    }

    override fun clearAgeGateConfirmedInfo() {
        KeyValueStore.instance.putBoolean("age_gate_confirmed_from_v490", false)
        // Also wipes content-limit info, so after this shouldShowAgeGate returns true again.
        IContentLimitHelper.instance.clearContentLimitInfo()
    }

    override fun enableAgeScrollPickerStyle(): Boolean {
        val result = RegionFilter.instance.getCountryConfig()
            .isInRegion(listOf("BR", "MX", "CO"))
        return result
    }

    /**
     * Compares the exact region code from getRegion, while enableAgeScrollPickerStyle goes through
     * isInRegion for the same three codes.
     */
    override fun enableNewAgeRangeGateV504(): Boolean {
        return RegionFilter.instance.getCountryConfig().getRegion() in listOf("BR", "MX", "CO")
    }

    override fun setAgeGateConfirmed() {
        KeyValueStore.instance.putBoolean("age_gate_confirmed_from_v490", true)

        // The service lookup is null-safe, so the flag is still stored when IMainService is
        // absent.
        ServiceManager.getService(IMainService::class.java)?.syncMssdkCollectMode()
    }

    override fun updateUserAdapter() {
        // A stored confirmation is never overridden here; only the five account ranges from 18 to
        // 44 listed below confirm, and every other range, such as Between_16_17, GreaterEqual_18
        // or Unknown, leaves the flag unchanged.
        if (hasAgeGateConfirmed()) {
            return
        }

        when (IAcctManager.instance().getUserAgeRange()) {
            AgeRange.Between_18_24,
            AgeRange.Between_25_29,
            AgeRange.Between_30_34,
            AgeRange.Between_35_39,
            AgeRange.Between_40_44,
                -> {
                setAgeGateConfirmed()
            }

            else -> {}
        }
    }

    override fun enableAgeGateInteractionFix(force: Boolean): Boolean {
        return AgeGateInteractionFix.instance.isEnabled(force)
    }

    override fun shouldBlockNormalLaunch(dev: Boolean): Boolean {
        // Blocks only an unconfirmed gate with the interaction fix on; for example, with UG
        // version 1 this returns false, and with version 2 the answer comes from
        // PopSubManagerImpl.
        if (hasAgeGateConfirmed() || !enableAgeGateInteractionFix()) {
            return false
        }

        if (ServiceLocatorHolder.instance.getService(IUg::class.java).getUgVersion() > 1) {
            return PopSubManagerImpl.instance.shouldBlockLaunch(dev)
        } else {
            return false
        }
    }

    override fun shouldAgeGateDodgeRedPacket(dev: Boolean): Boolean {
        return ChapterItemInfo.instance.shouldDodgeRedPacket(dev)
    }

    override fun shouldKeepAgeGateOnAgreementReturn(dev: Boolean): Boolean {
        return AgreementReturnFix.instance.shouldKeep(dev)
    }

    override fun enableAfterLaunchAgeGate(dev: Boolean): Boolean {
        // True for the seven listed regions; elsewhere it falls back to MonitorSwitch for the
        // given dev flag.
        return RegionFilter.instance.getCountryConfig()
            .isInRegion(listOf("BR", "MX", "CO", "ID", "TH", "PH", "VN")) || MonitorSwitch.instance.isEnabled(
            dev
        )
    }

    override fun isCurAgeRangeLegal(enterAgeRange: AgeRange): Boolean {
        // 如果是未知状态，则使用age_range
        val ageRange = if (enterAgeRange == AgeRange.Unknown) {
            IAcctManager.instance().getUserAgeRange()
        } else {
            enterAgeRange
        }

        // Only these four ranges are rejected; every other value, including GreaterEqual_18 and an
        // account range that is itself Unknown, counts as legal. Example: Unknown passed in with
        // account range Between_13_15 gives false.
        if (ageRange == AgeRange.NoFilter ||
            ageRange == AgeRange.Between_16_17 ||
            ageRange == AgeRange.LessEqual_13 ||
            ageRange == AgeRange.Between_13_15
        ) {
            return false
        }

        return true
    }

    override fun onAppInitEnd(activity: Activity) {
        // After-launch gate starts splash loading and reports splash duration; otherwise the age
        // gate dialog is shown at once with from set to non_post_agegate.
        if (enableAfterLaunchAgeGate(true)) {
            ServiceManager.getService(ISplashLoadingAction::class.java)?.startLoading(activity)
            AppStartupMonitor.instance.reportSplashDuration()
        } else {
            ServiceManager.getService(IAgeGateAction::class.java)?.showAgeGateDialog(
                activity,
                from = "non_post_agegate"
            )
        }
    }

    override fun onSplashLoadingEnd(activity: Activity) {
        // The page jump happens on every call; the init duration is reported only when the
        // interaction fix is enabled.
        ServiceManager.getService(IJumpPageAction::class.java)?.jumpPage(activity)

        if (enableAgeGateInteractionFix()) {
            AppStartupMonitor.instance.reportInitDuration()
        }
    }

    override fun checkUninstallUser(range: AgeRange?) {
        if (!enableAgeGateInteractionFix()) {
            return
        }

        // A null range is treated as Unknown, so legality then comes from the account age range.
        if (!setAgeGateConfirmedByUninstallCheck && isCurAgeRangeLegal(
                range ?: AgeRange.Unknown
            )
        ) {
            // GreaterEqual_18 passes the legality check but skips both the report and the Libra
            // listener, so it never confirms through this path.
            if (range != AgeRange.GreaterEqual_18) {
                ServiceManager.getService(IAgeGateService::class.java)?.getAgeGateReporter()
                    ?.onGetUninstallInfo()

                ServiceManager.getService(ILibraService::class.java)
                    ?.addLibraExposeListener(object : LibraExposeListener {
                        override fun onExpose(exposureInfo: String) {

                        }

                        override fun onResponse(success: Boolean) {
                            Logger2.i(TAG, "Libra onResponse success=$success")
                            // Confirms whether success is true or false; the guard turns later
                            // responses into no-ops.
                            if (!setAgeGateConfirmedByUninstallCheck) {
                                setAgeGateConfirmed()
                                setAgeGateConfirmedByUninstallCheck = true
                            }
                        }
                    })
            }
        }
    }

    override fun shouldShowAgeGate(): Boolean = !hasAgeGateConfirmed()

    override fun shouldShowOnLaunch(): Boolean = enableAfterLaunchAgeGate(true)

    /**
     * Defaults to false when no pass-rate AB result was stored.
     */
    override fun hasHoldoutAb(): Boolean =
        KeyValueStore.instance.getBoolean(IAgeGateService.KEY_AGE_GATE_PASS_RATE_AB_RESULT, false)

    /**
     * Same result as shouldShowOnLaunch: both reduce to enableAfterLaunchAgeGate(true).
     */
    override fun isAgeGateShown(): Boolean = enableAfterLaunchAgeGate(true)

    override fun onContentConsumeLimited(activity: Activity) {

    }

    override fun onAgeGatePassed(
        activity: Activity,
        preShow: Boolean,
        reason: IAgeGateDialogHelper.AgeGateDialogResult
    ) {
        // Deferred gender step: only for an AgeGateConfirmed result with gender collection
        // enabled, it registers the tab listener and gives the collect dialog manager a show
        // callback that removes that listener again.
        val genderDialogFunction = {
            if (reason == IAgeGateDialogHelper.AgeGateDialogResult.AgeGateConfirmed
                && ServiceManager.getService(IGenderDialogService::class.java)
                    ?.getGenderCollectEnable() == true
            ) {
                getService(IMainFragmentService::class)?.registerTabChangeListener(tabChangeListener)
                CollectDialogManager.instance.setShowCallback {
                    unregisterTabChangeListener()
                }
            }
        }

        // Preposition applies only when the interaction fix is off and the gate was confirmed,
        // e.g. fix off with AgeGateConfirmed shows the gender dialog before the page jump with
        // isAfter false.
        val showGenderInPreposition = !enableAgeGateInteractionFix()
                && reason == IAgeGateDialogHelper.AgeGateDialogResult.AgeGateConfirmed
        if (preShow) {
            if (showGenderInPreposition) {
                Logger2.i(TAG, "onAgeGatePassed-> ageGate preposition")
                CollectDialogManager.instance.tryShowCollectDialog(
                    activity,
                    CollectDialogManager.DialogType.Gender,
                    isAfter = false
                )
            } else {
                Logger2.i(TAG, "onAgeGatePassed-> ageGate postposition")
                ServiceManager.getService(IJumpPageAction::class.java)?.jumpPage(activity)
                genderDialogFunction()
            }
        } else if (!showGenderInPreposition) {
            genderDialogFunction()
        }
    }

    private fun unregisterTabChangeListener() {
        getService(IMainFragmentService::class)?.removeTabChangeListener(tabChangeListener)
    }

    private val tabChangeLaterListener: TabChangeLaterListener by lazy {
        TabChangeLaterListener(impl = this)
    }

    /**
     * Lazy single instance, so registration and removal pass the same listener object.
     */
    private val tabChangeListener: TabChangeListener by lazy {
        TabChangeListener(this)
    }

    /**
     * Advanced only by TabChangeLaterListener to skip its first tab changes.
     */
    var tabChangeCount = 0
    fun checkCollectDialogWhenTabChanged(activity: AbsActivity, tab: Int) {
        // Acts on tabs 0, 1 and 4 only, the ids transferTabIdToEnterFrom maps to mylist, discover
        // and profile.
        if (tab == 0 || tab == 1 || tab == 4) {
            CollectDialogManager.instance.tryShowCollectDialogOnTab(
                activity,
                CollectDialogManager.DialogType.Gender,
                true,
                tab
            )
        }
    }
}
