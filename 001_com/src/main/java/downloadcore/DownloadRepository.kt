/*
 * Every access to tasks is synchronized on this object. Listeners sit in a copy-on-write list, so
 * they can be notified from the download threads without that lock. init must run before tasks are
 * created, or the created Observable fails with IllegalStateException. The create and delete
 * methods do their work only when the returned Observable is subscribed to.
 */
package downloadcore

import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import downloaditem.DownloadItem
import downloadmodel.DownloadInitConfig
import downloadmodel.DownloadStatus
import downloadmodel.VideoIdItem
import downloadmodel.VideoModelItem
import downloadtask.DownloadListener
import downloadtask.DownloadTask2
import io.reactivex.Observable
import offlinevideo.OfflineVideoInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The series downloads: the tasks in the order they were created, their listeners, and the download directory.
 * New tasks are handed to DownloadManager2; deleting a task stops it and removes its files.
 */
object DownloadRepository {
    /**
     * A LinkedHashMap, so getAllTasks returns tasks in the order they were added; keyed by task
     * id, which is the series id and video id joined by "_".
     */
    private val tasks = LinkedHashMap<String, DownloadItem>()
    private val listeners = CopyOnWriteArrayList<DownloadListener>()

    @Volatile
    private var directory: File? = null

    fun init(config: DownloadInitConfig) {
        directory = config.downloadDirectory.apply { mkdirs() }
    }

    @Synchronized
    fun getAllTasks(): List<DownloadTask2> = ArrayList(tasks.values)

    @Synchronized
    internal fun find(taskIds: List<String>): List<DownloadItem> = taskIds.mapNotNull { tasks[it] }

    fun addListener(listener: DownloadListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * Runs on whichever thread changed the status, which for a running download is a thread of
     * DownloadManager2's pool.
     */
    internal fun notifyChanged(task: DownloadTask2) {
        listeners.forEach { it.onDownloadStateChanged(task) }
    }

    private fun create(
        seriesId: String,
        items: List<Triple<String, OfflineVideoInfo?, Pair<com.ss.ttvideoengine.Resolution?, Int?>>>,
        detail: SaasVideoDetailModel?,
    ): Observable<List<DownloadTask2>> = Observable.fromCallable {
        val dir = directory ?: throw IllegalStateException("the download repository is not initialised")
        val created = synchronized(this) {
            // Each episode's file is named from its series and video id, so series "s1", video
            // "v9" goes to "s1_v9.mp4" in the download directory.
            items.mapNotNull { (videoId, info, extra) ->
                val item = DownloadItem(seriesId, videoId, extra.first, detail, info, extra.second, File(dir, "${seriesId}_$videoId.mp4"))
                // An id already in the map is skipped and left out of the result, so asking again
                // for an episode already queued starts nothing new.
                if (tasks.containsKey(item.taskId)) null else item.also { tasks[it.taskId] = it }
            }
        }
        // Started outside the lock, so the listeners that start notifies do not run while the lock
        // is held.
        created.forEach { DownloadManager2.start(it) }
        created
    }

    fun createTasksByVideoIds(detail: SaasVideoDetailModel, items: List<VideoIdItem>): Observable<List<DownloadTask2>> =
        create(detail.seriesId, items.map { Triple(it.videoId, null, it.resolution to null) }, detail)

    fun createTasksByVideoModels(detail: SaasVideoDetailModel, items: List<VideoModelItem>): Observable<List<DownloadTask2>> =
        create(detail.seriesId, items.map {
            // A video model with no video id gets "" as its id, so its task id is the series id
            // followed by "_".
            Triple(it.videoModel.getVideoRefStr(com.ss.ttvideoengine.model.VideoModel.VALUE_VIDEO_REF_VIDEO_ID) ?: "",
                OfflineVideoInfo(it.videoModel), it.resolution to it.audioDubInfoId)
        }, detail)

    fun createTasksBySeriesId(seriesId: String, items: List<VideoIdItem>): Observable<List<DownloadTask2>> =
        create(seriesId, items.map { Triple(it.videoId, null, it.resolution to null) }, null)

    fun deleteTasks(taskIds: List<String>): Observable<List<DownloadTask2>> = Observable.fromCallable {
        val removed = synchronized(this) { taskIds.mapNotNull { tasks.remove(it) } }
        removed.forEach {
            // Stopped as a pause is, so a queued run skips it and a cancelled transfer reports no failure.
            it.status = DownloadStatus.PAUSE
            DownloadManager2.cancel(it)
            it.file.delete()
            File(it.file.path + ".part").delete()
        }
        removed
    }

    @Synchronized
    private fun setInvalid(invalid: Boolean, match: (DownloadItem) -> Boolean) {
        // Only flags the tasks; their status and files stay as they are, and isExpired reports the
        // flag.
        tasks.values.filter(match).forEach { it.isInvalid = invalid }
    }

    fun invalidateBySeriesId(seriesId: String) = setInvalid(true) { it.seriesId == seriesId }

    fun invalidateByVideoId(videoId: String) = setInvalid(true) { it.videoId == videoId }

    fun resetInvalidByVideoId(videoId: String) = setInvalid(false) { it.videoId == videoId }

    @Synchronized
    fun updateVideoDetail(seriesId: String, detail: SaasVideoDetailModel) {
        tasks.values.filter { it.seriesId == seriesId }.forEach { it.videoDetailModel = detail }
    }
}
