/*
 * Holds at most one pending reactivation snackbar, parsed from a source and extra string, and
 * shows it as a popup over one tab of the main activity. prepareReactivationSnackbar only stores
 * the parsed data. Nothing appears until tryShowPendingSnackbar marks the feed ready and runs the
 * show checks, so the two calls are needed in that order. Prepare, dismiss and show requests are
 * posted to the main thread under TASK_NAME. A show needs unexpired data, an open gate, a resumed
 * feed activity and a shown count below the configured maximum.
 */
package com.fenrivel.novel.feature.ug.reactivation

import dailyrecord.DailyRecord

import threading.TaskRunner

import gate.ReactivationGate

import android.app.Activity
import android.os.SystemClock

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.ssconfig.settings.v544.IncentiveSingleColumnUndertakeV544Model
import com.fenrivel.novel.ssconfig.settings.v544.ReactivationSnackbarSettingsModel
import com.fenrivel.ug.api.service.IReactivationSnackbarService

import snackbar.SnackbarParser
import snackbar.ReactivationPopupWindow

import featureflags.FeatureFlags

class ReactivationSnackbarServiceImpl : IReactivationSnackbarService {

    private val parser by lazy { SnackbarParser() }
    /**
     * Holds the shown count under DAILY_COUNT_KEY. With a maximum of 3, an attempt that reads 3 is
     * refused and the data is dropped.
     */
    private val dailyRecord by lazy { DailyRecord(DAILY_RECORD_ID) }

    private var snackbarData: ReactivationSnackbarData? = null
    private var currentPopupWindow: ReactivationPopupWindow? = null

    /**
     * Set only by tryShowPendingSnackbar and never reset here; until it is set, show attempts stop
     * early.
     */
    private var isSingleFeedReady = false

    override fun hasActiveSnackbarData(): Boolean {
        return getValidSnackbarData() != null
    }

    /**
     * All three checks must pass. Because && stops at the first false, the flag and the settings
     * model are read only when the parser accepts adSource.
     */
    override fun shouldEnterSingleColumnForAd(adSource: String): Boolean {
        return parser.isEligible(adSource) &&
            FeatureFlags.isEnabled(false) &&
            IncentiveSingleColumnUndertakeV544Model.isEnabled
    }

    override fun prepareReactivationSnackbar(source: String, extra: String) {
        TaskRunner.runOnMainThread({
            // Replaces any earlier pending data; a popup that is already showing stays up.
            snackbarData = parser.parse(source, extra)
        }, TASK_NAME)
    }

    override fun dismissSnackbar() {
        TaskRunner.runOnMainThread({
            // 强制关闭当前已展示的 Snackbar
            clearSnackbarData(true)
        }, TASK_NAME)
    }

    override fun tryShowPendingSnackbar() {
        TaskRunner.runOnMainThread({
            isSingleFeedReady = true
            tryShowPendingSnackbarOnMainThread()
        }, TASK_NAME)
    }

    /**
     * Data expires DATA_VALID_DURATION_MS after its timestamp, which must come from the
     * elapsedRealtime clock. For example, data stored at 10000 ms and read at 40000 ms gives 30000
     * elapsed. It is then cleared with force, which also hides the popup, and null is returned.
     */
    private fun getValidSnackbarData(): ReactivationSnackbarData? {
        val data = snackbarData ?: return null
        val elapsed = SystemClock.elapsedRealtime() - data.timestamp
        if (elapsed >= DATA_VALID_DURATION_MS) {
            clearSnackbarData(true)
            return null
        }
        return data
    }

    /**
     * Returns the top activity only if it is an AbsActivity that is resumed, not finishing and not
     * destroyed, is the main fragment activity, and sits on the checked tab. Any missing service
     * or failed check gives null.
     */
    private fun currentSingleFeedActivity(): Activity? {
        val act = BaseApplication.getInstanceLazy()
            .getAppConfig()
            ?.getTopActivity() as? AbsActivity ?: return null
        if (act.isFinishing || act.isDestroyed || !act.isResumed) return null

        val home = ServiceManager.getService(IHomeService::class.java) ?: return null
        if (!home.isMainFragmentActivity(act)) return null

        val nav = ServiceManager.getService(IMainFragmentService::class.java) ?: return null
        // tab 5 is the single-column feed
        if (nav.currentTab(act) != 5) return null

        return act
    }

    private fun tryShowPendingSnackbarOnMainThread() {
        // Only one popup shows at a time; while one is up, the pending data is kept for a later
        // try.
        if (currentPopupWindow?.isShowing == true) return

        if (!isSingleFeedReady) return

        val data = getValidSnackbarData() ?: return
        // Dropped without force, because by this point no popup is showing.
        if (ReactivationGate.isBlocked()) {
            clearSnackbarData()
            return
        }

        val activity = currentSingleFeedActivity() ?: return

        // Reaching the cap drops the pending data, so later tries will not show it either.
        val maxCount = ReactivationSnackbarSettingsModel.maxShowCount
        val shownCount = dailyRecord.getInt(DAILY_COUNT_KEY, 0)
        if (shownCount >= maxCount) {
            clearSnackbarData()
            return
        }

        // lateinit lets the dismiss callback refer to this same window. The identity check stops
        // an older window that closes late from unsetting a newer one.
        lateinit var popupWindow: ReactivationPopupWindow
        popupWindow = ReactivationPopupWindow(
            activity,
            data.content,
            PopupDismissListener(activity),
            {
                if (currentPopupWindow === popupWindow) {
                    currentPopupWindow = null
                }
            }
        )

        // If show fails, the data stays pending and no count is spent.
        if (!popupWindow.show(ReactivationSnackbarSettingsModel.showMode)) {
            return
        }

        currentPopupWindow = popupWindow
        // Counts only popups that actually showed.
        dailyRecord.putInt(DAILY_COUNT_KEY, dailyRecord.getInt(DAILY_COUNT_KEY, 0) + 1)
    }

    private fun clearSnackbarData(
        force: Boolean = false
    ) {
        snackbarData = null
        if (force) {
            // The field is unset before hide, so a dismiss callback fired by hide finds null and
            // leaves it alone.
            val stored = currentPopupWindow
            currentPopupWindow = null
            stored?.hide()
        }
    }

    private companion object {
        const val ENTER_FROM = "reactivation_snackbar"
        const val DAILY_RECORD_ID = "reactivation_snackbar"
        const val DAILY_COUNT_KEY = "shown_count"
        const val DATA_VALID_DURATION_MS = 30000L
        const val TASK_NAME = "reactivationSnackbar"
    }
}
