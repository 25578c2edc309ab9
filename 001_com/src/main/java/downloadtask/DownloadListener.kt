package downloadtask

/**
 * Told each time a download task changes state.
 */
interface DownloadListener {
    fun onDownloadStateChanged(task: DownloadTask2)
}
