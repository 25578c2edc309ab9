/*
 * start marks a task WAITING and queues download on the two-thread pool. Every status change goes
 * through set, which also tells DownloadRepository's listeners. The running Call is kept under its
 * task id in calls, so cancel can abort that transfer.
 */
package downloadcore

import downloaditem.DownloadItem
import downloadmodel.DownloadStatus
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Runs the series downloads, two at a time: an episode's file is fetched from its video model's URL at the task's
 * resolution (the engine's source); a task without one fails. Pausing cancels the transfer, resuming starts it again.
 */
object DownloadManager2 {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val calls = ConcurrentHashMap<String, Call>()

    internal fun start(item: DownloadItem) {
        set(item, DownloadStatus.WAITING)
        executor.execute { download(item) }
    }

    private fun download(item: DownloadItem) {
        // A task that was paused or deleted while it waited in the pool's queue is no longer
        // WAITING, so it is skipped here.
        if (item.status != DownloadStatus.WAITING) return
        val model = item.videoModelInfo?.videoModel
        val url = model?.getUrl(item.resolution ?: com.ss.ttvideoengine.Resolution.Standard)
        if (url == null) {
            set(item, DownloadStatus.FAIL)
            return
        }
        set(item, DownloadStatus.DOWNLOADING)
        val call = client.newCall(Request.Builder().url(url).build())
        calls[item.taskId] = call
        try {
            call.execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
                // contentLength is -1 when the server sends no length. The total is then reported
                // as the bytes so far, so after 16384 bytes the progress reads 16384 of 16384.
                val total = body.contentLength()
                // Bytes go to a ".part" file beside the target, so the target name only appears
                // once the file is complete.
                val tmp = File(item.file.path + ".part")
                tmp.parentFile?.mkdirs()
                var done = 0L
                body.byteStream().use { input ->
                    tmp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            item.setProgress(done, if (total > 0) total else done)
                        }
                    }
                }
                tmp.renameTo(item.file)
                set(item, DownloadStatus.COMPLETED)
            }
        } catch (e: IOException) {
            // A cancelled call throws IOException. pauseTasks and deleteTasks both set PAUSE
            // before they cancel, so a stopped task keeps PAUSE, and only a transfer still
            // DOWNLOADING is marked FAIL here.
            if (item.status == DownloadStatus.DOWNLOADING) set(item, DownloadStatus.FAIL)
        } finally {
            calls.remove(item.taskId)
        }
    }

    private fun set(item: DownloadItem, status: DownloadStatus) {
        item.status = status
        DownloadRepository.notifyChanged(item)
    }

    internal fun cancel(item: DownloadItem) {
        calls.remove(item.taskId)?.cancel()
    }

    fun pauseTasks(taskIds: List<String>) {
        DownloadRepository.find(taskIds)
            .filter { it.status == DownloadStatus.WAITING || it.status == DownloadStatus.DOWNLOADING }
            .forEach {
                set(it, DownloadStatus.PAUSE)
                cancel(it)
            }
    }

    /**
     * A resumed task goes through start again and rewrites its ".part" file from the first byte.
     */
    fun resumeTasks(taskIds: List<String>) {
        DownloadRepository.find(taskIds)
            .filter { it.status == DownloadStatus.PAUSE || it.status == DownloadStatus.FAIL }
            .forEach { start(it) }
    }

    fun pauseAll() = pauseTasks(DownloadRepository.getAllTasks().map { it.taskId })

    fun resumeAll() = resumeTasks(DownloadRepository.getAllTasks().map { it.taskId })
}
