/*
 * Decides when to show a server-configured notification popup on the home screen and keeps a show
 * history for each notification. A focus event, or the 2-second delayed check before the first
 * request, triggers one config request. The response is cached with a timestamp, then
 * checkCanShowDialog filters entries by enabled flag, home tab scene, max show count and frequency
 * rules. A match is handed to the main thread, where ShowNotifyDialogTask re-reads hasFocus,
 * curHomeTab and homeActivity before picking the avatar share dialog, the update dialog or a plain
 * popup. When nothing matches, a delayed task re-runs the check at the begin time of the next
 * disabled entry; show counts and times persist in shared preferences, while hadShowList blocks
 * repeats only in memory.
 */
package com.fenrivel.novel.notifydialog

import app.mainthread.ActionConsumer
import android.content.Context
import avatar.AvatarShareInfo
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.ads.api.AvatarShowProxy
import com.fenrivel.novel.advert.ads.api.IAvatarBorderService
import com.fenrivel.novel.home.api.IUpdateService
import com.fenrivel.novel.notifydialog.api.INotifyDialogService
import com.fenrivel.novel.rpc.model.FrequencyControlConfig
import com.fenrivel.novel.rpc.model.GetConfigRequest
import com.fenrivel.novel.rpc.model.GetConfigResponse
import com.fenrivel.novel.rpc.model.NotificationInfo
import com.fenrivel.novel.rpc.model.NotificationPopupConfig
import com.fenrivel.novel.rpc.model.NotificationType
import com.fenrivel.novel.rpc.rpc.UserApiService
import home.HomeFocusChangeEvent
import home.HomeTabChangeEvent
import com.fenrivel.novel.notifydialog.NotifyPopupDialog as PopSubManager
import preference.PreferenceUtils
import ioscheduler.IoScheduler
import service.getService
import task.NamedTask as Task
import task.TaskScheduler
import app.network.response.ApiResponseUtils
import utils.DateUtils
import utils.FileUtils
import app.network.response.JsonUtils
import app.network.response.Logger2
import java.io.File
import java.lang.ref.SoftReference

/**
 * Registers itself on the message bus when constructed, so home focus and tab events reach it for
 * as long as the instance lives.
 */
class NotifyDialogService : INotifyDialogService {

    /**
     * The plain popup owned by the service; set only in ShowNotifyDialogTask and cleared only when
     * checkPendingDialog cancels it.
     */
    private var notifyDialog: PopSubManager? = null
    /**
     * Last non-empty config from the server; null until the first accepted response and never
     * reset to null afterwards.
     */
    private var cacheConfig: NotificationPopupConfig? = null
    /**
     * JSON file under the app files directory, written by saveConfig and read by readConfig.
     */
    private val configFilePath by lazy {
        BaseApplication.getContext().filesDir.toString() + File.separator + "notifydialog.json"
    }

    /**
     * Ids shown by this instance; an id here fails findCanShowConfig until clearLocalData empties
     * the list, whatever its persisted count allows.
     */
    private val hadShowList: MutableList<String> = mutableListOf()

    /**
     * Holds the persisted show count and last show time for each id, keyed by SP_KEY_SHOW_COUNT or
     * SP_KEY_LAST_SHOW_TIME plus the id.
     */
    private val notifyDialogSp by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.getContext(), "notifydialog")
    }

    /**
     * Set by the first checkNotifyDialog so that only one startup config request is sent; volatile
     * so a write on one thread is seen by the others.
     */
    @Volatile
    private var hadInit = false
    /**
     * Home focus and tab mirrored from init and bus events; checkCanShowDialog needs focus and a
     * non-null tab before it looks at entries.
     */
    private var hasFocus = false
    private var curHomeTab: Int? = null
    /**
     * Soft reference lets the home context be reclaimed, so every reader must handle get()
     * returning null.
     */
    private var homeActivity: SoftReference<Context>? = null

    init {
        BusProvider.register(this)
    }

    /**
     * Each call builds a new task bound to this service that re-runs checkCanShowDialog once its
     * delay ends.
     */
    private fun pendingTask(): ActionConsumer<Unit> {
        return NotifyDialogPendingTask(this)
    }

    /**
     * At most one countdown is kept; checkCanShowDialog schedules a new one only when this is null
     * or done.
     */
    private var pendingTask: ActionConsumer<Unit>? = null

    /**
     * Wall-clock millis of the last accepted config; 0 means no config yet or a forced refresh,
     * both of which make validConfig false.
     */
    private var lastConfigTime = 0L

    /**
     * Cancels the queued countdown, if any, and clears the field so a later check can schedule
     * again.
     */
    private fun cancelPendingTask() {
        val oldTask = pendingTask ?: return
        TaskScheduler.getInstance().cancel(oldTask, true)
        pendingTask = null
    }

    /**
     * Parses the JSON written by saveConfig back into a config object.
     */
    private fun readConfig(): NotificationPopupConfig {
        val file = File(configFilePath)
        return JsonUtils.fromJson(
            FileUtils.readText(file), NotificationPopupConfig::class.java
        )
    }


    /**
     * Forgets every persisted count and time as well as the in-memory shown list, so every id
     * becomes eligible again; the cached config is kept.
     */
    override fun clearLocalData() {
        notifyDialogSp.edit().clear().apply()
        hadShowList.clear()
    }


    /**
     * Picks the disabled entry with the earliest begin time still in the future, used as the
     * wake-up point. beginTime is in seconds, so now is divided by 1000; an entry starting exactly
     * now is excluded.
     */
    private fun findNextConfig(): NotificationInfo? {
        val curTime = System.currentTimeMillis() / 1000
        val notificationInfoList = cacheConfig?.notificationInfoList ?: return null
        val pendingList = notificationInfoList.filter {
            !it.isEnable && it.beginTime > curTime
        }
        return pendingList.sortedWith(NotifyDialogComparator()).firstOrNull()
    }

    /**
     * Returns true when the current plain popup should block a new one, either because it is still
     * showing or because its scenes include the current tab. Otherwise it cancels that dialog,
     * drops the reference and lets the caller search again.
     */
    private fun checkPendingDialog(): Boolean {
        val dialog = notifyDialog ?: return false
        if (dialog.isShowing()) {
            Logger2.i(
                "NotifyDialogService",
                "checkCanShowDialog, dialog is showing, ${notifyDialog?.notificationInfo()?.iD}"
            )
            return true
        }
        if (containScene(dialog.notificationInfo(), curHomeTab)) {
            Logger2.i(
                "NotifyDialogService",
                "checkCanShowDialog, dialog is showing in same tab, ${notifyDialog?.notificationInfo()?.iD}"
            )
            return true
        }
        dialog.cancel()
        this.notifyDialog = null
        Logger2.i(
            "NotifyDialogService",
            "checkCanShowDialog, cancel dialog, ${dialog.notificationInfo().iD}"
        )
        return false
    }


    /**
     * Asks only for the notification popup config; the call and its callbacks run on the io
     * scheduler, so handleConfigResponse and the check it triggers run off the main thread.
     */
    private fun reqConfig() {
        Logger2.i(
            "NotifyDialogService",
            "request getConfig, curTab: $curHomeTab, hasFocus: $hasFocus"
        )
        val request = GetConfigRequest()
        //拼接头像框abKey，添加到请求中
        val abKey = getService(IAvatarBorderService::class)?.getAvatarBorderKey(homeActivity?.get())
        if (!abKey.isNullOrEmpty()) request.abSourceList = abKey
        request.requireFields = listOf("notification_popup_conf")
        UserApiService.getConfig(request)
            .subscribeOn(IoScheduler.io())
            .observeOn(IoScheduler.io())
            .subscribe({
                handleConfigResponse(it)
            }, {
                onReqConfigError(it)
            })
    }

    /**
     * Gates run in this order: config cached, context alive, home focused with a known tab, config
     * younger than five minutes, no blocking popup. A stale config sends a fresh request instead
     * of showing, and the response comes back here through onConfigUpdate.
     */
    private fun checkCanShowDialog() {
        val config = cacheConfig
        if (null == config) {
            Logger2.i("NotifyDialogService", "checkCanShowDialog, config is null")
            return
        }
        val context = homeActivity?.get()
        if (null == context) {
            Logger2.i("NotifyDialogService", "checkCanShowDialog, context is null")
            return
        }
        val curTab = curHomeTab
        if (!hasFocus || curTab == null) {
            Logger2.i(
                "NotifyDialogService",
                "checkCanShowDialog, hasFocus is false or curHomeTab is null: $curTab"
            )
            return
        }
        if (!validConfig()) {
            Logger2.i(
                "NotifyDialogService",
                "checkCanShowDialog, config is timeout, lastConfigTime: $lastConfigTime"
            )
            reqConfig()
            return
        }
        if (checkPendingDialog()) return
        val canShowConfig = findCanShowConfig(config, curTab)
        if (canShowConfig != null) {
            showDialog(context, canShowConfig, curTab)
        } else {
            // Nothing fits now, so wait for the next scheduled entry. Example: beginTime 1000 s
            // with now at 999,500 ms gives an interval of 500 ms; with no pending entry beginTime
            // counts as 0, the interval is negative and no countdown is posted.
            val nextPending = findNextConfig()
            val interval = (nextPending?.beginTime ?: 0L) * 1000 - System.currentTimeMillis()
            Logger2.d(
                "NotifyDialogService",
                "checkCanShowDialog, can not find can show config, curTab: $curTab, nextPending: ${nextPending?.iD}, interval: $interval, pendingTask: ${pendingTask != null}"
            )
            if (interval > 0) {
                // A countdown that is still waiting is left alone, so repeated checks neither
                // reset nor stack timers.
                if (pendingTask == null || pendingTask?.isDone() == true) {
                    Logger2.i(
                        "NotifyDialogService",
                        "start pending countdown interval: $interval"
                    )
                    cancelPendingTask()
                    pendingTask = pendingTask()
                    TaskScheduler.getInstance().postDelayed(pendingTask!!, interval)
                }
            }
        }
    }

    private fun showDialog(
        context: Context,
        canShowConfig: NotificationInfo,
        curTab: Int
    ) {
        // Any countdown is dropped because a show is under way; the show itself is posted to the
        // main thread, where home state is checked again.
        cancelPendingTask()
        val task = ShowNotifyDialogTask("show notify dialog", canShowConfig, this, context, curTab)
        TaskScheduler.getInstance().runOnMain(task)
    }


    /**
     * Receives home state. The first context is kept until it is reclaimed, and the show proxy is
     * registered on every call. A check runs only on a false-to-true focus change with a cached
     * config, so repeat calls with unchanged focus do not re-check.
     */
    override fun init(context: Context, hasFocus: Boolean, currentTab: Int) {
        Logger2.i(
            "NotifyDialogService",
            "init, hasFocus: $hasFocus/${this.hasFocus}, curTab: $currentTab/${curHomeTab}"
        )
        if (homeActivity?.get() == null) {
            homeActivity = SoftReference(context)
        }
        val savedHasFocus = this.hasFocus
        this.hasFocus = hasFocus
        this.curHomeTab = currentTab
        getService(IAvatarBorderService::class)?.registerShowProxy(RegisterShowProxy(this))

        if (!savedHasFocus && hasFocus && cacheConfig != null) {
            Logger2.i(
                "NotifyDialogService",
                "init home status, hasFocus: $hasFocus, curTab: $currentTab"
            )
            checkCanShowDialog()
        }
    }

    /**
     * Sends the startup config request once; every later call returns at once.
     */
    override fun checkNotifyDialog(context: Context?) {
        if (hadInit) {
            return
        }
        hadInit = true
        Logger2.i("NotifyDialogService", "checkNotifyDialog")
        reqConfig()
    }

    /**
     * Writes the config as JSON to the file that readConfig reads.
     */
    private fun saveConfig(config: NotificationPopupConfig) {
        FileUtils.writeText(JsonUtils.toJson(config), File(configFilePath))
    }

    /**
     * A response without a popup config only logs and leaves cacheConfig and lastConfigTime as
     * they were.
     */
    private fun handleConfigResponse(it: GetConfigResponse) {
        ApiResponseUtils.assertDataOk(it, false)
        val notificationPopupConfig = it.data?.notificationPopupConfig
        if (notificationPopupConfig != null) {
            onConfigUpdate(notificationPopupConfig)
        } else {
            Logger2.i(
                "NotifyDialogService",
                " reqConfig onConfigUpdate, notificationPopupConfig is null"
            )
            return
        }
    }

    /**
     * Failures are only logged; lastConfigTime is not updated, so the next check on a stale config
     * requests again.
     */
    private fun onReqConfigError(it: Throwable) {
        Logger2.e(
            "NotifyDialogService",
            "request getConfig fail, $it"
        )
        return
    }

    /**
     * An empty list is ignored and leaves the cache and stamp untouched. Otherwise the config is
     * cached and stamped, checked at once, and old preference entries are pruned on a background
     * task.
     */
    private fun onConfigUpdate(config: NotificationPopupConfig) {
        if (config.notificationInfoList.isNullOrEmpty()) {
            Logger2.i("NotifyDialogService", "onConfigUpdate, notificationInfoList is empty")
            return
        }
        // Reading the lazy property initializes the preferences before the check and the cleanup
        // task use them.
        notifyDialogSp
        lastConfigTime = System.currentTimeMillis()
        cacheConfig = config
        checkCanShowDialog()
        TaskScheduler.getInstance().runOnBackground(
            DeleteTimeoutSpTask("check delete timeout notify dialog sp", this, config)
        )
    }

    /**
     * True only while the config arrived less than VALID_CONFIG_INTERVAL ms ago. Example: stamped
     * at 1,000,000 ms, now 1,299,999 is valid and 1,300,000 is not.
     */
    private fun validConfig(): Boolean {
        return lastConfigTime > 0 && System.currentTimeMillis() - lastConfigTime < VALID_CONFIG_INTERVAL
    }


    @Subscriber
    fun onHomeFocusChange(event: HomeFocusChangeEvent) {
        // Copies tab, activity and focus from the event. Before the first request it defers by
        // 2000 ms to DelayCheckTask; several early events post several tasks, but hadInit lets
        // only the first one send a request.
        Logger2.i(
            "NotifyDialogService",
            "onHomeFocusChange: ${event.hasFocus()}, cutTab: ${event.currentTab()}"
        )
        curHomeTab = event.currentTab()
        homeActivity = event.homeActivity()
        hasFocus = event.hasFocus()
        if (hadInit) {
            checkCanShowDialog()
        } else {//延迟2秒
            val task = DelayCheckTask("delay_check_notify_dialog", this)
            TaskScheduler.getInstance().postDelayed(task, 2000)
        }
    }

    //监听首页tab切换
    @Subscriber
    fun onHomeTabChange(event: HomeTabChangeEvent) {
        // Updates tab and activity but keeps the focus flag from the last focus event or init,
        // then re-checks for the new tab.
        Logger2.i(
            "NotifyDialogService",
            "performTabChange last: ${event.lastTab()}, new: ${event.currentTab()}"
        )
        curHomeTab = event.currentTab()
        homeActivity = event.homeActivity()
        checkCanShowDialog()
    }

    /**
     * 删除超过60天的spKey
     */
    private fun deleteTimeoutSpConfig(config: NotificationPopupConfig) {
        // Removes entries only for ids missing from the server list whose last show is older than
        // TIMEOUT_SP_KEY. Ids come from count keys, taking the text after the last '#', so
        // notify_dialog_show_count#42 gives 42. An id with a count but no stored time reads 0 and
        // is treated as timed out.
        val nowMills = System.currentTimeMillis()
        val remoteIds = config.notificationInfoList?.map {
            it.iD
        }?.toSet() ?: setOf()
        val localIds = notifyDialogSp.all.keys.filter {
            it.startsWith(SP_KEY_SHOW_COUNT)
        }.mapNotNull {
            it.split("#").lastOrNull()
        }.toSet()
        val timeoutIdSet = localIds.minus(remoteIds).filter {
            nowMills - lastShowTime(it) > TIMEOUT_SP_KEY
        }
        Logger2.i(
            "NotifyDialogService",
            "deleteTimeoutSpConfig timeoutIdSet: ${timeoutIdSet.toSet()}"
        )
        timeoutIdSet.forEach {
            notifyDialogSp.edit()
                .remove(SP_KEY_SHOW_COUNT + it)
                .remove(SP_KEY_LAST_SHOW_TIME + it)
                .apply()
        }
    }


    /**
     * The show is recorded from the callback passed to the update service, not here.
     */
    private fun showUpgradeDialog(
        context: Context,
        canShowConfig: NotificationInfo
    ) {
        // 展示升级弹窗，回调中记录弹窗展示
        getService(IUpdateService::class)?.showUpdateDialog(context, canShowConfig) {
            showUpgradeDialogAction(canShowConfig)
        }
    }

    /**
     * False when the entry has no scenes or the tab is null; otherwise true if any scene value
     * equals the tab.
     */
    private fun containScene(info: NotificationInfo, integer: Int?): Boolean {
        val scenes = info.scenes ?: return false
        return scenes.any { integer != null && it.value == integer }
    }


    /**
     * Passes when there is no control config or both limits are 0. showInterval is compared
     * against elapsed milliseconds, so exactly equal passes; showInterval 3,600,000 with the last
     * show 1,000,000 ms ago fails. A never-shown id passes both rules, since lastShowInterval
     * gives Long.MAX_VALUE and the day rule returns early on time 0.
     */
    private fun meetFrequency(config: NotificationInfo, controlConfig: FrequencyControlConfig?): Boolean {
        if (controlConfig == null) return true
        val id = config.iD
        //频控
        // 距离上一次弹窗，大于频控配置中的时间间隔
        val showInterval = showInterval(controlConfig)
        //隔几个自然日
        val naturalDayInterval = naturalDayInterval(controlConfig)
        if (showInterval == 0L && naturalDayInterval == 0) return true
        val lastShowTime = lastShowInterval(id)
        //刚好卡在频控时间边界，所以只能做刚好等于通过判定
        if (showInterval > 0 && lastShowTime < showInterval) return false
        // 如果配置了【隔几自然日】频控，那么跟普通频控通过 且
        // 跟上次展示的自然日天数，是否大于等于频控自然日 则通过
        if (naturalDayInterval > 0) {
            val lastShowTimeMills = lastShowTime(id)
            if (lastShowTimeMills == 0L) return true
            val nowMills = System.currentTimeMillis()
            val interval = DateUtils.naturalDaysBetween(lastShowTimeMills, nowMills)
            if (interval < naturalDayInterval) {
                return false
            }
        }
        return true
    }

    /**
     * Records the avatar dialog show once the share dialog invokes its callback.
     */
    private fun showAvatarDialogAction(info: NotificationInfo) {
        Logger2.i("NotifyDialogService", "show avatar hint dialog, ${info.iD}")
        onDialogShow(info.iD)
    }

    private fun showUpgradeDialogAction(info: NotificationInfo) {
        Logger2.i("NotifyDialogService", "show upgrade dialog, ${info.iD}")
        if (info.notificationType == NotificationType.RecommendedUpdatePopup) {
            onDialogShow(info.iD)
        }
    }

    /**
     * Time defaults to now in wall-clock millis, the unit lastShowInterval and the day rule read
     * back.
     */
    private fun updateLastShowTime(
        id: String,
        time: Long = System.currentTimeMillis()
    ) {
        notifyDialogSp.edit().putLong(SP_KEY_LAST_SHOW_TIME + id, time).apply()
    }

    private fun updateShowCount(
        id: String,
        count: Int
    ) {
        notifyDialogSp.edit().putInt(SP_KEY_SHOW_COUNT + id, count).apply()
    }

    /**
     * Only an AbsActivity context can host the share dialog; any other context shows and records
     * nothing. avatarFrame is non-null here because ShowNotifyDialogTask calls this only when it
     * is set.
     */
    private fun showAvatarDialog(context: Context, canShowConfig: NotificationInfo) {
        val activity = context as? AbsActivity
        Logger2.i("NotifyDialogService", "show notify avatar dialog, activity = $activity")
        if (activity != null) {
            val iAvatarBorderService = getService(IAvatarBorderService::class)
            iAvatarBorderService?.showShareDialog(
                activity,
                AvatarShareInfo(
                    title = canShowConfig.title,
                    content = canShowConfig.content,
                    pictureUrl = canShowConfig.avatarFrame?.picture,
                    avatarDressId = canShowConfig.avatarFrame!!.iD
                )
            ) {
                showAvatarDialogAction(canShowConfig)
            }
        }
    }

    /**
     * Returns the first entry in list order, not begin-time order, that is enabled, not shown this
     * session, scoped to the tab, under its max count and within the frequency rules; each
     * rejection is logged with its id.
     */
    private fun findCanShowConfig(
        config: NotificationPopupConfig,
        curTab: Int
    ): NotificationInfo? {
        val notificationInfoList = config.notificationInfoList
        if (notificationInfoList.isNullOrEmpty()) {
            Logger2.i(
                "NotifyDialogService",
                "findCanShowConfig, notificationInfoList is empty"
            )
            return null
        }
        return notificationInfoList.firstOrNull { canShowConfig ->
            when {
                !canShowConfig.isEnable -> {
                    Logger2.i(
                        "NotifyDialogService",
                        "findCanShowConfig, notificationInfo is disable: ${canShowConfig.iD}"
                    )
                    false
                }

                hadShowList.contains(canShowConfig.iD) -> {
                    Logger2.i(
                        "NotifyDialogService",
                        "findCanShowConfig, hasShowed: ${canShowConfig.iD}"
                    )
                    false
                }

                !containScene(canShowConfig, curTab) -> {
                    Logger2.i(
                        "NotifyDialogService",
                        "findCanShowConfig, not containScene: ${canShowConfig.iD}"
                    )
                    false
                }

                // Example: maxShowTime 3 with a stored count of 3 rejects; a missing or
                // non-positive maxShowTime means no limit.
                maxShowCount(canShowConfig.frequencyControlConfig) <= showCount(canShowConfig.iD) -> {
                    //超过展示最大为展示次数
                    Logger2.i(
                        "NotifyDialogService",
                        "findCanShowConfig, showCount exceed: ${canShowConfig.iD}"
                    )
                    false
                }

                !meetFrequency(canShowConfig, canShowConfig.frequencyControlConfig) -> {
                    Logger2.i(
                        "NotifyDialogService",
                        "findCanShowConfig, not meetFrequency: ${canShowConfig.iD}"
                    )
                    false
                }

                else -> {
                    true
                }
            }
        }
    }

    /**
     * Keys are prefix plus id, and deleteTimeoutSpConfig depends on '#' ending each prefix to
     * recover the id. The timeout is 5,184,000,000 ms and the config lifetime 300,000 ms.
     */
    companion object {
        const val SP_KEY_SHOW_COUNT = "notify_dialog_show_count#"
        const val SP_KEY_LAST_SHOW_TIME = "notify_dialog_last_show_time#"

        // 超期时间：60天
        private val TIMEOUT_SP_KEY: Long by lazy { 60 * 24 * 60 * 60 * 1000L }

        // 配置有效期：5分钟
        private val VALID_CONFIG_INTERVAL: Int by lazy { 5 * 60 * 1000 }
    }

    /**
     * 0 when unset, which turns the interval rule off.
     */
    private fun showInterval(controlConfig: FrequencyControlConfig?): Long {
        return controlConfig?.showInterval ?: 0L
    }

    /**
     * Unset maps to 0, turning the natural day rule off; toInt narrows the configured value.
     */
    private fun naturalDayInterval(controlConfig: FrequencyControlConfig?): Int {
        return controlConfig?.naturalDayInterval?.toInt() ?: 0
    }

    /**
     * Milliseconds since the last show, or Long.MAX_VALUE when never shown so that any interval is
     * met.
     */
    private fun lastShowInterval(id: String): Long {
        if (lastShowTime(id) == 0L) {
            return Long.MAX_VALUE
        }
        return System.currentTimeMillis() - lastShowTime(id)
    }

    private fun lastShowTime(id: String): Long {
        return notifyDialogSp.getLong(SP_KEY_LAST_SHOW_TIME + id, 0)
    }

    private fun showCount(id: String): Int {
        return notifyDialogSp.getInt(
            SP_KEY_SHOW_COUNT + id, 0
        )
    }

    /**
     * Unset, zero or negative maxShowTime becomes Int.MAX_VALUE, which acts as no limit.
     */
    private fun maxShowCount(controlConfig: FrequencyControlConfig?): Int {
        var count = controlConfig?.maxShowTime ?: Int.MAX_VALUE
        if (count <= 0) {
            count = Int.MAX_VALUE
        }
        return count
    }

    /**
     * Bumps the persisted count, e.g. 2 to 3, stamps the time and blocks the id for this session;
     * shared by all three dialog kinds.
     */
    private fun onDialogShow(id: String) {
        updateShowCount(id, showCount(id) + 1)
        updateLastShowTime(id)
        hadShowList.add(id)
    }


    /**
     * Ascending by beginTime; ties compare equal, so the stable sortedWith keeps their list order.
     */
    private class NotifyDialogComparator : Comparator<NotificationInfo> {
        override fun compare(
            o1: NotificationInfo,
            o2: NotificationInfo
        ): Int {
            return if (o1.beginTime < o2.beginTime) {
                -1
            } else if (o1.beginTime > o2.beginTime) {
                1
            } else {
                0
            }
        }
    }

    // 到达下一个配置的开始时间后重新检查
    private class NotifyDialogPendingTask(
        private val service: NotifyDialogService
    ) : ActionConsumer<Unit>() {
        /**
         * Re-runs the full check, which may request config again if it went stale while waiting.
         */
        override fun run() {
            service.checkCanShowDialog()
        }
    }

    // 首页状态仍与检查时一致才展示弹窗
    private class ShowNotifyDialogTask(
        name: String,
        private val info: NotificationInfo,
        private val service: NotifyDialogService,
        private val context: Context,
        private val curTab: Int
    ) : Task(name) {
        /**
         * The avatar frame wins over the update type when both are set, and the show uses the
         * context captured when the check ran.
         */
        override fun run() {
            if (!service.hasFocus || service.curHomeTab != curTab || service.homeActivity?.get() == null) {
                return
            }
            when {
                info.avatarFrame != null -> service.showAvatarDialog(context, info)
                info.notificationType == NotificationType.RecommendedUpdatePopup ->
                    service.showUpgradeDialog(context, info)
                else -> {
                    // Only the plain popup is stored in notifyDialog, so checkPendingDialog can
                    // block or cancel it later; avatar and update dialogs are not tracked.
                    val dialog = PopSubManager(context, info)
                    service.notifyDialog = dialog
                    dialog.show()
                    service.onDialogShow(info.iD)
                }
            }
        }
    }

    private class DeleteTimeoutSpTask(
        name: String,
        private val service: NotifyDialogService,
        private val config: NotificationPopupConfig
    ) : Task(name) {
        /**
         * Posted with runOnBackground so the preference scan stays off the calling path.
         */
        override fun run() {
            service.deleteTimeoutSpConfig(config)
        }
    }

    private class DelayCheckTask(
        name: String,
        private val service: NotifyDialogService
    ) : Task(name) {
        /**
         * Reads the context at run time, since the soft reference may have been replaced or
         * cleared during the delay.
         */
        override fun run() {
            service.checkNotifyDialog(service.homeActivity?.get())
        }
    }

    // 头像框弹窗请求展示时，强制重新拉取配置后再检查
    private class RegisterShowProxy(
        private val service: NotifyDialogService
    ) : AvatarShowProxy {
        /**
         * Zeroing the stamp makes validConfig false, so once the home gates pass the check sends a
         * fresh request instead of showing from the cache.
         */
        override fun onShowRequest() {
            service.lastConfigTime = 0L
            service.checkCanShowDialog()
        }
    }
}
