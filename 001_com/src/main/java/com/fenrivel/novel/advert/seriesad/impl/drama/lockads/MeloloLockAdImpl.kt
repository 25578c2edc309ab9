/*
 * Drives lock ads for series playback through a stack of per-controller sessions kept newest
 * first, and every query reads only the top session. init pushes a session only when the lock
 * config is enabled: a lock view controller for v2, or an unlock switch plus insert data provider
 * for v3. release drops the session of a given controller. onPageChange preloads a lock ad when an
 * upcoming episode is locked, then for the current episode either shows a dialog or records its
 * position. isLocked chains the skip rule, the offline check, nearness to a recent lock and the
 * lock operator's own answer.
 */
package com.fenrivel.novel.advert.seriesad.impl.drama.lockads

import adconfig.ConfigReporter
import adconfig.SeriesAdConfig
import serieshelper.AdInsertDataProviderHelper
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.PolarisHelper
import serieshelper.ReportHelper
import serieshelper.SeriesData
import serieshelper.SeriesOperator
import serieshelper.ViewHolderHelper
import lockposition.LockPosition
import admonitor.ErrorReason
import session.SeriesSession
import session.UnlockSwitchStatus
import lockview.LockViewController
import android.app.Activity
import android.content.Context
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder
import com.fenrivel.novel.advert.ads.IAdFunc
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.lockAds.SeriesLockAdApi
import log.Logger
import seriesplayer.SeriesController
import unlockswitch.AdInsertDataProvider
import unlockswitch.UnlockSwitch
import adview.AdViewData
import adposition.AdPosition
import melololock.LockDialog
import melololock.LockSkipHelper
import melololock.MeloloLockSession
import java.util.LinkedList
import kotlin.math.abs

class MeloloLockAdImpl : SeriesLockAdApi {

    /**
     * Chosen on first access: in sync mode the unlock config, otherwise the lock config, each
     * falling back to a default SeriesAdConfig when the service or value is null. The lazy is
     * unsynchronized, so concurrent first access may build it more than once.
     */
    private val lockConfig: SeriesAdConfig by lazy(LazyThreadSafetyMode.NONE) {
        if (SeriesAdApi::class.impl()?.syncMode == true) SeriesAdApi::class.impl()?.unlockConfig
            ?: SeriesAdConfig() else SeriesAdApi::class.impl()?.lockConfig ?: SeriesAdConfig()
    }

    override fun getLockAdInsertDataProvider(): AdInsertDataProvider? {
        val session = getSession()
        return session?.adInsertDataProvider
    }

    /**
     * Sessions are added with addFirst, so the first element is the most recently initialized one
     * and the only one topSession and getSession see.
     */
    private val sessionList = LinkedList<MeloloLockSession>()

    override fun topSession(): SeriesSession? {
        return sessionList.firstOrNull()
    }

    private fun getSession() = topSession() as? MeloloLockSession

    /**
     * The dialog path is for v1 and v3; v2 uses the lock view controller built in init instead.
     */
    private fun isLockDialogEnable() = lockConfig.lockVersion == "v1" || isLockV3()

    private fun isLockV2() = lockConfig.lockVersion == "v2"

    private fun isLockV3() = lockConfig.lockVersion == "v3"

    /**
     * Null when there is no top session or it has no switch, which only v3 sessions create.
     * Otherwise the first flag is always true and the second mirrors isOn().
     */
    override fun getUnlockSwitchStatus(): UnlockSwitchStatus? {
        val switch = getSession()?.unlockSwitch
        return if (switch != null) {
            UnlockSwitchStatus(true, switch.isOn())
        } else null
    }

    /**
     * All three must hold, so a zero start position or page gap disables lock ads even with the
     * flag on.
     */
    override fun isEnable(): Boolean {
        return lockConfig.isEnabled && lockConfig.startPosition > 0 && lockConfig.pageGap > 0
    }

    override fun onContextVisibleChanged(visible: Boolean) {
        getSession()?.lockViewController?.isContextVisible = visible
    }

    override fun onDragChanged(dragging: Boolean) {
        getSession()?.lockViewController?.isDragging = dragging
    }

    override fun updateUnlockSwitchStatus(enable: Boolean) {
        getSession()?.unlockSwitch?.setEnabled(enable)
    }

    /**
     * Each target is present for only one version (view controller for v2, data provider for v3);
     * the null one is skipped.
     */
    override fun onToggleHalfScreen(halfScreen: Boolean) {
        getSession()?.lockViewController?.toggleHalfScreen(halfScreen)
        getSession()?.adInsertDataProvider?.setHalfScreen(halfScreen)
    }

    private fun reportAdSessionEvent(reason: ErrorReason) {
        IAdFunc::class.impl()?.monitorService?.reportAdSession(
            AdPosition.HUB_SERIES_LOCK.reportPosition,
            reason
        )
    }

    /**
     * Removes and releases only the first session whose controller matches, and a null controller
     * matches a session created with null. With no match the list is unchanged.
     */
    override fun release(controller: SeriesController?) {
        val index = sessionList.indexOfFirst {
            it.controller == controller
        }
        if (index >= 0) {
            sessionList.removeAt(index).release()
        }
    }

    override fun onSeriesProgressUpdate(data: SeriesData, screenHeight: Int, offsetY: Int) {
        getSession()?.lockViewController?.onProgressUpdate(
            data, screenHeight, offsetY,
            lockConfig.lockCount
        )
    }

    /**
     * Only sessions with a lock view controller, that is v2 sessions, go on. shouldLockV2 is asked
     * with checkLast true, which turns on reporting inside isLocked.
     */
    override fun onShortPlay(activity: Activity, data: SeriesData, screen: Int) {
        val session = getSession()
        if (session?.lockViewController == null) {
            return
        }
        if (shouldLockV2(
                data.seriesId, data.vid, data.index, true
            )
        ) {
            session.lockViewController?.onShortPlay(
                activity, data, screen,
            )
        }
    }

    /**
     * True when index lies within step episodes of the session's lock position in the same series,
     * or, if the session has lock data, when the lock operator reports a lock near any index from
     * index-step+1 to index+step. Example: lock at 10, index 12, step 3 gives abs(10-12)+1 = 3,
     * which is <= 3, so true. Without a lock position the Long.MAX_VALUE fallback keeps the first
     * check false for non-negative indices.
     */
    private fun isLockNear(seriesId: String?, index: Int, step: Int): Boolean {
        val session = getSession() ?: return false
        if (seriesId == session.lockPosition?.seriesId) {
            val lastLockDiff = abs((session.lockPosition?.index ?: Long.MAX_VALUE) - index) + 1
            if (lastLockDiff <= step) {
                return true
            }
        }
        if (session.hasLock) {
            for (i in index - step + 1..index + step) {
                if (session.lockOperator?.checkNear(
                        seriesId,
                        i
                    ) == true
                ) {
                    return true
                }
            }
        }
        return false
    }

    // 目标集或下一集需要锁剧时，预加载锁剧广告
    override fun onPageChange(hasLock: Boolean, activity: Activity, data: SeriesData) {
        Logger.log("SeriesAd", "onPageChange, data: %s, hasLock: %s", data, hasLock)
        getSession()?.updateHasLock(hasLock)

        // Looks ahead step episodes and, when step is not 1, also one episode ahead. Example:
        // index 4 with step 3 checks 7, then 5. Both calls pass checkLast false, so isLocked skips
        // its ignore-lock and interstitial-free rules here.
        val step = lockConfig.lockStep
        val checkLastNeedLock = isLocked(
            data.seriesId,
            data.vid,
            data.index + step,
            checkLast = false
        )
                || (step != 1) && isLocked(
            data.seriesId, data.vid, data.index + 1, checkLast = false
        )

        if (checkLastNeedLock) {
            // The ad position follows the lock version: v2 uses auto lock, v3 uses unlock switch,
            // and any other version uses the plain lock position.
            SeriesAdApi::class.impl()?.loadLockAd(
                if (isLockV2()) AdPosition.HUB_SERIES_AUTO_LOCK else (if (isLockV3()) AdPosition.HUB_SERIES_UNLOCK_SWITCH else AdPosition.HUB_SERIES_LOCK),
                activity,
                true,
                data.seriesId,
                null
            )
        }
        // 锁剧1集，直接上弹窗
        val checkNeedLock = isLocked(
            data.seriesId,
            data.vid,
            data.index,
            checkLast = false,
            report = true
        )

        // A locked page shows no dialog when LockSkipHelper asks to skip or when the version is
        // neither v1 nor v3. In this branch no position is recorded.
        if (checkNeedLock) {
            val lockSkip =
                LockSkipHelper.shouldSkip(lockConfig, data, getSession()?.lockOperator)
            Logger.log(
                "SeriesAd",
                "MeloloLockAdImpl.onPageChange: lockSkip: %s",
                lockSkip
            )
            if (!lockSkip && isLockDialogEnable()) {
                LockDialog(
                    activity,
                    lockConfig.pageGap,
                    data,
                    getSession()?.immersiveHelper,
                    getSession()?.seriesOperator,
                    getSession()?.lockOperator,
                ).show()
            }
        } else {
            // Only pages that are not locked are stored through setLastLockPosition.
            getSession()?.setLastLockPosition(
                LockPosition(
                    data.seriesId,
                    data.index,
                    data.vid
                )
            )
        }
    }

    /**
     * checkLast is forwarded as report, while isLocked itself always receives checkLast false.
     */
    override fun shouldLockV2(
        seriesId: String,
        vid: String,
        index: Int,
        checkLast: Boolean,
    ): Boolean {
        // 判断条件
        // 1. 锁剧广告开启
        // 2. 锁剧广告版本为v2. 且当前剧需要锁剧
        return isEnable() && isLockV2() && isLocked(
            seriesId, vid, index, checkLast = false, report = checkLast
        )
    }

    override fun onShortSelectedChanged(
        selected: Boolean,
        holder: AbsRecyclerViewHolder<*>?,
        activity: Activity,
        data: SeriesData,
    ) {
        Logger.log(
            "SeriesAd",
            "onShortSelected, selected: %s, data: %s, hasLock: %s",
            selected, data, getSession()?.hasLock
        )
        // Only deselection reaches the lock view controller; selection is just logged.
        if (!selected) {
            getSession()?.lockViewController?.onShortSelected(
                holder, data
            )
        }
    }

    // 解锁
    override fun unlock(
        seriesId: String,
        currentVid: String,
        index: Int,
        vidIndicesToUnlock: List<Int>,
    ) {
        // Unlocks the listed indices first. It then sets lockPosition to the current episode and
        // copies that value into the last lock position. isLockNear measures its distance from
        // lockPosition.
        getSession()?.lockOperator?.unlockVideos(
            seriesId,
            vidIndicesToUnlock
        )
        getSession()?.updateLockPosition(
            LockPosition(
                seriesId,
                index,
                currentVid
            )
        )
        getSession()?.setLastLockPosition(getSession()?.lockPosition)
    }

    /**
     * Checks run in order and the first decisive one wins. With checkLast, the ignore-lock rule
     * returns false. Offline videos return false and report VIDEO_DOWNLOADED when report is set.
     * With checkLast and an interstitial-ad-free config, every index from startPosition on is
     * locked, e.g. startPosition 15 and index 20 give true. A positive step locks anything near a
     * recent lock. A session known to lack lock data returns false. Otherwise the lock operator
     * decides, and with no session that also yields false.
     */
    override fun isLocked(
        seriesId: String,
        vid: String,
        index: Int,
        step: Int,
        checkLast: Boolean,
        report: Boolean,
    ): Boolean {
        val isOffline = getSession()?.seriesOperator?.isOfflineVideo(vid) == true
        Logger.log(
            "SeriesAd",
            "isLocked, seriesId: %s, index:%s, checkLast: %s, step: %s, lastLock: %s, hasLock: %s, isOfflineVideo: %s",
            seriesId, index, checkLast, step, getSession()?.lockPosition, getSession()?.hasLock,
            isOffline
        )
        if (checkLast && LockSkipHelper.isIgnoreLock(lockConfig)) {
            Logger.log("SeriesAd", "MeloloLockAdImpl.isLocked: ignore lock")
            return false
        }
        if (isOffline) {
            if (report) {
                //下载剧集 跳过加解锁逻辑
                reportAdSessionEvent(ErrorReason.VIDEO_DOWNLOADED)
            }
            return false
        }
        if (checkLast && lockConfig.isInterstitialAdFree && lockConfig.startPosition <= index) {
            Logger.log("SeriesAd", "isLocked, interstitial ad free")
            return true
        }
        if (step > 0 && isLockNear(seriesId, index, step)) {
            return true
        }
        if (getSession()?.hasLock == false) {
            if (report) {
                reportAdSessionEvent(ErrorReason.NO_LOCK_DATA)
            }
            return false
        }
        return getSession()?.lockOperator?.checkLocked(
            seriesId, index, vid, report
        ) == true
    }

    override fun init(
        controller: SeriesController?,
        seriesOperator: SeriesOperator,
        lockOperator: LockOperator,
        immersiveHelper: ImmersiveHelper,
        viewHolderHelper: ViewHolderHelper,
        reportHelper: ReportHelper,
        adInsertDataProviderHelper: AdInsertDataProviderHelper,
        polarisHelper: PolarisHelper,
    ) {
        // When disabled nothing is pushed, so topSession keeps returning any earlier session for
        // later calls.
        if (!lockConfig.isEnabled) {
            return
        }
        ConfigReporter.report(lockConfig, AdPosition.HUB_SERIES_LOCK.reportPosition)
        // Only v3 builds the unlock switch and the insert data provider that wraps it, and only v2
        // builds the lock view controller; other versions get neither.
        val enableLockDialog = isLockV3()
        val unlockSwitch = if (enableLockDialog) UnlockSwitch(lockConfig) else null
        val lockViewController = if (isLockV2()) LockViewController(
            lockConfig, immersiveHelper, viewHolderHelper, lockOperator, seriesOperator
        ) else null
        val adInsertDataProvider = if (isLockV3()) AdInsertDataProvider(unlockSwitch) else null
        sessionList.addFirst(
            MeloloLockSession(
                controller, seriesOperator, immersiveHelper, viewHolderHelper,
                reportHelper, lockOperator, adInsertDataProviderHelper, polarisHelper,
                false, lockViewController, unlockSwitch, adInsertDataProvider, null, null,
            )
        )
    }

    /**
     * Always null, since this implementation supplies no ad view data.
     */
    override fun getAdViewData(
        context: Context,
        controller: SeriesController?,
        screen: Int,
    ): AdViewData? {
        return null
    }

    /**
     * Always false, whatever the arguments.
     */
    override fun needToLockAndPauseVideo(
        seriesId: String?, videoId: String, index: Int
    ): Boolean {
        return false
    }
}
