/*
 * Tracks app launches and sessions, and reports one launch_reason event per foreground session.
 * start marks the cold start as pending and registers activity callbacks. onBackground ends the
 * session with a new id and marks the next foreground as pending, and onForeground consumes that
 * pending flag and reports. Between reports, entry points such as onPushLaunch, updateSchemeUrl
 * and the update methods fill volatile fields, which reportLaunchReason reads to resolve the
 * trigger and scene and then clears.
 */
package app.obsavik

import android.net.Uri
import android.os.SystemClock
import com.fenrivel.baselib.sync.AppContextDelegator
import common2.EventParams
import app.visibility.AppInstallChecker
import app.network.response.KeyValueStore
import app.upgrade.UpgradeChecker
import org.json.JSONObject
import java.util.Calendar
import java.util.UUID

class LaunchTracker private constructor() {

    companion object {
        /**
         * One shared tracker, created on first access under a lock.
         */
        val instance: LaunchTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LaunchTracker()
        }
    }

    @Volatile private var defaultLaunchType = "icon"

    @Volatile private var launchTrigger: String? = null
    @Volatile private var campaign: String? = null
    @Volatile private var widgetSource: String? = null
    @Volatile private var launchUrl: String? = null
    @Volatile private var schemeUrl: String? = null
    @Volatile private var pushId: String? = null

    @Volatile private var sessionPending = false

    @Volatile private var isBackground = 0

    @Volatile private var foregroundTime: Long = 0

    @Volatile private var backgroundDuration: Long = 0

    @Volatile private var pendingEvent: PendingEvent? = null

    /**
     * Generated lazily with double-checked locking, so concurrent first reads get the same id.
     * resetSession replaces it directly.
     */
    @Volatile var sessionId: String? = null
        get() {
            if (field == null) {
                synchronized(this) {
                    if (field == null) {
                        field = generateSessionId()
                    }
                }
            }
            return field
        }
        private set

    /**
     * Clearing launchScene makes getLaunchScene fall back to resolving from the current launch
     * fields until the next report.
     */
    fun resetSession() {
        sessionId = generateSessionId()
        launchScene = null
    }

    @Volatile private var startTimeCache: Long? = null
    /**
     * Kept in memory only, so the upgrade flag is reported as 1 at most once per process.
     */
    private var firstLaunchReported = false
    private fun generateSessionId(): String = UUID.randomUUID().toString()

    fun clearPendingEvent() {
        pendingEvent = null
    }

    /** Called once at app start: the cold start is the first pending session, then activities are followed. */
    fun start() {
        // Only the first call proceeds. Later calls return without registering the callbacks
        // again.
        if (launchState != LaunchState.NotStart) return
        launchState = LaunchState.Started
        isColdStart = true
        sessionPending = true
        AppContextDelegator.application.registerActivityLifecycleCallbacks(activityCallback)
    }

    /** The last started activity stopped: the next foreground is a new session. */
    internal fun onBackground() {
        isColdStart = false
        foregroundTime = 0
        // Recorded with elapsedRealtime, the same clock onForeground uses, so the measured gap is
        // not affected by wall-clock changes.
        backgroundStart = SystemClock.elapsedRealtime()
        resetSession()
        sessionPending = true
    }

    @Volatile private var backgroundStart: Long = 0

    fun onForeground() {
        var noclockPending = false
        // The check-and-clear of sessionPending is locked, so only one caller reports per pending
        // session, and the report itself runs outside the lock. Example: a backgroundStart of
        // 10000 and a foreground at 25000 give a backgroundDuration of 15000 ms. On a cold start
        // the duration is left as it was.
        synchronized(this) {
            if (sessionPending) {
                sessionPending = false
                noclockPending = true
                foregroundTime = SystemClock.elapsedRealtime()
                if (!isColdStart) backgroundDuration = foregroundTime - backgroundStart
            }
        }
        if (noclockPending) {
            reportLaunchReason()
        }
    }

    /**
     * Sets the trigger outright and replaces any earlier one, unlike updateSchemeUrl, which only
     * fills an empty trigger.
     */
    fun onWidgetLaunch() {
        launchTrigger = "widget"
        setDefaultLaunchType("widget")
    }

    fun onPushLaunch() {
        launchTrigger = "push"
        setDefaultLaunchType("push")
    }

    fun onQuickEntranceLaunch() {
        launchTrigger = "quick_entrance"
        setDefaultLaunchType("quick_entrance")
    }

    @Volatile private var isDataReady = false

    @Volatile private var isReported: Boolean = false

    @Volatile private var launchScene: String? = null

    /**
     * Before the first report, or after resetSession, the scene is computed from the fields
     * gathered so far. A missing trigger is treated as organic, which maps to icon.
     */
    fun getLaunchScene(): String {
        return launchScene ?: resolveLaunchTrigger(
            launchTrigger ?: "organic",
            campaign,
            widgetSource,
            launchUrl,
            schemeUrl,
        )
    }

    @Volatile private var isColdStart: Boolean = false

    @Volatile private var launchState: LaunchState = LaunchState.NotStart

    private val lifecycleListener = LifecycleListener(this)
    private val activityCallback = ActivityCallback(this)

    /** Once set, the default launch type can no longer be changed. */
    @Volatile private var launchTypeLocked = false

    /**
     * Clears only the per-launch inputs. sessionId, launchScene and the pending-session flag are
     * left as they are.
     */
    private fun resetLaunchInfo() {
        pushId = null
        pendingEvent = null
        schemeUrl = null
        launchTrigger = null
        campaign = null
        widgetSource = null
        launchUrl = null
        backgroundDuration = 0L
    }

    private fun getFirstLaunchAfterUpgradeFlag(): Int {
        if (!firstLaunchReported && UpgradeChecker.isFirstLaunchAfterUpgrade()) {
            firstLaunchReported = true
            return 1
        }
        return 0
    }

    private fun getFirstLaunchAfterInstallationFlag(): Int {
        val store = KeyValueStore.getInstance()
        // The persisted flag makes this return 1 at most once across process restarts, even if the
        // install check keeps answering true.
        if (store.getBoolean("launch_reason_first_launch_after_installation_reported", false)) {
            return 0
        }
        if (AppInstallChecker.isFirstLaunchAfterInstall()) {
            KeyValueStore.getInstance().putBoolean("launch_reason_first_launch_after_installation_reported", true)
            return 1
        }
        return 0
    }

    private fun reportLaunchReason() {
        // Reading sessionId here creates an id if none exists yet.
        val launchSessionId = sessionId
        // Each report takes the current time and caches it as the latest start time.
        val startTime = System.currentTimeMillis().also { startTimeCache = it }
        val background = isBackground
        // Must run before the stored last report time is overwritten below. Later reports on the
        // same day get 0.
        val firstSession = getFirstSessionFlag(startTime)
        val firstLaunchAfterInstallation = getFirstLaunchAfterInstallationFlag()
        val firstLaunchAfterUpgrade = getFirstLaunchAfterUpgradeFlag()
        val currentPushId = pushId
        val currentSchemeUrl = schemeUrl
        val trigger = launchTrigger ?: "organic"
        val scene = resolveLaunchTrigger(trigger, campaign, widgetSource, launchUrl, currentSchemeUrl)
        // Cached so that getLaunchScene keeps returning this scene after resetLaunchInfo clears
        // the inputs below.
        launchScene = scene
        launchscene.LaunchSceneRegistry.confirm(com.fenrivel.novel.launch.api.monitor.LaunchSceneInfo(scene, trigger))
        val duration = backgroundDuration
        val params = EventParams()
        params.put("launch_session_id", launchSessionId)
        params.put("start_time", startTime)
        params.put("is_background", background)
        params.put("is_first_session", firstSession)
        params.put("is_first_launch_after_installation", firstLaunchAfterInstallation)
        params.put("is_first_launch_after_upgrade", firstLaunchAfterUpgrade)
        if (!currentPushId.isNullOrEmpty()) {
            params.put("push_id", currentPushId)
        }
        if (!currentSchemeUrl.isNullOrEmpty()) {
            params.put("ug_launch_url", currentSchemeUrl)
            params.put("launch_url_type", getLaunchUrlType(currentSchemeUrl))
        }
        params.put("launch_trigger", trigger)
        params.put("launch_scene", scene)
        params.put("background_duration", duration)
        LaunchReporter.report("launch_reason", params)
        KeyValueStore.getInstance().putLong("launch_reason_last_report_time", startTime)
        // A saved pending event is sent only for push launches, and resetLaunchInfo below drops it
        // either way.
        if (trigger == "push") {
            val event = pendingEvent
            if (event != null) {
                LaunchReporter.reportJson(event.eventName, event.params)
            }
        }
        resetLaunchInfo()
    }

    fun updateLaunchUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            launchUrl = url
        }
    }

    fun updateCampaign(value: String?) {
        if (!value.isNullOrEmpty()) {
            campaign = value
        }
    }

    /** 1 if no launch reason was reported earlier on the same day, else 0. */
    private fun getFirstSessionFlag(time: Long): Int {
        // With no stored time, the default 0 falls on a much earlier day, so the first report ever
        // gets 1.
        return if (!isSameDay(time, KeyValueStore.getInstance().getLong("launch_reason_last_report_time", 0L))) 1 else 0
    }

    fun updatePushId(id: String?) {
        if (!id.isNullOrEmpty()) {
            pushId = id
        }
    }

    private fun setDefaultLaunchType(type: String) {
        if (launchTypeLocked) return
        synchronized(this) {
            if (!launchTypeLocked) {
                defaultLaunchType = type
            }
        }
    }

    fun updateWidgetSource(source: String?) {
        if (!source.isNullOrEmpty()) {
            widgetSource = source
        }
    }

    fun updateSchemeUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            schemeUrl = url
            // A trigger set earlier, such as push, is kept. A push launch that also brings a
            // scheme url still reports push, with the url sent as ug_launch_url.
            if (launchTrigger.isNullOrEmpty()) {
                launchTrigger = "scheme"
            }
        }
    }

    /** Picks the launch source from the scheme url's query parameters. */
    private fun getLaunchSourceFromUrl(url: String?): String {
        // A url that fails to parse or is not hierarchical, such as an opaque mailto: form, gives
        // a null uri, so each lookup is null and the result is link_direct. Example:
        // ?media_source=NONE&pid=abc skips the none value case-insensitively and returns abc.
        val uri = if (url != null) runCatching { Uri.parse(url) }.getOrNull()?.takeIf { it.isHierarchical } else null
        val mediaSource = uri?.getQueryParameter("media_source")
        if (!mediaSource.isNullOrEmpty() && !mediaSource.equals("none", ignoreCase = true)) {
            return mediaSource
        }
        val pid = uri?.getQueryParameter("pid")
        if (!pid.isNullOrEmpty()) {
            return pid
        }
        val msgTag = uri?.getQueryParameter("msg_tag")
        if (!msgTag.isNullOrEmpty()) {
            return msgTag
        }
        return "link_direct"
    }

    private fun getLaunchUrlType(url: String): String {
        // Checks run in a fixed order and the first match wins. An explicit ug_launch_category
        // beats msg_tag, then pid, then a share_from parameter, which counts even when its value
        // is empty.
        val uri = runCatching { Uri.parse(url) }.getOrNull()?.takeIf { it.isHierarchical }
        val category = uri?.getQueryParameter("ug_launch_category")
        if (!category.isNullOrEmpty()) {
            return category
        }
        if (uri?.getQueryParameter("msg_tag") == "opposearch") {
            return "oem_store_paid"
        }
        val pid = uri?.getQueryParameter("pid")
        if (pid == "CashReferralActivity") {
            return "cashreferralactivity"
        }
        if (pid == "reward_share") {
            return "reward_ug"
        }
        if (uri?.queryParameterNames?.contains("share_from") == true) {
            return "share_ug"
        }
        return "default"
    }

    fun savePendingEvent(eventName: String, params: JSONObject) {
        pendingEvent = PendingEvent(eventName, params)
    }

    /**
     * Compares calendar year, month and day in the device's default time zone. Two times a minute
     * apart on either side of local midnight count as different days.
     */
    private fun isSameDay(time: Long, otherTime: Long): Boolean {
        val calendar = Calendar.getInstance()
        val otherCalendar = Calendar.getInstance()
        calendar.timeInMillis = time
        otherCalendar.timeInMillis = otherTime
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val otherYear = otherCalendar.get(Calendar.YEAR)
        val otherMonth = otherCalendar.get(Calendar.MONTH)
        val otherDay = otherCalendar.get(Calendar.DAY_OF_MONTH)
        return year == otherYear && month == otherMonth && day == otherDay
    }

    /** Maps the launch trigger to the reported launch scene. */
    private fun resolveLaunchTrigger(
        trigger: String,
        campaign: String?,
        widgetSource: String?,
        launchUrl: String?,
        schemeUrl: String?,
    ): String {
        // Example: trigger widget with no widget source gives unknown, while organic or any other
        // unlisted trigger gives icon.
        return when (trigger) {
            "scheme" -> getLaunchSourceFromUrl(schemeUrl)
            "widget" -> widgetSource ?: "unknown"
            "push" -> campaign ?: "unknown"
            "quick_entrance" -> launchUrl ?: "unknown"
            else -> "icon"
        }
    }

}
