package com.fenrivel.novel.feature.series.download.widget

import downloadtask.DownloadTask2
import downloadmodel.DownloadStatus
import downloadmodel.VideoModelItem
import android.content.Context
import app.obsavik.EventReporter
import app.network.response.DebugLog
import util.StorageUtils
import app.ui.dialog.DialogBuilder
import com.bytedance.common.utility.NetworkUtils
import com.belnevio.read.component.seriessdk.download.api.ISeriesDownloadService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import com.ss.ttvideoengine.Resolution
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.feature.series.download.api.ISeriesDownloadUtils
import com.fenrivel.novel.network.NetworkStatusManager
import com.fenrivel.novel.ssconfig.settings.v484.SeriesDownloadV484Model
import io.reactivex.Observable
import common2.EventParams
import servicelocator.ServiceLocator

/**
 * Implements ISeriesDownloadUtils over the ISeriesDownloadService singleton, which owns the task
 * list; this class only reads, filters and forwards to it. Building an instance registers two
 * listeners: one reports a download_end event when a task reaches COMPLETED or FAIL, the other
 * pauses all downloads when the network leaves Wi-Fi while the V484 download config is enabled.
 * checkBeforeDownload tests storage, connectivity and Wi-Fi in that order and gives its answer
 * only through confirmEvent. Lookups by video id scan a fresh copy of all tasks on each call and
 * stop at the first match.
 */
class SeriesDownloadUtils : ISeriesDownloadUtils {

    /**
     * Only changes into COMPLETED or FAIL are reported; the resolution goes out as its toString,
     * or as an empty string when the task has none.
     */
    private val downloadListener = object : ISeriesDownloadService.DownloadListener {
        override fun onDownloadStateChanged(task: DownloadTask2) {
            if (task.getStatus() == DownloadStatus.COMPLETED || task.getStatus() == DownloadStatus.FAIL) {
                reportDownloadEndEvent(
                    task.getSeriesId(),
                    task.getVideoId(),
                    task.getResolution()?.toString().orEmpty(),
                    task.getStatus().name,
                    task.getVideoSize()
                )
            }
        }
    }

    private val netWorkStatusListener = object : NetworkStatusManager.NetworkChangeListener {
        override fun onChange(
            oldNetworkStatus: NetworkStatusManager.NetworkStatus,
            networkStatus: NetworkStatusManager.NetworkStatus
        ) {
            // The this@SeriesDownloadUtils label is needed: a bare onChange here would call this
            // listener's own override and recurse without end.
            this@SeriesDownloadUtils.onChange(oldNetworkStatus, networkStatus)
        }
    }

    /**
     * Both listeners are registered as soon as an instance is built, so download-end reporting and
     * Wi-Fi pausing start with construction, not with any later call.
     */
    init {
        ISeriesDownloadService.getInstance().addListener(downloadListener)
        NetworkStatusManager.inst()
            .addNetworkStatusChangeListener(netWorkStatusListener)
    }

    companion object {
        /**
         * Counts every status other than PAUSE and FAIL as started, COMPLETED included; onChange
         * applies the same test inline.
         */
        @JvmStatic
        fun isDownloadTaskStarted(taskStatus: DownloadStatus): Boolean {
            return taskStatus != DownloadStatus.PAUSE && taskStatus != DownloadStatus.FAIL
        }
    }

    private fun getAllDownloadTasks(): MutableList<DownloadTask2> {
        // toMutableList copies the service's list, so the scans below walk a list that later
        // additions or removals in the service do not change.
        return ISeriesDownloadService.getInstance().getAllDownloadTasks().toMutableList()
    }

    override fun getWorkingTaskCount(): Int {
        // No status filter is applied, so paused or failed tasks still count here, unlike in
        // onChange.
        return ISeriesDownloadService.getInstance().getNotCompleteTasks().size
    }

    fun pauseAllVideo() {
        ISeriesDownloadService.getInstance().pauseAllDownloadTask()
    }

    fun resumeAllVideo() {
        ISeriesDownloadService.getInstance().resumeAllDownloadTask()
    }

    override fun getLeftAvailableSize(): Long {
        // The directory is fetched through ServiceLocator on every call rather than cached, so the
        // space is always measured wherever ISeries currently points.
        val downloadDirectory = ServiceLocator.get(ISeries::class.java).getDownloadDirectory()
        val leftSize: Long = StorageUtils.getAvailableSize(downloadDirectory)
        return leftSize
    }

    /**
     * Used with getNotCompletedTaskSize it yields progress, e.g. tasks of 300 and 200 with 120 and
     * 50 downloaded give 170 of 500; each method fetches the task list separately.
     */
    fun getNotCompletedTaskDownloadedSize(): Long {
        val tasks = ISeriesDownloadService.getInstance().getNotCompleteTasks()
        var downloadedSize = 0L
        tasks.forEach {
            downloadedSize += it.getDownloadedSize()
        }
        return downloadedSize
    }

    fun getNotCompletedTaskSize(): Long {
        val tasks = ISeriesDownloadService.getInstance().getNotCompleteTasks()
        var totalSize = 0L
        tasks.forEach {
            totalSize += it.getVideoSize()
        }
        return totalSize
    }

    fun deleteVideo(taskIds: List<String>): Observable<List<DownloadTask2>> {
        return ISeriesDownloadService.getInstance().deleteDownloadTask(taskIds)
    }

    fun pauseVideo(taskIds: List<String>) {
        ISeriesDownloadService.getInstance().pauseDownloadTask(taskIds)
    }

    fun resumeVideo(taskIds: List<String>) {
        ISeriesDownloadService.getInstance().resumeDownloadTask(taskIds)
    }

    /**
     * Returns the first task with this video id whatever its status; later tasks for the same id
     * are not looked at.
     */
    override fun getDownloadTaskByVideoId(videoId: String): DownloadTask2? {
        getAllDownloadTasks().forEach {
            if (it.getVideoId() == videoId) {
                return it
            }
        }
        return null
    }

    /**
     * Unlike getDownloadTaskByVideoId, it skips tasks that are not COMPLETED, so it returns the
     * resolution of the first completed task for the id, which may itself be null.
     */
    override fun getOfflineResolution(videoId: String): Resolution? {
        getAllDownloadTasks().forEach {
            if (it.getVideoId() == videoId && it.getStatus() == DownloadStatus.COMPLETED) {
                return it.getResolution()
            }
        }
        return null
    }

    /**
     * Only the first task with the id decides: it must be COMPLETED and not expired. No matching
     * task gives false.
     */
    override fun isOfflineVideo(videoId: String): Boolean {
        getAllDownloadTasks().forEach {
            if (it.getVideoId() == videoId) {
                return it.getStatus() == DownloadStatus.COMPLETED && !it.isExpired()
            }
        }
        return false
    }

    /**
     * Each task is tested once, so a repeated id counts once and an id with no task adds nothing.
     * Example: ids a and b with sizes 500 and 300 and downloaded 200 and 300 give 300 + 0 = 300.
     */
    fun getDownloadTaskLeftSizeByTaskIds(vararg taskId: String): Long {
        val allDownloadTasks = ISeriesDownloadService.getInstance().getAllDownloadTasks()
        val needDownloadTasks = arrayListOf<DownloadTask2>()
        allDownloadTasks.forEach {
            if (taskId.contains(it.getTaskId())) {
                needDownloadTasks.add(it)
            }
        }
        var leftSize = 0L
        needDownloadTasks.forEach {
            leftSize += it.getVideoSize() - it.getDownloadedSize()
        }
        return leftSize
    }

    /**
     * Confirm calls confirmEvent(true) and the negative button confirmEvent(false), so the answer
     * comes later, from the dialog, not before this returns.
     */
    fun checkIfDelete(context: Context, confirmEvent: ((Boolean) -> Unit)) {
        DialogBuilder(context).setTitle(context.resources?.getString(2131954094))
            .setConfirmButtonRes(2131953603) { confirmEvent(true) }
            .setNegativeButtonRes(2131953589) { confirmEvent(false) }.showDialog()
    }

    override fun downloadVideo(
        videoDetailModel: SaasVideoDetailModel,
        videos: List<VideoModelItem>
    ): Observable<List<DownloadTask2>> {
        // The list is spread into the service's vararg createDownloadTask; an empty list still
        // makes the call, with no items.
        return ISeriesDownloadService.getInstance()
            .createDownloadTask(videoDetailModel, *videos.toTypedArray())
    }

    fun onChange(
        oldNetworkStatus: NetworkStatusManager.NetworkStatus,
        networkStatus: NetworkStatusManager.NetworkStatus
    ) {
        // The config check comes first, so with downloads disabled no tasks are queried or paused.
        if (!SeriesDownloadV484Model.getConfig(false).isEnabled()) {
            return
        }
        // Acts only on a move from Wi-Fi to another type; any change that starts off Wi-Fi, or
        // stays on it, leaves tasks alone.
        if (oldNetworkStatus.getNetworkType() == NetworkUtils.NetworkType.WIFI && networkStatus.getNetworkType() != NetworkUtils.NetworkType.WIFI) {
            val noCompleteTask =
                ISeriesDownloadService.getInstance().getNotCompleteTasks().filter {
                    it.getStatus() != DownloadStatus.PAUSE && it.getStatus() != DownloadStatus.FAIL
                }
            if (noCompleteTask.isNotEmpty()) {
                // Pauses every task, not just the filtered ones; the filter only decides whether
                // to act.
                ISeriesDownloadService.getInstance().pauseAllDownloadTask()
                DebugLog.show(2131954121)
            }
        }
    }

    override fun checkBeforeDownload(
        context: Context,
        downloadSize: Long,
        checkWifi: Boolean,
        confirmEvent: (isContinue: Boolean, isWifi: Boolean) -> Unit
    ) {
        val leftSize = getLeftAvailableSize()
        // Storage is checked before connectivity; a strictly larger request is refused, e.g. 600
        // wanted with 500 free calls confirmEvent(false, false), while equal sizes pass.
        if (downloadSize > leftSize) {
            DebugLog.show(2131954119)
            confirmEvent(false, false)
            return
        }
        // Without any network the download is refused the same way, with (false, false), before
        // Wi-Fi is considered.
        if (!com.ss.android.common.util.NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            DebugLog.show(2131953175)
            confirmEvent(false, false)
            return
        }
        // When checkWifi is false, the download goes on, and confirmEvent tells whether it is on Wi-Fi.
        val isWifi = com.ss.android.common.util.NetworkUtils.isWifi(BaseApplication.getContext())
        // When Wi-Fi is required but absent, the dialog's confirm gives (true, false) and its
        // negative button (false, false), so confirmEvent runs later from a button.
        if (checkWifi && !isWifi) {
            DialogBuilder(context)
                .setTitle(context.resources?.getString(2131954092))
                .setConfirmButtonRes(2131954099) { confirmEvent(true, false) }
                .setNegativeButtonRes(2131953589) { confirmEvent(false, false) }
                .showDialog()
        } else {
            confirmEvent(true, isWifi)
        }
    }

    private fun reportDownloadEndEvent(
        seriesId: String,
        videoId: String,
        quality: String,
        status: String,
        size: Long
    ) {
        val params = EventParams().apply {
            put("series_id", seriesId)
            put("video_id", videoId)
            put("quality", quality)
            put("status", status)
            // Size is divided by 1024 with integer division, so 1500 reports as 1 and anything
            // below 1024 as 0.
            put("size", size / 1024)
        }
        EventReporter.report("download_end", params)
    }

    private fun reportDownloadStartEvent(
        seriesId: String,
        videoId: String, quality: String,
        downloadType: String, status: String,
        size: Long
    ) {
        val params = EventParams().apply {
            put("series_id", seriesId)
            put("video_id", videoId)
            put("quality", quality)
            put("download_type", downloadType)
            put("status", status)
            put("size", size / 1024)
        }
        EventReporter.report("download_start", params)
    }

    private fun reportDownloadMonitorEvent(
        seriesId: String, videoId: String, quality: String,
        size: Long, isFromResume: Boolean, downLoadTotalCost: Long,
        taskStatus: Int, errorCode: Int? = null, errorMessage: String? = null
    ) {
        val params = EventParams().apply {
            put("series_id", seriesId)
            put("video_id", videoId)
            put("resolution", quality)
            put("video_size", size / 1024)
            put("is_from_resume", isFromResume)
            put("duration", downLoadTotalCost)
            put("is_success", taskStatus)
            errorCode?.let { put("error_code", it) }
            errorMessage?.let { put("error_msg", it) }
        }
        EventReporter.report("short_video_download_event", params)
    }
}
