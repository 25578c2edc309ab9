/*
 * Implements the series download service by forwarding each call to DownloadRepository or
 * DownloadManager2. Listing, listeners, creation, deletion and init go to the repository; pausing
 * and resuming go to the manager. The filtered queries read the full task list and keep matching
 * tasks, casting each to DownloadItem to reach its status or seriesId, so every stored task must
 * be a DownloadItem or the cast throws.
 */
package com.belnevio.read.component.seriessdk.download.impl

import downloadtask.DownloadListener
import downloadtask.DownloadTask2

import downloadcore.DownloadManager2
import downloadcore.DownloadRepository

import downloadmodel.DownloadInitConfig
import downloadmodel.DownloadStatus
import downloadmodel.VideoIdItem
import downloadmodel.VideoModelItem

import com.belnevio.read.component.seriessdk.download.api.ISeriesDownloadService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel

import io.reactivex.Observable

import downloaditem.DownloadItem

class SeriesDownloadServiceImpl : ISeriesDownloadService {
    override fun getAllDownloadTasks(): List<DownloadTask2> {
        return DownloadRepository.getAllTasks()
    }

    /**
     * Pausing and resuming act through DownloadManager2, while task data comes from
     * DownloadRepository.
     */
    override fun pauseAllDownloadTask() {
        DownloadManager2.pauseAll()
    }

    override fun resumeAllDownloadTask() {
        DownloadManager2.resumeAll()
    }

    /**
     * Any status other than COMPLETED puts a task in getNotCompleteTasks instead, so these two
     * lists split the full list with no overlap.
     */
    override fun getCompletedTasks(): List<DownloadTask2> {
        return DownloadRepository.getAllTasks().filter {
            (it as DownloadItem).status == DownloadStatus.COMPLETED
        }
    }

    override fun getNotCompleteTasks(): List<DownloadTask2> {
        return DownloadRepository.getAllTasks().filter {
            (it as DownloadItem).status != DownloadStatus.COMPLETED
        }
    }

    override fun addListener(listener: DownloadListener) {
        DownloadRepository.addListener(listener)
    }

    /**
     * The repository's Observable is returned as is, so nothing is deleted here before the caller
     * subscribes, if the repository defers its work.
     */
    override fun deleteDownloadTask(taskIds: List<String>): Observable<List<DownloadTask2>> {
        return DownloadRepository.deleteTasks(taskIds)
    }

    override fun init(initConfig: DownloadInitConfig) {
        DownloadRepository.init(initConfig)
    }

    override fun pauseDownloadTask(taskIds: List<String>) {
        DownloadManager2.pauseTasks(taskIds)
    }

    override fun removeListener(listener: DownloadListener) {
        DownloadRepository.removeListener(listener)
    }

    override fun resumeDownloadTask(taskIds: List<String>) {
        DownloadManager2.resumeTasks(taskIds)
    }

    /**
     * A series id with no tasks gives an empty list, not null.
     */
    override fun getTasksBySeriesId(seriesId: String): List<DownloadTask2> {
        return DownloadRepository.getAllTasks().filter {
            (it as DownloadItem).seriesId == seriesId
        }
    }

    /**
     * The varargs become a List through toList before reaching the repository; with no items
     * passed, the repository gets an empty list.
     */
    override fun createDownloadTask(videoDetailModel: SaasVideoDetailModel, vararg videoIds: VideoIdItem): Observable<List<DownloadTask2>> {
        return DownloadRepository.createTasksByVideoIds(videoDetailModel, videoIds.toList())
    }

    override fun createDownloadTask(videoDetailModel: SaasVideoDetailModel, vararg videoModels: VideoModelItem): Observable<List<DownloadTask2>> {
        return DownloadRepository.createTasksByVideoModels(videoDetailModel, videoModels.toList())
    }

    /**
     * Same conversion as the other overloads, but the repository gets only the series id instead
     * of a detail model.
     */
    override fun createDownloadTask(seriesId: String, vararg videoIds: VideoIdItem): Observable<List<DownloadTask2>> {
        return DownloadRepository.createTasksBySeriesId(seriesId, videoIds.toList())
    }
}
