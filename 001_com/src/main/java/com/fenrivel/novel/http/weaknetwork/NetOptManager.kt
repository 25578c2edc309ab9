/*
 * Watches network quality and the Wi‑Fi/cellular switcher state to do two jobs: turn on a
 * request-timeout optimization once a weak-network grade has lasted long enough, and guide or
 * notify the user about moving from poor Wi‑Fi to cellular. init registers listeners on the
 * quality monitor, the switcher and the app lifecycle. A quality change posts a delayed
 * main-thread message that sets isTimeOutOptEnable, which the nested TimeoutInterceptor reads on
 * each request. Switcher state changes run through onMultiNetworkStateChanged, which picks a guide
 * dialog, a switch decision or a success toast; UI that is due while the app is in the background
 * is replayed on the next foreground entry. Last-shown times and counts kept in SharedPreferences
 * let the dialog and the toast each appear at most once per day and three times in total.
 */
package com.fenrivel.novel.http.weaknetwork

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import analytics.AutoSwitchNetworkTracker
import app.config.ActivityStack
import app.ensure.ErrorReporter
import app.mainthread.MainThreadRunner
import app.network.response.Logger2
import app.network.response.NetworkObnoRix
import app.network.response.ToastUtils
import app.runtime.DayUtils
import app.runtime.getTopActivity
import servicelocator.ServiceLocator
import app.task.TaskScheduler
import preference.PreferenceUtils
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTWiFiCellSwitcher
import com.bytedance.ttnet.http.RequestContext
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.api.http.weaknetwork.INetOptManager
import com.fenrivel.novel.feature.download.IDownload
import com.fenrivel.novel.ssconfig.settings.TimeoutOptV385Model
import com.fenrivel.novel.ssconfig.settings.WifiSwitchToNetworkV370Model
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A manager of some strategies of network optimization, such as:
 * 1、to guide users open WIFI2LTE
 * 2、urgent request timeout auto-adaptation
 */
class NetOptManager : INetOptManager {

    companion object {
        private const val TAG = "WeakNetOptManager"
        /**
         * What code of the delayed weak-grade message; init removes pending messages by this code
         * when quality recovers.
         */
        private const val WEAK_NET_GRADE_CHANGED = 1001

        /**
         * Keys in the "network_opt" preferences: the user's own WIFI2LTE switch, then the count
         * and last time for the toast and for the guide dialog, which the daily caps read.
         */
        private const val WIFI_LTE_LOCAL_SWITCH = "wifi_lte_local_switch"
        private const val WIFI_LTE_TOAST_DISPLAY_COUNT = "wifi_lte_toast_display_count"
        private const val WIFI_LTE_LAST_TOAST_TIME = "wifi_lte_last_toast_time"
        private const val WIFI_LTE_GUIDE_DISPLAY_COUNT = "wifi_lte_guide_display_count"
        private const val WIFI_LTE_LAST_GUIDE_TIME = "wifi_lte_last_guide_time"
    }

    /**
     * Experiment vid captured each time a new weak grade arrives; it keeps its last value after
     * quality recovers.
     */
    var timeoutOptV385Vid : String? = null
    /**
     * Last grade seen; it starts at 0, so a first callback with grade 0 does not count as a
     * change.
     */
    private var lastNetworkQualityType = 0
    private var isTimeOutOptEnable = false
    /**
     * Starts at DEFAULT_CELLULAR, so startMultiNetworkMachine does nothing until a STOPPED state
     * has been recorded.
     */
    private var currentMultiNetworkState = TTWiFiCellSwitcher.State.DEFAULT_CELLULAR
    /**
     * Pending flags, set while the app is in the background and cleared by appLifecycleCallback
     * once it has shown the matching UI.
     */
    private val needShowWifiLteToast = AtomicBoolean(false)
    private val needShowWifiLteDialog = AtomicBoolean(false)

    private val reporter = AutoSwitchNetworkTracker()

    private val sp: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PreferenceUtils.getPrefs(BaseApplication.context, "network_opt")
    }

    private fun isDownloading(): Boolean {
        return ServiceLocator.get(IDownload::class.java).isDownloading()
    }

    /**
     * Runs on the main looper. Because the message arrives only after gradeDelayTime, the
     * optimization turns on only if no non-weak grade removed it first, and isEnabled is read
     * again on delivery.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WEAK_NET_GRADE_CHANGED -> {
                    isTimeOutOptEnable = TimeoutOptV385Model.get().isEnabled()
                    Logger2.info(TAG, "handleMessage WEAK_NET_GRADE_CHANGED" +
                            " > isTimeOutOptEnable=$isTimeOutOptEnable")
                }
            }
        }
    }

    override fun closeMultiNetworkMachine() {
        Logger2.info(TAG, "closeMultiNetworkMachine")
        notifySwitchToMultiNetwork(false)
    }

    /**
     * Checks the daily and total cap first, then shows the dialog now or marks it for the next
     * foreground entry.
     */
    private fun guideUserSwitch() {
        if (!checkAllowShowGuideUser()) {
            return
        }
        if (ActivityStack.appLifecycleHolder.isForeground()) {
            showGuideDialog()
        } else {
            needShowWifiLteDialog.set(true)
        }
    }

    private fun showGuideDialog() {
        MainThreadRunner.post(TaskScheduler.getDefault(), "showGuideDialog") {
            Logger2.info(TAG, "showGuideDialog")
            // Without a top activity the post returns before the time and count are written, so
            // the cap is not used up.
            val activity = getTopActivity() ?: return@post
            val dialog = GuideDialogBuilder(activity)
                .setFirstCallback(GuideDialogFirstCallback(this))
                .setSecondCallback(GuideDialogSecondCallback(this))
                .setThirdCallback(GuideDialogThirdCallback(this))
            dialog.show()
            reporter.reportPopupShow()
            sp.edit().putLong(WIFI_LTE_LAST_GUIDE_TIME, System.currentTimeMillis()).apply()
            // Read then increment: with a stored count of 2 the new count is 3, after which
            // checkAllowShowGuideUser refuses.
            val displayCount = sp.getInt(WIFI_LTE_GUIDE_DISPLAY_COUNT, 0)
            sp.edit().putInt(WIFI_LTE_GUIDE_DISPLAY_COUNT, displayCount + 1).apply()
        }
    }

    private val appLifecycleCallback = object : ActivityStack.AppLifecycleListener {
        // The toast wins. If both flags are set, only the toast is shown and the dialog flag stays
        // set for a later foreground entry. If the state has left WIFI_WITH_CELLULAR_TRANS_DATA,
        // the toast flag stays set and the dialog check runs instead.
        override fun onEnterForeground() {
            if (currentMultiNetworkState == TTWiFiCellSwitcher.State.WIFI_WITH_CELLULAR_TRANS_DATA &&
                needShowWifiLteToast.get()) {
                showWifiSwitchToNetToast()
                needShowWifiLteToast.set(false)
            } else if (needShowWifiLteDialog.get()) {
                showGuideDialog()
                needShowWifiLteDialog.set(false)
            }
        }

        override fun onEnterBackground() {

        }
    }

    /**
     * A stored user choice wins; until one is stored, the remote config default decides.
     */
    override fun isLocalWifiLteSettingEnable(): Boolean {
        return sp.getBoolean(WIFI_LTE_LOCAL_SWITCH, WifiSwitchToNetworkV370Model.get().isDefaultEnable())
    }

    override fun setLocalWifiLteSettingEnable(enable: Boolean) {
        sp.edit().putBoolean(WIFI_LTE_LOCAL_SWITCH, enable).apply()
    }

    fun init() {
        NetworkObnoRix.getInstance().addListener(object : NetworkObnoRix.Listener {
            override fun onQualityChanged(endpoint: Int) {
                // Acts only when the grade changes; repeated reports of the same grade are
                // ignored.
                if (lastNetworkQualityType != endpoint) {
                    if (NetworkObnoRix.getInstance().isWeakNetGrade(endpoint)) {
                        timeoutOptV385Vid = TimeoutOptV385Model.get().vid
                        // Example: a weak grade with gradeDelayTime 3000 makes isTimeOutOptEnable
                        // true about 3 s later, unless a non-weak grade arrives first. A change
                        // between two weak grades posts a second message without cancelling the
                        // first.
                        if (TimeoutOptV385Model.get().isEnabled()) {
                            val message = Message.obtain()
                            message.what = WEAK_NET_GRADE_CHANGED
                            message.arg1 = endpoint
                            handler.sendMessageDelayed(
                                message,
                                TimeoutOptV385Model.get().gradeDelayTime
                            )
                        }
                        Logger2.info(TAG, "onWeakNetGradeChanged > grade = $endpoint, timeout abtest=${TimeoutOptV385Model.get().isEnabled()}" +
                                " gradDelayTime=${TimeoutOptV385Model.get().gradeDelayTime}")
                    } else {
                        Logger2.warn(TAG, "onWeakNetGradeChanged > grade = $endpoint")
                        // Recovery cancels any pending enable and turns the optimization off at
                        // once.
                        handler.removeMessages(WEAK_NET_GRADE_CHANGED)
                        isTimeOutOptEnable = false
                    }
                }
                // Updated on every callback, changed or not.
                lastNetworkQualityType = endpoint
            }
        })
        TTWiFiCellSwitcher.inst().registerObserver(object : TTWiFiCellSwitcher.Observer {
            override fun onStateChanged(previousState: TTWiFiCellSwitcher.State?,
                                        currentState: TTWiFiCellSwitcher.State?) {
                onMultiNetworkStateChanged(previousState, currentState)
            }
        }, null)
        // Needed so that the deferred toast or dialog flags are acted on when the app returns to
        // the foreground.
        ActivityStack.appLifecycleHolder.addListener(appLifecycleCallback)
    }

    /**
     * Only acts from STOPPED and only while the WIFI2LTE experiment is on.
     */
    override fun startMultiNetworkMachine() {
        if (currentMultiNetworkState == TTWiFiCellSwitcher.State.STOPPED
            && WifiSwitchToNetworkV370Model.get().isEnable()) {
            Logger2.info(TAG, "startMultiNetworkMachine")
            notifySwitchToMultiNetwork(true)
        }
    }

    private fun checkAllowShowGuideUser(): Boolean {
        val lastGuideTime = sp.getLong(WIFI_LTE_LAST_GUIDE_TIME, 0)
        val displayCount = sp.getInt(WIFI_LTE_GUIDE_DISPLAY_COUNT, 0)
        // Example: last guide yesterday and count 2 gives true; a guide shown today, or a count of
        // 3, gives false.
        if (!DayUtils.isToday(lastGuideTime) && displayCount < 3) {
            return true
        }
        Logger2.info(TAG, "checkAllowShowGuideUser fail, isDay=${DayUtils.isToday(lastGuideTime)} " +
                "toastDisplayCount=$displayCount}")
        return false
    }

    private fun showWifiSwitchToNetToast() {
        val lastToastTime = sp.getLong(WIFI_LTE_LAST_TOAST_TIME, 0)
        // The count is read outside the post, so the stored value becomes this snapshot plus one.
        val toastDisplayCount = sp.getInt(WIFI_LTE_TOAST_DISPLAY_COUNT, 0)
        if (!DayUtils.isToday(lastToastTime) && toastDisplayCount < 3) {
            MainThreadRunner.post(TaskScheduler.getDefault(), "showWifiSwitchToNetToast") {
                ToastUtils.showToast(R.string.this_wifi_poor_switch_4g, Toast.LENGTH_LONG)
                sp.edit().putLong(WIFI_LTE_LAST_TOAST_TIME, System.currentTimeMillis()).apply()
                sp.edit().putInt(WIFI_LTE_TOAST_DISPLAY_COUNT, toastDisplayCount + 1).apply()
            }
        } else {
            Logger2.info(TAG, "showWifiSwitchToNetToast fail, isDay=${DayUtils.isToday(lastToastTime)} " +
                    "toastDisplayCount=$toastDisplayCount")
        }
    }

    private fun notifySwitchToMultiNetwork(enable: Boolean) {
        //该方法需重写 当前in-app没有该方法
        ErrorReporter.reportThrowable(IllegalAccessException("no support notifySwitchToMultiNetwork"))
    }

    /**
     * Enabling from STOPPED restarts the machine. In WAIT_USER_ALLOW_TO_CELLULAR, a request to
     * enable is turned into false while a download runs. Any other state does nothing.
     */
    private fun switchMultiNetwork(enable: Boolean) {
        if (enable && this.currentMultiNetworkState == TTWiFiCellSwitcher.State.STOPPED) {
            startMultiNetworkMachine()
        } else if (this.currentMultiNetworkState == TTWiFiCellSwitcher.State.WAIT_USER_ALLOW_TO_CELLULAR) {
            var switchEnable = enable
            if (switchEnable) {
                if (isDownloading()) {
                    if (switchEnable) {
                        Logger2.info(TAG, "switchMultiNetwork enable=false, because isDownloading!")
                    }
                    switchEnable = false
                }
            }
            Logger2.info(TAG, "switchMultiNetwork > switchEnable=$switchEnable")
            notifySwitchToMultiNetwork(switchEnable)
        }
    }

    /**
     * Created on first use, so the instance added in WIFI_WITH_CELLULAR_TRANS_DATA is the same one
     * removed on STOPPED.
     */
    private val downloadStateChangListener by lazy { DownloadStateListener(this) }

    fun onMultiNetworkStateChanged(previousState: TTWiFiCellSwitcher.State?, currentState: TTWiFiCellSwitcher.State?) {
        // Null states and callbacks outside the main process are ignored.
        if (previousState == null || currentState == null) {
            return
        }
        if (!ToolUtils.isMainProcess(BaseApplication.context)) {
            return
        }
        Logger2.info(TAG, "onMultiNetworkStateChanged > previousState=$previousState currentState=$currentState")

        if (currentState == TTWiFiCellSwitcher.State.WAIT_USER_ALLOW_TO_CELLULAR) {
            // Exposure is reported before the experiment check, so it is counted even when the
            // experiment is off.
            reporter.reportWifiLteExpose(WifiSwitchToNetworkV370Model.get().exposeValue)
        }
        if (!WifiSwitchToNetworkV370Model.get().isEnable()) {
            Logger2.info(TAG, "onMultiNetworkStateChanged fail > abtest = false")
            return
        }

        // The state is recorded only while the experiment is on; otherwise
        // currentMultiNetworkState keeps its older value, and the other methods compare against
        // that.
        currentMultiNetworkState = currentState
        if (currentState == TTWiFiCellSwitcher.State.WAIT_USER_ALLOW_TO_CELLULAR) {
            val isEnableWifiLteLocal = isLocalWifiLteSettingEnable()
            val isDownloading = isDownloading()
            Logger2.info(TAG, "currentState==TTMultiNetwork.STATE_WAIT_USER_ENABLE > isEnableWifiLteLocal=$isEnableWifiLteLocal" +
                    " isDownloading=$isDownloading")
            // Without the user's local switch the guide is shown; with it, the switch goes ahead
            // only while no download runs.
            if (!isEnableWifiLteLocal) {
                guideUserSwitch()
            } else {
                switchMultiNetwork(!isDownloading)
            }
        }else if (currentState == TTWiFiCellSwitcher.State.WIFI_WITH_CELLULAR_TRANS_DATA) {
            Logger2.info(TAG, "wifi switch network succeed!")
            // The download listener is added on each entry into this state and removed when the
            // state becomes STOPPED.
            ServiceLocator.get(IDownload::class.java).addDownloadListener(downloadStateChangListener)
            reporter.reportSwitch4gSuccess()
            if (ActivityStack.appLifecycleHolder.isForeground()) {
                showWifiSwitchToNetToast()
            } else {
                needShowWifiLteToast.set(true)
            }
        }else if (currentState == TTWiFiCellSwitcher.State.STOPPED) {
            //drop drop drop 当切换到wifi时 移除对应的下载状态监听
            try {
                ServiceLocator.get(IDownload::class.java).removeDownloadListener(downloadStateChangListener)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sets the protect timeout on requests whose path is in the configured list
     * while the weak-network timeout optimization is enabled.
     */
    class TimeoutInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
            val request = chain.request()
            // Needs the registered INetOptManager to be this class; any other implementation makes
            // the cast throw.
            val netOptManager = INetOptManager.getInstance() as NetOptManager
            // A null path list counts as empty, so nothing matches; matching is exact on
            // request.path.
            if (netOptManager.isTimeOutOptEnable && (TimeoutOptV385Model.get().getTimeoutPaths() ?: emptyList())
                    .contains(request.path)) {
                val extraInfo = request.extraInfo
                // Only requests whose extra info is a RequestContext get the protect timeout;
                // others go on unchanged.
                if (extraInfo is RequestContext) {
                    val requestContext = extraInfo
                    requestContext.protect_timeout =
                        TimeoutOptV385Model.get().getProtectTimeout()
                    request.extraInfo = requestContext
                    Logger2.warn(TAG, "set timeout for (${request.path}) timeoutTime=${requestContext.protect_timeout}")
                }
            }
            // Every request proceeds, whether it was changed or not.
            return chain.proceed(request)
        }
    }
}
