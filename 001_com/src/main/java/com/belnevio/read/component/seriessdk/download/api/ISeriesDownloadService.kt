/*
 * Declares the series download service: listing video download tasks, creating, pausing, resuming
 * and deleting them, and adding or removing state listeners. Calls that create or delete tasks are
 * asynchronous, while listing, pausing and resuming return at once.
 */
package com.belnevio.read.component.seriessdk.download.api

import downloadtask.DownloadListener
import com.bytedance.news.common.service.manager.ServiceManager
import downloadtask.DownloadTask2

import downloadmodel.DownloadInitConfig
import downloadmodel.VideoIdItem
import downloadmodel.VideoModelItem

import com.bytedance.news.common.service.manager.IService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel

import io.reactivex.Observable

interface ISeriesDownloadService : IService {
    fun getAllDownloadTasks(): List<DownloadTask2>
    fun getCompletedTasks(): List<DownloadTask2>
    fun getNotCompleteTasks(): List<DownloadTask2>
    /**
     * Deletion gives an Observable of a task list instead of a direct result, so callers must
     * subscribe to get it.
     */
    fun deleteDownloadTask(taskIds:List<String>): Observable<List<DownloadTask2>>
    fun pauseAllDownloadTask()
    fun resumeAllDownloadTask()
    fun getTasksBySeriesId(seriesId: String): List<DownloadTask2>

    /**
     * Three overloads create tasks either from a series id with video id items, or from a detail
     * model with full video model items or only video id items; varargs allow any number of items,
     * including none.
     */
    fun createDownloadTask(seriesId: String, vararg videoIdItems: VideoIdItem): Observable<List<DownloadTask2>>
    fun createDownloadTask(videoDetailModel: SaasVideoDetailModel, vararg videoModels: VideoModelItem): Observable<List<DownloadTask2>>
    fun createDownloadTask(videoDetailModel: SaasVideoDetailModel, vararg videoIdItems: VideoIdItem): Observable<List<DownloadTask2>>

    fun pauseDownloadTask(taskIds: List<String>)
    fun resumeDownloadTask(taskIds: List<String>)
    /**
     * 添加监听
     */
    fun addListener(listener: downloadtask.DownloadListener)
    /**
     * 删除监听
     */
    fun removeListener(listener: downloadtask.DownloadListener)

    fun init(initConfig: DownloadInitConfig)

    /** A listener of the download tasks' states, under the name that the series download helper uses. */
    interface DownloadListener : downloadtask.DownloadListener

    companion object {
        /**
         * Looks the implementation up through ServiceManager on each call instead of keeping a
         * reference.
         */
        fun getInstance(): ISeriesDownloadService = ServiceManager.getService(ISeriesDownloadService::class.java)
    }
}
