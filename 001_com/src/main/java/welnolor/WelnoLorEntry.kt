/*
 * Inserts an entry view into the activity that shows an ad, and closes that activity when the
 * user's privileges change. Before an ad shows, markBeforeAdShow registers an activity listener
 * for qualifying ad sources. Once insertVipEntryViewForAd confirms the ad and a qualifying
 * activity has resumed, tryInsertEntry inserts the view into the top activity's decor view once
 * and starts listening for privilege changes. A privilege change finishes the ad activity if it is
 * still on top, and markAdFailedOrDismiss resets the flags and removes both listeners.
 */
package welnolor

import adcallback.AdEntryCallback
import android.app.Activity
import android.view.ViewGroup
import app.config.ActivityStack
import app.config.ActivityTracker
import app.config.ActivityTracker.ActivityChangeListener
import app.network.response.Logger2
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.ssconfig.settings.v544.AdNovalinkVipEntryV544Model
import java.lang.ref.WeakReference
import privilege.PrivilegeListener
import privilege.UserInfoModel

abstract class WelnoLorEntry(private val logTag: String) : AdEntryCallback {
    var adSource: String? = null
        private set
    /**
     * Set when a qualifying activity resumes, and cleared when the ad activity stops or is
     * destroyed. Insertion needs this flag and adShown together.
     */
    private var activityChanged = false
    /**
     * Keeps the entry view from being inserted more than once per ad. Only markAdFailedOrDismiss
     * resets it.
     */
    private var hasInsert = false
    private var adShown = false
    /**
     * Held weakly so the entry does not keep the ad activity alive. It is compared by identity to
     * recognise that activity's stop and destroy.
     */
    private var adActivityRef: WeakReference<Activity>? = null
    open val showTimesLeft: Int
        get() = Int.MAX_VALUE
    open val supportsNovalinkVipEntry: Boolean
        get() = false

    /**
     * The same lazily created instance is passed to both addListener and removeListener, so
     * removal finds it.
     */
    private val activityChangeListener: ActivityChangeListener by lazy(LazyThreadSafetyMode.NONE) {
        ActivityObserver(this)
    }
    private val privilegeChangeListener = PrivilegeObserver(this)

    private class ActivityObserver(
        private val entry: WelnoLorEntry
    ) : ActivityChangeListener {
        // The tracker tells only of a new top activity: the new one has resumed, and the old one
        // is stopped, or destroyed when it is finishing.
        override fun onActivityChanged(old: Activity?, new: Activity?) {
            // The new activity is handled first. If the old top was the ad activity, its stop then
            // clears activityChanged after the resume may have set it.
            new?.let { onActivityResumed(it) }
            old?.let { if (it.isFinishing) onActivityDestroyed(it) else onActivityStopped(it) }
        }

        fun onActivityResumed(activity: Activity) {
            // By default AbsActivity subclasses are skipped, so only activities outside that base
            // class can host the entry.
            if (!entry.canInsertInCurrentActivity(activity)) {
                return
            }
            Logger2.log(
                "WelnoLorEntry",
                "${entry.logTag}.onActivityResumed, activity: %s, ad: %s",
                activity,
                entry
            )
            entry.activityChanged = true
            entry.tryInsertEntry()
        }

        fun onActivityStopped(activity: Activity) {
            Logger2.log(
                "WelnoLorEntry",
                "${entry.logTag}.onActivityStopped, activity: %s, ad: %s",
                activity,
                entry
            )
            // Stops of other activities are ignored; only the activity holding the entry clears
            // the flag.
            if (entry.adActivityRef?.get() === activity) {
                entry.activityChanged = false
            }
        }

        fun onActivityDestroyed(activity: Activity) {
            if (entry.adActivityRef?.get() === activity) {
                // Here this is the lazy listener instance that was added, so the observer removes
                // itself.
                ActivityTracker.removeListener(this)
                Logger2.log(
                    "WelnoLorEntry",
                    "${entry.logTag}.onActivityDestroyed, activity: %s, ad: %s",
                    activity,
                    entry
                )
                entry.activityChanged = false
            }
        }
    }

    private class PrivilegeObserver(
        private val entry: WelnoLorEntry
    ) : PrivilegeListener {
        override fun onPrivilegeChanged(info: UserInfoModel) {
            // An empty user id exits the ad but does not unregister the listener here.
            // markAdFailedOrDismiss unregisters it when isEnable() is true.
            if (info.userId.isEmpty()) {
                Logger2.log(
                    "WelnoLorEntry",
                    "${entry.logTag}.onPrivilegeChanged, userId empty"
                )
                entry.tryExitAd()
            } else if (info.privilegeInfo.isVip && info.privilegeInfo.isNovelVip) {
                Logger2.log(
                    "WelnoLorEntry",
                    "${entry.logTag}.onPrivilegeChanged, is novel vip"
                )
                UserPrivilegeDelegator.unRegisterPrivilegeListener(this)
                entry.tryExitAd()
            }
        }
    }

    open fun markAdFailedOrDismiss() {
        adSource = null
        Logger2.log(
            "WelnoLorEntry",
            "${logTag}.markAdFailedOrDismiss"
        )
        // When isEnable() is false, only adSource is cleared, and the listeners and flags are
        // kept.
        if (isEnable()) {
            ActivityTracker.removeListener(activityChangeListener)
            UserPrivilegeDelegator.unRegisterPrivilegeListener(privilegeChangeListener)
            hasInsert = false
            adShown = false
            activityChanged = false
        }
    }

    private fun tryInsertEntry() {
        // Whichever comes last, insertVipEntryViewForAd or onActivityResumed, triggers the
        // insertion.
        if (isEnable() && activityChanged && !hasInsert) {
            if (adShown) {
                // Takes the current top of the activity stack, not the activity passed to
                // onActivityResumed.
                adActivityRef = WeakReference(ActivityStack.getInstance().getTopActivity())
                Logger2.log(
                    "WelnoLorEntry",
                    "${logTag}.tryInsertEntry, activity: %s",
                    adActivityRef?.get()
                )
                adActivityRef?.get()?.apply activity@{
                    (window.decorView as? ViewGroup)?.apply {
                        insertEntryView(this@activity, this)
                        UserPrivilegeDelegator.registerPrivilegeListener(privilegeChangeListener)
                    }
                    // Set whenever the activity is still referenced, whether or not the decor view
                    // was a ViewGroup.
                    hasInsert = true
                }
            }
        }
    }

    fun tryExitAd() {
        Logger2.log(
            "WelnoLorEntry",
            "${logTag}.exitAd, activity: %s",
            adActivityRef?.get()
        )
        val activity = ActivityStack.getInstance().getTopActivity()
        // Acts only when the ad activity is still on top. Otherwise nothing is finished and the
        // state is kept.
        if (activity == adActivityRef?.get()) {
            adActivityRef?.get()?.apply {
                this.finish()
                markAdFailedOrDismiss()
            }
        }
    }

    open fun canInsertInCurrentActivity(activity: Activity?): Boolean {
        return activity !is AbsActivity
    }

    abstract fun insertEntryView(activity: Activity, container: ViewGroup)

    open fun recordEntryShow() {}

    private fun isLegacyTargetAdn(adn: String?): Boolean {
        return adn == insertTargetAdnName
    }

    private fun shouldObserveAdActivity(adn: String?): Boolean {
        // Observes the legacy target adn, or "ttlink" when the subclass supports the Novalink VIP
        // entry.
        return isLegacyTargetAdn(adn) ||
                (supportsNovalinkVipEntry && adn == "ttlink")
    }

    private fun shouldInsertVipEntry(adn: String?): Boolean {
        return when {
            isLegacyTargetAdn(adn) -> true
            // The remote config is read when the ad is shown, so a ttlink ad can be observed yet
            // never get the entry.
            supportsNovalinkVipEntry && adn == "ttlink" ->
                AdNovalinkVipEntryV544Model.getConfig().isEnabled()
            else -> false
        }
    }

    open fun insertVipEntryViewForAd(adn: String?) {
        if (isEnable() && shouldInsertVipEntry(adn)) {
            adSource = adn
            adShown = true
            Logger2.log(
                "WelnoLorEntry",
                "${logTag}.insertVipEntryViewForAd, activityChanged: %s",
                activityChanged
            )
            tryInsertEntry()
        } else {
            Logger2.log(
                "WelnoLorEntry",
                "${logTag}.insertVipEntryViewForAd, is %s, not %s",
                adn,
                insertTargetAdnName
            )
        }
    }

    open fun markBeforeAdShow(adn: String?) {
        // Clears the source of any previous ad before the listener is registered for this one.
        adSource = null
        Logger2.log(
            "WelnoLorEntry",
            "${logTag}.markBeforeAdShow, adn: %s, enable: %s",
            adn,
            isEnable()
        )
        if (isEnable() && shouldObserveAdActivity(adn)) {
            ActivityTracker.addListener(activityChangeListener)
        }
    }
}
