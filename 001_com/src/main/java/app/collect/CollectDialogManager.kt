/*
 * Decides whether to show a gender or preference-tag collection dialog on the install day, and
 * otherwise starts splash loading at once. tryShowCollectDialog checks the install day and a
 * persisted display count, then calls one of the two show methods, or runs the loading callback
 * and the shared showCallback. Each show method posts a one-second timeout message to the main
 * looper, and the dialog's show listener removes that message, raises the stored count and invokes
 * showCallback. The current dialogs are held in fields so a second show is refused while one is
 * visible, and dismissal clears them.
 */
package app.collect

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import app.obsavik.EventReporter
import app.network.response.BitnessChecker
import app.network.response.InstallDayChecker
import app.network.response.KeyValueStore
import app.network.response.Logger2
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IGenderDialogService
import com.fenrivel.novel.agegate.api.action.ISplashLoadingAction
import com.fenrivel.novel.navbar.DramaNaviBarService
import com.fenrivel.novel.navbar.api.INavBarService
import com.fenrivel.novel.preference.tag.api.IPreferenceTagDialogService
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.base.IAcctManager
import java.lang.ref.WeakReference
import service.getService
import common2.EventParams

object CollectDialogManager {
    /**
     * Returns the object itself, so every caller shares the same dialogs, counts and callback.
     */
    val instance: CollectDialogManager get() = this

    /**
     * Same as tryShowCollectDialog, except that the tab id is required.
     */
    fun tryShowCollectDialogOnTab(activity: Activity, dialogType: DialogType, isAfter: Boolean, tabId: Int) =
        tryShowCollectDialog(activity, dialogType, isAfter, tabId)

    /**
     * Set after the gender dialog is shown and cleared on dismiss; the show method's guard reads
     * it.
     */
    private var genderDialog: DramaGenderCollectDialog? = null
    private var preferenceTagDialog: Dialog? = null
    /**
     * Invoked when a dialog becomes visible, and also when tryShowCollectDialog decides not to
     * show one, so the caller hears back either way.
     */
    private var showCallback: (() -> Unit)? = null

    /**
     * Read once when the object initialises; tryShowCollectDialog only shows a dialog whose count
     * is still 0, so one recorded show rules it out on later launches.
     */
    private var genderDisplayCount = KeyValueStore.getInstance().getInt("gender_collect_dialog_display_count", 0)
    private var preferenceDisplayCount = KeyValueStore.getInstance().getInt("preference_collect_dialog_display_count", 0)


    fun tryShowCollectDialog(activity: Activity, dialogType: DialogType, isAfter: Boolean, tabId: Int? = null) {
        val localUserInfo = getService(IAcctManager::class)
        // The account's first install time is multiplied by 1000 before the day check; a missing
        // manager or a 0 value gives 0 * 1000 = 0, which selects BitnessChecker's install time
        // instead.
        val realFirstInstallTime =
            (localUserInfo?.getFirstInstallTime() ?: 0L) * 1000
        val isInstallDay = InstallDayChecker.isToday(
            if (realFirstInstallTime == 0L) BitnessChecker.getInstallTime() else realFirstInstallTime
        )

        // Starts splash loading; the gender path may run it on close or on timeout, and the
        // preference path only on timeout.
        val callback: () -> Unit = {
            startSplashLoading(activity)
        }

        when (dialogType) {
            DialogType.Gender -> {
                // Gender also needs the experiment flag; the preference-tag branch below checks
                // only the day and its count.
                if (isInstallDay && genderDisplayCount == 0 && CollectExperiment.isGenderCollectEnabled()) {
                    showGenderCollectDialog(activity, isAfter, tabId, callback) { callback() }
                } else {
                    Logger2.i("DramaGenderCollect", "tryShowGenderCollectDialog fail，isInstallDay=$isInstallDay" +
                            "（realFirstInstallTime:${getService(IAcctManager::class)?.getFirstInstallTime() ?: 0L}, localInstallTime:${BitnessChecker.getInstallTime()}, currentTimeMillis:${System.currentTimeMillis()}）" +
                            ", genderCollectDisplayCount=0")
                    // No dialog is shown, so loading starts now and showCallback still fires.
                    callback.invoke()
                    showCallback?.invoke()
                }
            }

            DialogType.PreferenceTag -> {
                if (isInstallDay && preferenceDisplayCount == 0) {
                    // Nothing in this class starts loading when the preference dialog closes; the
                    // callback runs here only through the timeout.
                    showPreferenceTagCollectDialog(activity, tabId) { callback() }
                } else {
                    Logger2.i(ServiceManager.getService(IPreferenceTagDialogService::class.java)?.getClazzTag(), "tryShowPreferenceCollectDialog fail，isInstallDay=$isInstallDay" +
                            "（realFirstInstallTime:${getService(IAcctManager::class)?.getFirstInstallTime() ?: 0L}, localInstallTime:${BitnessChecker.getInstallTime()}, currentTimeMillis:${System.currentTimeMillis()}）" +
                            ", preferenceCollectDisplayCount=0")
                    callback.invoke()
                    (showCallback?.invoke())
                }
            }
        }
    }

    fun showGenderCollectDialog(
        activity: Activity,
        isAfter: Boolean,
        tabId: Int?,
        startLoading: () -> Unit,
        timeoutFunc: () -> Unit
    ) {
        // Refuses a second show while the stored gender dialog is visible.
        if (genderDialog?.isShowing == true) {
            Logger2.i("DramaGenderCollect", "showGenderCollectDialog fail, already GenderCollectDialog is Showing!")
            return
        }
        val enterFrom = if (isAfter) "after_launch" else "first_launch"

        val dialog = DramaGenderCollectDialog(
            activity,
            isAfter = isAfter,
            enterFrom = enterFrom,
            tabId = ServiceManager.getService(IGenderDialogService::class.java).transferTabIdToEnterFrom(tabId)
        ).apply {
            setCollectListener(object : IDramaGenderCollectDialogListener {
                override fun onPreClosed(gender: NovelGender, isSkipAction: Boolean) {
                    // A skip does not save the gender. On the splash (not the after-launch path) the
                    // close, a skip too, starts its loading.
                    if (!isSkipAction) {
                        updateGender(gender)
                    }
                    // Only the first-launch path starts loading on close, and that includes a
                    // skip.
                    if (!isAfter) {
                        startLoading.invoke()
                    }
                }

                override fun onPreShow() {}

            })
        }

        // The handler callback reaches the dialog only through a weak reference, so the delayed
        // message does not hold it strongly.
        val weakReference = WeakReference(dialog)
        val timeoutHandler = Handler(Looper.getMainLooper(),
            TimeoutHandlerCallback(weakReference, { timeoutFunc() }, "DramaGenderCollect")
        )

        // Cancelled once the dialog shows; otherwise the timeout callback runs after one second.
        timeoutHandler.sendEmptyMessageDelayed(11112222, 1000)

        dialog.setOnShowListener {
            // Removes the pending timeout so timeoutFunc does not also run once the dialog is
            // visible.
            onGenderDialogShown(timeoutHandler)
        }
        dialog.setOnDismissListener {
            // Clearing the field lets a later call pass the guard above.
            onGenderDialogDismissed()
        }

        dialog.show()
        genderDialog = dialog
    }

    fun showPreferenceTagCollectDialog(activity: Activity, tabId: Int?, timeoutFunc: () -> Unit) {
        val clazzTag = ServiceManager.getService(IPreferenceTagDialogService::class.java)?.getClazzTag()
        if (preferenceTagDialog != null && preferenceTagDialog?.isShowing == true) {
            Logger2.i(clazzTag, "showPreferenceTagCollectDialog fail, already PreferenceTagCollectDialog is Showing!")
            return
        }
        ServiceManager.getService(IPreferenceTagDialogService::class.java)?.setCurrentTab(tabId)
        // If the service or createDialog gives null, every dialog?. call below is skipped, yet the
        // timeout message is still posted.
        preferenceTagDialog = ServiceManager.getService(IPreferenceTagDialogService::class.java)?.createDialog(activity, tabId)

        val dialog = preferenceTagDialog
        val weakReference = WeakReference(dialog)
        val timeoutHandler = Handler(Looper.getMainLooper(),
            TimeoutHandlerCallback(weakReference, { timeoutFunc() }, clazzTag)
        )
        timeoutHandler.sendEmptyMessageDelayed(11112222, 1000L)

        dialog?.setOnShowListener {
            handlePreferenceDialogShown(clazzTag, timeoutHandler)
        }

        dialog?.setOnDismissListener {
            onPreferenceDialogDismissed()
        }

        // May not show at all when the config flag forbids it; then the timeout message stays and
        // timeoutFunc runs after a second.
        dialog?.showIfAllowed()
        preferenceTagDialog = dialog
        val eventParams = EventParams().apply {
            // Maps 1, 0 and 4 to tab names; any other id, or null, is reported with a null
            // tab_name.
            val tabName = when (tabId) {
                1 -> "discover"
                0 -> "library"
                4 -> "my"
                else -> null
            }
            put("tab_name", tabName)
        }
        // Reported after the show attempt whether or not the dialog became visible.
        EventReporter.report("show_category_preference_page", eventParams)
    }

    private fun onGenderDialogShown(handler: Handler) {
        Logger2.i("DramaGenderCollect", "GenderCollectDialog showed!")
        // Removing the message first keeps the timeout from firing after the dialog is already
        // shown.
        handler.removeMessages(11112222)
        CollectExperiment.onGenderCollectShown()
        incrementGenderDisplayCount()
        showCallback?.invoke()
    }

    private fun onGenderDialogDismissed() {
        genderDialog = null
    }

    private fun handlePreferenceDialogShown(tag: String?, handler: Handler) {
        Logger2.i(tag, "showPreferenceTagCollectDialog showed!")
        handler.removeMessages(11112222)
        showCallback?.invoke()
        incrementPreferenceDisplayCount()
    }

    private fun onPreferenceDialogDismissed() {
        preferenceTagDialog = null
    }

    private fun updateGender(gender: NovelGender) {
        IAccountDelegate.getInstance().updateUserPreferGender(gender, null, true)
    }

    private fun incrementGenderDisplayCount() {
        // Prefix increment updates the field before writing, so a count of 0 becomes 1 in memory
        // and in the store.
        KeyValueStore.getInstance().putInt("gender_collect_dialog_display_count", ++genderDisplayCount)
    }

    private fun incrementPreferenceDisplayCount() {
        KeyValueStore.getInstance().putInt("preference_collect_dialog_display_count", ++preferenceDisplayCount)
    }

    private fun startSplashLoading(activity: Activity) {
        ServiceManager.getService(ISplashLoadingAction::class.java)?.startLoading(activity)
    }

    fun setShowCallback(showCallback: (() -> Unit)?) {
        this.showCallback = showCallback
    }

    private fun Dialog.showIfAllowed() {
        if (AppConfig.ConfigHolder.ConfigFlags.canShowDialog()) {
            this.showWithNavBar()
        }
    }

    enum class DialogType {
        Gender,
        PreferenceTag
    }

    /**
     * The nav-bar hook runs only if the dialog is not already showing and the service is a
     * DramaNaviBarService; show is called in every case.
     */
    fun Dialog.showWithNavBar() {
        if (!this.isShowing) {
            val navBarService = ServiceManager.getService(INavBarService::class.java)
            if (navBarService is DramaNaviBarService) {
                navBarService.beforeDialogShow(this)
            }
        }
        this.show()
    }
}
