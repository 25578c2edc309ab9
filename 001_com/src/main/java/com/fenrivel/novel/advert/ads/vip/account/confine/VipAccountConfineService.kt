/*
 * Handles a server push telling the signed-in VIP user that their account has been taken over. It
 * parses the websocket message and drops it unless the protocol, the user id and, when the
 * experiment switch asks for it, VIP privilege all match. It then logs the user out and shows a
 * notice. An atomic flag lets only one kick-out session run at a time. Depending on app state,
 * logout runs at once, waits behind a player-exit activity callback, or is handed to an app
 * lifecycle callback; clearCallbacks removes these pending callbacks before a new session starts.
 * The dialog style follows the drama experiment group, and its text follows the protocol type.
 */
package com.fenrivel.novel.advert.ads.vip.account.confine

import app.network.response.FeatureSwitch
import common.HttpLogger
import app.ui.dialog.DialogBuilder
import app.obsavik.EventReporter
import lifecycle.AppLifecycleHolder
import android.app.Activity
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.google.gson.Gson
import com.fenrivel.novel.advert.ads.api.IVipAccountConfineService
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.user.api.IAccountDelegate
import io.reactivex.Completable
import java.util.concurrent.atomic.AtomicBoolean
import servicelocator.ServiceLocator
import common2.EventParams
import logout.LogoutDialog
import mainscheduler.SchedulerProvider

class VipAccountConfineService : IVipAccountConfineService {
    /**
     * True while no kick-out is in progress. onReceiveVipAccountKickOutMsg claims it with
     * compareAndSet(true, false); logout success or failure and dialog dismissal set it back.
     */
    private val hasFinishSession = AtomicBoolean(true)
    /**
     * The one activity callback pending for this service, either the player-exit listener or
     * ShowLogoutCallback. The old one must be unregistered or cleared before this field is
     * overwritten.
     */
    private var activityLifecycleCallback: AppLifecycleHolder.ActivityLifecycleCallback? = null
    /**
     * Set only on the background path; a later message unregisters it through clearCallbacks.
     */
    private var appLifecycleCallback: AppLifecycleHolder.AppLifecycleCallback? = null
    /**
     * The lazy initializer is unsynchronized, and the Gson instance is built on the first parse.
     */
    private val gson: Gson by lazy(LazyThreadSafetyMode.NONE) {
        Gson()
    }
    /**
     * Holds the login action from the latest message and is passed to the new-style dialog.
     * clearCallbacks nulls it, so tryLogout saves and restores it around that call.
     */
    private var toLoginFunc: (() -> Unit)? = null


    override fun onReceiveVipAccountKickOutMsg(
        msg: WsChannelMsg?,
        logoutFunc: () -> Completable,
        toLoginFunc: (() -> Unit)?
    ) {
        // Each rejection below only returns and leaves hasFinishSession untouched, so a rejected
        // message never blocks the next one.
        val kickUserMsg = parseWsMsg(msg) ?: return
        val protocolType = kickUserMsg.protocolType ?: return
        if (!isSupportedProtocolType(protocolType)) {
            HttpLogger.w(TAG, "msg protocol %s is not supported", protocolType)
            return
        }

        val param = kickUserMsg.param
        val channelUserId = param?.userId
        // The pushed user id must equal the signed-in id; a message without param or userId yields
        // null here.
        val currentUserId = IAccountDelegate.implOf().userInfo.userIdLong
        if (channelUserId != currentUserId) {
            HttpLogger.w(
                TAG,
                "msg user id: %s is not current user %s",
                channelUserId,
                currentUserId
            )
            return
        }

        // Privilege is checked only when the experiment switch enables it; otherwise any matching
        // user proceeds.
        if (FeatureSwitch.dramaExperiment.isVipPrivilegeCheckEnabled() &&
            !UserPrivilegeDelegator.hasVipPrivilege()
        ) {
            HttpLogger.w(TAG, "user doesn't have vip privilege")
            return
        }

        // Only the caller that flips the flag from true to false goes on. A duplicate push
        // arriving while logout or the dialog is still pending is dropped.
        if (hasFinishSession.compareAndSet(true, false).not()) {
            HttpLogger.i(TAG, "last kick out session is not finished yet!")
            return
        }

        // Callbacks left from an earlier background session are removed before the new login
        // action is stored, because clearCallbacks would null it.
        clearCallbacks()
        this.toLoginFunc = toLoginFunc

        if (AppLifecycleHolder.get().isForeground()) {
            // On the deferred path the flag stays claimed, so later pushes are dropped while the
            // logout waits.
            if (isDramaExperimentGroup() && isInPlayerPage()) {
                // Kick out is deferred until the user leaves the player page
                HttpLogger.i(TAG, "isForeground but in player page, defer kickout")
                reportKickUserPendingByVideo()
                registerPlayerExitListener(logoutFunc, protocolType)
            } else {
                HttpLogger.i(TAG, "isForeground, tryLogoutAndShowDialog")
                tryLogout(logoutFunc, protocolType)
            }
        } else {
            HttpLogger.i(TAG, "isBackground, tryLogoutAndShowDialog on foreground")
            // The flag is released at once, so a newer push can start its own session; that push's
            // clearCallbacks call then unregisters this callback.
            hasFinishSession.set(true)
            val callback = BackgroundLogoutCallback(this, logoutFunc, protocolType)
            AppLifecycleHolder.get().registerAppCallback(callback)
            appLifecycleCallback = callback
        }
    }

    private fun isDramaExperimentGroup(): Boolean {
        return FeatureSwitch.dramaExperiment.isInGroup()
    }

    private fun isSupportedProtocolType(protocolType: Int): Boolean {
        // Example: 601 and 104 pass, and any other value is logged and dropped.
        return protocolType == PROTOCOL_KICK_OUT_601 || protocolType == PROTOCOL_KICK_OUT_104_DRAMA
    }

    private fun shouldSkipDramaExperimentGroupCheck(protocolType: Int): Boolean {
        return protocolType == PROTOCOL_KICK_OUT_104_DRAMA
    }

    /**
     * Returns false when no activity is on top; otherwise the series service decides for the top
     * activity.
     */
    internal fun isInPlayerPage(): Boolean {
        val activity = AppLifecycleHolder.get().topActivity() ?: return false
        return ServiceLocator.get(ISeries::class.java).isSeriesSupported(activity)
    }

    private fun registerPlayerExitListener(
        logoutFunc: () -> Completable,
        protocolType: Int
    ) {
        val listener = PlayerExitListener(this, logoutFunc, protocolType)
        AppLifecycleHolder.get().registerActivityCallback(listener)
        activityLifecycleCallback = listener
    }

    private fun reportKickUserPendingByVideo() {
        EventReporter.report(REPORT_KICK_USER_PENDING_BY_VIDEO, EventParams())
    }

    /**
     * Calling logoutFunc only builds the Completable, and its work starts on subscribe; the result
     * of subscribe is not kept.
     */
    internal fun tryLogout(
        logoutFunc: () -> Completable,
        protocolType: Int
    ) {
        // The session is released as soon as logout finishes, not when the dialog closes. On
        // failure the session ends and no dialog is shown.
        // The dialog that follows needs the main thread.
        logoutFunc().observeOn(SchedulerProvider.createScheduler())
            .subscribe({
                hasFinishSession.set(true)
                HttpLogger.i(TAG, "tryLogout success")
                // The pending callbacks go first: a dialog deferred to the next activity registers its own.
                val loginFunc = toLoginFunc
                clearCallbacks()
                toLoginFunc = loginFunc
                showLogoutDialog(protocolType)
            }, {
                hasFinishSession.set(true)
                HttpLogger.e(TAG, "tryLogout error: ", it)
            })
    }

    /**
     * A dialog needs a host activity. With none on top, ShowLogoutCallback is registered and given
     * this service and the protocol so that the right text can still be chosen.
     */
    private fun showLogoutDialog(protocolType: Int) {
        val activity = AppLifecycleHolder.get().topActivity()
        if (activity != null) {
            showDialogInner(activity, protocolType)
        } else {
            HttpLogger.w(
                TAG,
                "activity is null, try to get activity after switch activity"
            )
            // Any earlier activity callback is removed before the field is overwritten, so the
            // field never loses track of a registered callback.
            activityLifecycleCallback?.let {
                AppLifecycleHolder.get().unregisterActivityCallback(it)
            }
            ShowLogoutCallback(this, protocolType).also {
                AppLifecycleHolder.get().registerActivityCallback(it)
                activityLifecycleCallback = it
            }
        }
    }

    /**
     * Example: 104 gives the drama title, while 601 or any other value gives the default title;
     * the new-style dialog uses getNewDialogTitleRes instead.
     */
    private fun getDialogTitleRes(protocolType: Int): Int {
        return when (protocolType) {
            PROTOCOL_KICK_OUT_104_DRAMA -> {
                R.string.key_step_full_novel_kick_out_dialog_title_drama
            }

            else -> {
                R.string.key_step_full_novel_kick_out_dialog_title
            }
        }
    }

    private fun getDialogContentRes(protocolType: Int): Int {
        return when (protocolType) {
            PROTOCOL_KICK_OUT_104_DRAMA -> {
                R.string.key_step_full_novel_kick_out_dialog_msg_drama
            }

            else -> {
                R.string.key_step_full_novel_kick_out_dialog_msg
            }
        }
    }

    /**
     * Only payloads tagged json, in any letter case, are parsed, and the bytes are decoded as
     * UTF-8. A null Gson result or any exception yields null, which the caller treats as a message
     * to ignore.
     */
    private fun parseWsMsg(msg: WsChannelMsg?): KickUserMsg? {
        if (msg == null || !msg.payloadType.equals("json", ignoreCase = true)) return null
        try {
            val json = String(msg.payload)
            val obj: KickUserMsg? = gson.fromJson(json, KickUserMsg::class.java)
            if (obj != null) {
                HttpLogger.i(TAG, "parseWsMsg: %s", obj)
                return obj
            }
        } catch (e: Exception) {
            HttpLogger.e(TAG, "parseWsMsg error: ", e)
        }
        return null
    }

    /**
     * Drama-group users get LogoutDialog; the others get a DialogBuilder dialog that touching
     * outside cannot close. In both, dismissal releases the session flag, and confirm opens the
     * account page with PRELOAD_TAB_HOME_BOOK_SHELF and TRIGGER_ACCOUNT_FROM_LOGOUT.
     */
    internal fun showDialogInner(activity: Activity, protocolType: Int) {
        if (isDramaExperimentGroup()) {
            showNewDialogInner(activity, protocolType)
        } else {
            DialogBuilder(activity)
                .setTitleRes(getDialogTitleRes(protocolType))
                .setMessageRes(getDialogContentRes(protocolType))
                .setCanceledOnTouchOutside2(false)
                .setOnDismissListener2 {
                    HttpLogger.done(TAG, "dialog is dismiss!")
                    hasFinishSession.set(true)
                }
                .setOnShowListener2 {
                    HttpLogger.done(TAG, "dialog is show!")
                }
                .setNegativeButtonRes(
                    R.string.key_step_common_cancel_cancce,
                    { _ -> }
                )
                .setConfirmButtonRes(
                    R.string.key_step_common_ok_submit,
                    { _ ->
                        HttpLogger.i(TAG, "dialog is confirm click!")
                        NavigationProvider.getService(activity).goAccountPage(
                            PreloadInitTabKey.PRELOAD_TAB_HOME_BOOK_SHELF,
                            TRIGGER_ACCOUNT_FROM_LOGOUT
                        )
                    }
                )
                .showDialog()
        }
    }

    /**
     * Texts are resolved from the activity's resources when shown, and toLoginFunc is passed as it
     * stands then, which may be null.
     */
    private fun showNewDialogInner(activity: Activity, protocolType: Int) {
        LogoutDialog(
            activity,
            title = activity.getString(getNewDialogTitleRes(protocolType)),
            msg = activity.getString(getNewDialogContentRes(protocolType)),
            confirmMsg = activity.getString(R.string.key_step_global_common_okForStandard),
            cancelMsg = activity.getString(R.string.key_step_global_dialog_cancel),
            toLoginFunc = toLoginFunc,
            listener = object : ILogoutDialog.ILogoutDialogExposeListener {
                override fun onExpose() {

                }

                override fun onDismissed() {
                    HttpLogger.i(TAG, "dialog is dismissed!")
                    hasFinishSession.set(true)
                }

                override fun onConfirm() {
                    HttpLogger.i(TAG, "dialog is confirm!")
                    NavigationProvider.getService(activity)
                        .goAccountPage(PreloadInitTabKey.PRELOAD_TAB_HOME_BOOK_SHELF, TRIGGER_ACCOUNT_FROM_LOGOUT)
                }
            }
        ).show()
    }

    /**
     * Example: 104 keeps the drama title, while any other protocol gets the standard-group title.
     */
    private fun getNewDialogTitleRes(protocolType: Int): Int {
        return when (protocolType) {
            PROTOCOL_KICK_OUT_104_DRAMA -> {
                R.string.key_step_full_novel_kick_out_dialog_title_drama
            }

            else -> {
                R.string.key_step_novelaz_kick_out_dialog_title_for_standard
            }
        }
    }

    private fun getNewDialogContentRes(protocolType: Int): Int {
        return when (protocolType) {
            PROTOCOL_KICK_OUT_104_DRAMA -> {
                R.string.key_step_full_novel_kick_out_dialog_msg_drama
            }

            else -> {
                R.string.key_step_novelaz_kick_out_dialog_msg_for_standard
            }
        }
    }

    /**
     * Unregisters both pending callbacks and drops the login action; a field that is already null
     * is skipped.
     */
    private fun clearCallbacks() {
        appLifecycleCallback?.let {
            AppLifecycleHolder.get().unregisterAppCallback(it)
        }
        appLifecycleCallback = null

        activityLifecycleCallback?.let {
            AppLifecycleHolder.get().unregisterActivityCallback(it)
        }
        activityLifecycleCallback = null
        toLoginFunc = null
    }

    companion object {
        private const val TAG = "VipAccountConfineService"
        /**
         * These two values are the only protocols isSupportedProtocolType accepts, and 104 also
         * selects the drama texts.
         */
        private const val PROTOCOL_KICK_OUT_601 = 601
        private const val PROTOCOL_KICK_OUT_104_DRAMA = 104
        private const val REPORT_KICK_USER_PENDING_BY_VIDEO = "kick_user_pending_by_video"
    }
}
