/*
 * Decides whether to ask the user to add a home-screen widget, then shows that prompt or asks for
 * the widget to be added directly. The gates are: not the first cold start, Android 8 (API 26) or
 * later, widget not yet placed, a per-config frequency limit, and experiment membership. Frequency
 * state is two preference keys per GuideConfig, a last-show timestamp and a show count; each
 * successful show writes both, and checkFrequency compares them with interval and max-count
 * settings. A bus subscription waits for two UG events, after which tryShowGuideAfterPopups
 * unregisters and tries the single-book guide on the main activity. Pop-task callers use
 * showDialogForPopTask instead, which reports show and finish through a callback.
 */
package app.widget.guide

import android.app.Activity
import android.content.Context
import android.os.Build
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.settings.SettingsManager
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.appwidget.guide.AddWidgetGuideDialog
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.feature.coldboot.bean.UgEvent
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.pop.task.PopShowCallback
import com.fenrivel.novel.ssconfig.settings.BookShelfWidgetFrequencyV430Model
import com.fenrivel.novel.ssconfig.settings.SingleBookWidgetFrequencyV438Model
import com.fenrivel.novel.ssconfig.settings.SingleBookWidgetV438Model
import com.fenrivel.novel.ssconfig.settings.ug.ILuckyCatSettings
import com.fenrivel.novel.ssconfig.settings.v528.MeloloVideoWatchWidgetV528Model
import popup.PopPriorityManager
import push.PushShowState
import app.runtime.getCurrentActivityOrNull
import preference.PreferenceUtils
import widgetstyle.WidgetStyle
import trace.TraceManager
import app.network.response.DisplayHelper
import app.network.response.FeatureSwitch
import app.network.response.Logger2
import widget.BookShelfWidgetSwitch
import widget.GuideConfig
import widget.WidgetRecordStore
import widget.WidgetStatReporter
import widgettype.WidgetType

class AddWidgetGuideMgr {

    companion object {
        /**
         * One shared instance, created on first access under a lock; getInstance exposes it to
         * Java callers under the name obtainInstance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AddWidgetGuideMgr()
        }

        @JvmName("obtainInstance")
        fun getInstance(): AddWidgetGuideMgr = instance

        /**
         * The GuideConfig name is appended to each key prefix, so each config keeps its own
         * timestamp and count, e.g. key_show_times_SINGLE_BOOK.
         */
        const val SP_NAME = "sp_name_app_widget"
        const val KEY_LAST_SHOW_TS = "key_last_show_ts_"
        const val KEY_SHOW_TIMES = "key_show_times_"
        /**
         * Fallback interval in days and fallback max show count, used only by the lucky cat
         * frequency check when its settings or fields are null.
         */
        const val FREQUENCY_IN_DAY = 3
        const val SHOW_TIMES = 3
        const val DAY = 24 * 3600 * 1000
    }

    /**
     * Read once, when the instance is created, and true only if both settings are enabled. In
     * tryShowWidgetGuideDialog it decides whether non-default scenes without a style are delegated
     * to PopPriorityManager.
     */
    val experimentGroupEnabled =
        MeloloVideoWatchWidgetV528Model.settings.isEnabled() && FeatureSwitch.settings.isEnabled()

    /**
     * Both flags start false and are only ever set to true here, so once both events have arrived,
     * every later call passes the wait gate.
     */
    var isUgPopupFinished = false
    var isSignInPopupFinished = false

    /**
     * Needed for onUgInfoReceived to get events; tryShowGuideAfterPopups unregisters once it goes
     * ahead.
     */
    fun registerBus() {
        BusProvider.register(this)
    }

    fun unregisterBus() {
        BusProvider.unregister(this)
    }

    /**
     * Read-only pre-check for the single-book guide. It runs the same gates as the local path of
     * tryShowWidgetGuideDialog, but has no enabled-widget or priority check and records no show.
     * The first cold start returns false without logging.
     */
    fun canShowWidgetGuide(): Boolean {
        val guideConfig: GuideConfig = GuideConfig.SINGLE_BOOK

        if (IAppWidgetMgr.getService().isFirstColdStart()) {
            return false
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, os version < 8, type = ${guideConfig.name}")
            return false
        }

        if (isWidgetExist2(guideConfig)) {
            Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, ${guideConfig.name} already exist")
            return false
        }

        if (!checkFrequency(guideConfig)) {
            Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, checkFrequency failed, type = ${guideConfig.name}")
            return false
        }

        if (!isInExperimentGroup(guideConfig)) {
            Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, out of experimental group, type = ${guideConfig.name}")
            return false
        }
        return true
    }

    /**
     * SINGLE_BOOK counts as in the group when its show count is above 0; tryShowWidgetGuideDialog
     * then maps 1 to the small widget and 2 to the big one. Any config not listed is out of the
     * group.
     */
    fun isInExperimentGroup(guideConfig: GuideConfig): Boolean {
        return when (guideConfig) {
            GuideConfig.SINGLE_BOOK -> {
                SingleBookWidgetV438Model.settings.getConfig().getShowCount() > 0
            }
            GuideConfig.BOOKSHELF -> {
                BookShelfWidgetSwitch.instance.isEnabled()
            }
            GuideConfig.LUCKY_CAT -> {
                true
            }
            else -> false
        }
    }

    /**
     * Event types are matched as plain strings, and other types are ignored. Each of the two
     * events sets its flag and retries, so the guide goes ahead on whichever event arrives second.
     */
    @Subscriber
    fun onUgInfoReceived(event: UgEvent) {
        if (event.getType() == "on_ug_popup_finished") {
            isUgPopupFinished = true
            tryShowGuideAfterPopups()
        } else if (event.getType() == "on_sign_in_popup_finished") {
            isSignInPopupFinished = true
            tryShowGuideAfterPopups()
        }
    }

    /**
     * With checkNext false, the wait for both flags is skipped. Unregistering comes before the
     * other checks, so even an early return (first cold start, no current activity, not the main
     * activity) ends event-driven retries. Nothing is shown if the main-fragment service is absent
     * or the pop task manager reports a new process.
     */
    fun tryShowGuideAfterPopups(checkNext: Boolean = true) {
        if ((isUgPopupFinished && isSignInPopupFinished) || !checkNext) {
            unregisterBus()
            if (IAppWidgetMgr.getService().isFirstColdStart()) {
                return
            }
            val activity = getCurrentActivityOrNull() ?: return
            ServiceManager.getService(IMainFragmentService::class.java)?.let {
                if (it.isMainActivity(activity)) {
                    if (!IPopTaskManager.getInstance().isInNewProcess()) {
                        tryShowWidgetGuideDialog(activity, GuideConfig.SINGLE_BOOK, WidgetScene.DEFAULT, DisplayHelper.isPad(activity))
                    }
                }
            }
        }
    }

    /**
     * After a reset, lastShowTime is 0, so the elapsed time equals the current epoch millis and
     * the interval check passes for any realistic interval; a count of 0 passes whenever the max
     * is above 0.
     */
    fun clearShowRecord(guideConfig: GuideConfig) {
        PreferenceUtils.getPreferences(BaseApplication.getContext(), SP_NAME)
            .edit()
            .putLong(KEY_LAST_SHOW_TS + guideConfig.name, 0L)
            .putInt(KEY_SHOW_TIMES + guideConfig.name, 0)
            .apply()
    }

    /**
     * Missing keys default to 0, so a config that has never been shown starts with a count of 0
     * and a timestamp of 0. Configs other than the three listed always fail.
     */
    fun checkFrequency(guideConfig: GuideConfig): Boolean {
        val sp = PreferenceUtils.getPreferences(BaseApplication.getContext(), SP_NAME)
        val lastShowTime = sp.getLong(KEY_LAST_SHOW_TS + guideConfig.name, 0L)
        val showTimes = sp.getInt(KEY_SHOW_TIMES + guideConfig.name, 0)
        return when (guideConfig) {
            GuideConfig.SINGLE_BOOK -> {
                isSingleBookFrequencyAllowed(lastShowTime, showTimes)
            }
            GuideConfig.LUCKY_CAT -> {
                isLuckyCatFrequencyAllowed(lastShowTime, showTimes)
            }
            GuideConfig.BOOKSHELF -> {
                isBookShelfFrequencyAllowed(lastShowTime, showTimes)
            }
            else -> false
        }
    }

    /**
     * The single-book guide counts as placed if either size is placed. For other configs, having
     * no widget type returns false. The casts throw ClassCastException if the service is not an
     * AppWidgetMgr.
     */
    fun isWidgetExist2(guideConfig: GuideConfig): Boolean {
        return when (guideConfig) {
            GuideConfig.SINGLE_BOOK -> (IAppWidgetMgr.getService() as AppWidgetMgr).isWidgetExist(WidgetType.SINGLE_BOOK_SMALL) || (IAppWidgetMgr.getService() as AppWidgetMgr).isWidgetExist(WidgetType.SINGLE_BOOK_BIG)
            else -> (IAppWidgetMgr.getService() as AppWidgetMgr).isWidgetExist(guideConfig.convertToAppWidgetType() ?: return false)
        }
    }

    /**
     * Both comparisons are strict. Example with a 3-day interval and max 3: shown 2 days ago gives
     * 172,800,000 ms elapsed, which is not above 259,200,000, so it is denied. Shown 4 days ago
     * with count 2, it is allowed. With count 3 it is denied whatever the time.
     */
    fun isSingleBookFrequencyAllowed(lastShowTime: Long, showTimes: Int): Boolean {
        val intervalMs = SingleBookWidgetFrequencyV438Model.settings.getConfig().getIntervalDays() * DAY
        val times = SingleBookWidgetFrequencyV438Model.settings.getConfig().getMaxTimes()
        return intervalMs < System.currentTimeMillis() - lastShowTime && showTimes < times
    }

    /**
     * A null settings object, or a null field, falls back to 3 days and 3 times.
     */
    fun isLuckyCatFrequencyAllowed(lastShowTime: Long, showTimes: Int): Boolean {
        val settings = SettingsManager.obtain(ILuckyCatSettings::class.java).getLuckyCatSettings()
        val intervalMs = (settings?.getIntervalDays() ?: FREQUENCY_IN_DAY) * DAY
        val times = settings?.getMaxTimes() ?: SHOW_TIMES
        return intervalMs < System.currentTimeMillis() - lastShowTime && showTimes < times
    }

    /**
     * Same rule as the single-book check, with limits taken from the bookshelf frequency settings.
     */
    fun isBookShelfFrequencyAllowed(lastShowTime: Long, showTimes: Int): Boolean {
        val intervalMs = BookShelfWidgetFrequencyV430Model.settings.getConfig().getIntervalDays() * DAY
        val times = BookShelfWidgetFrequencyV430Model.settings.getConfig().getMaxTimes()
        return intervalMs < System.currentTimeMillis() - lastShowTime && showTimes < times
    }

    /**
     * Entry point for the pop task queue. It runs no existence, frequency or experiment check
     * here. Every exit calls onFinish, directly on a priority conflict or through dismissal, so
     * the queue can move on.
     */
    fun showDialogForPopTask(showCallback: PopShowCallback, context: Context) {
        val guideConfig: GuideConfig = GuideConfig.SINGLE_BOOK

        if (!PopPriorityManager.isAvailable()) {
            Logger2.i("AddWidgetGuideMgr", "showAddWidgetGuideDialogForPopTask fail, priority conflict")
            showCallback.onFinish()
            return
        }

        val sp = PreferenceUtils.getPreferences(BaseApplication.getContext(), SP_NAME)
        val showTimes = sp.getInt(KEY_SHOW_TIMES + guideConfig.name, 0)
        // The show is recorded before the dialog appears, so it counts toward the frequency limit
        // even if the dialog never reaches the screen.
        sp.edit().putLong(KEY_LAST_SHOW_TS + guideConfig.name, System.currentTimeMillis())
            .putInt(KEY_SHOW_TIMES + guideConfig.name, showTimes + 1)
            .apply()

        Logger2.i("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog succeed, type = ${guideConfig.name}")
        // The variant's show count picks the widget as tryShowWidgetGuideDialog maps it: 2 is the big one
        val big = SingleBookWidgetV438Model.settings.getConfig().getShowCount() == 2
        val dialog = AddWidgetGuideDialog(if (big) WidgetType.SINGLE_BOOK_BIG else WidgetType.SINGLE_BOOK_SMALL, context)
        // Auto-dismiss is turned off, and onFinish is tied to dismissal, so the queue waits until
        // the dialog is actually closed.
        dialog.setAutoDismiss(false)
        dialog.setOnShowListener {
            showCallback.onShow()
        }
        dialog.setOnDismissListener {
            showCallback.onFinish()
        }
        dialog.show()
    }

    /**
     * Returns silently if the config has no widget type or that widget is not enabled. If
     * PopPriorityManager allows an automatic add for the type and scene, it asks the widget
     * manager to add it with source "system". On success it reports a stat and stores the time,
     * and it returns in either case without a dialog. Otherwise the guide display is handed to
     * PopPriorityManager.showGuide.
     */
    fun realShowWidgetGuideDialog(activity: Activity, guideConfig: GuideConfig, clearRecordIfNeeded: Boolean = true, isTablet: Boolean = DisplayHelper.isPad(activity), scene: WidgetScene = WidgetScene.DEFAULT) {
        val widgetType = guideConfig.convertToAppWidgetType() ?: return
        val enabled = (IAppWidgetMgr.getService() as AppWidgetMgr).getAppWidget(widgetType)?.isEnabled() ?: false
        if (!enabled) {
            Logger2.i("AddWidgetGuideMgr", "realShowWidgetGuideDialog ignored, v542 widget disabled")
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.e("AddWidgetGuideMgr", "realShowWidgetGuideDialog fail, os version < 8, type = ${guideConfig.name}")
            return
        }
        val priority = PopPriorityManager
        if (!priority.isAvailable()) {
            Logger2.i("AddWidgetGuideMgr", "realShowWidgetGuideDialog fail, priority conflict, type = ${guideConfig.name}")
            return
        }

        // Example: when auto add is allowed but the request fails, nothing is reported or
        // recorded, and no guide is shown.
        if (priority.canRequestAutoAdd(widgetType, scene)) {
            val requested = (IAppWidgetMgr.getService() as AppWidgetMgr).requestAutoAddWidget(
                widgetType,
                scene,
                isTablet,
                "system"
            )
            if (requested) {
                WidgetStatReporter.instance.report(
                    widgetType,
                    0,
                    true,
                    TraceManager.instance.getCurrent(),
                    scene,
                    "system"
                )
                WidgetRecordStore.instance.record(widgetType, System.currentTimeMillis())
            }
            return
        }
        PopPriorityManager.showGuide(activity, widgetType, scene, clearRecordIfNeeded, isTablet)
    }

    fun tryShowWidgetGuideDialog(activity: Activity, guideConfig: GuideConfig, scene: WidgetScene = WidgetScene.DEFAULT, isTablet: Boolean = DisplayHelper.isPad(activity), authorId: String? = null, style: WidgetStyle? = null) {
        Logger2.i("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog ${scene.key}")
        val appWidgetMgr = IAppWidgetMgr.getService() as AppWidgetMgr
        // 先检查小组件是否已启用
        val widgetExist = when (guideConfig) {
            GuideConfig.SINGLE_BOOK -> {
                appWidgetMgr.getAppWidget(WidgetType.SINGLE_BOOK_SMALL)?.isEnabled() == true || appWidgetMgr
                    .getAppWidget(WidgetType.SINGLE_BOOK_BIG)
                    ?.isEnabled() == true
            }
            else -> {
                // The converted type may be null here, and it is passed to getAppWidget as is.
                appWidgetMgr.getAppWidget(guideConfig.convertToAppWidgetType())?.isEnabled() == true
            }
        }
        if (!widgetExist) {
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, os version < 8, type = ${guideConfig.name}")
            return
        }

        // && binds tighter than ||, so the local path runs for the DEFAULT scene whatever the
        // experiment flag and style are, or for any scene when the experiment is off and no style
        // is given. Example: a non-default scene with the experiment on and a null style takes the
        // else branch.
        if (!experimentGroupEnabled && style == null || scene == WidgetScene.DEFAULT) {
            if (isWidgetExist2(guideConfig)) {
                Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, ${guideConfig.name} already exist")
                return
            }
            if (!checkFrequency(guideConfig)) {
                Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, checkFrequency failed, type = ${guideConfig.name}")
                return
            }
            if (!isInExperimentGroup(guideConfig)) {
                Logger2.e("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, out of experimental group, type = ${guideConfig.name}")
                return
            }

            // The log notes whether a push or a widget prompt is currently showing, to explain why
            // priority is unavailable.
            if (!PopPriorityManager.isAvailable()) {
                val state = PushShowState
                Logger2.i("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog fail, priority conflict, pushShowing=${state.isPushShowing()}, widgetShowing=${state.isWidgetShowing()}")
                return
            }

            // The count and timestamp are written before the dialog is picked, so a show count of
            // neither 1 nor 2 still uses up a show.
            val sp = PreferenceUtils.getPreferences(BaseApplication.getContext(), SP_NAME)
            val showTimes = sp.getInt(KEY_SHOW_TIMES + guideConfig.name, 0)
            sp.edit().putLong(KEY_LAST_SHOW_TS + guideConfig.name, System.currentTimeMillis())
                .putInt(KEY_SHOW_TIMES + guideConfig.name, showTimes + 1)
                .apply()

            Logger2.i("AddWidgetGuideMgr", "tryShowAddWidgetGuideDialog succeed, type = ${guideConfig.name}")
            when (guideConfig) {
                GuideConfig.SINGLE_BOOK -> {
                    when (SingleBookWidgetV438Model.settings.getConfig().getShowCount()) {
                        1 -> {
                            AddWidgetGuideDialog(WidgetType.SINGLE_BOOK_SMALL, activity).show()
                        }
                        2 -> {
                            AddWidgetGuideDialog(WidgetType.SINGLE_BOOK_BIG, activity).show()
                        }
                        else -> {}
                    }
                }
                else -> {
                    // Other configs pass only isTablet, so realShowWidgetGuideDialog uses the
                    // DEFAULT scene and clearRecordIfNeeded true, not the caller's scene.
                    realShowWidgetGuideDialog(activity, guideConfig, isTablet = isTablet)
                }
            }
        } else {
            val priority = PopPriorityManager
            // This path skips the local existence, frequency and experiment checks and passes the
            // caller's scene, author id and style on to PopPriorityManager. Nothing happens if the
            // config has no widget type.
            guideConfig.convertToAppWidgetType()?.let {
                priority.showWidgetGuide(activity, it, scene, authorId, isTablet, style)
            }
        }
    }
}
