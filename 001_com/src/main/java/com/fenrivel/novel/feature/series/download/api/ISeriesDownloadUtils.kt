/*
 * Declares the download helper contract, an IService, for finding tasks by video id, telling
 * whether a video is offline and at what resolution, starting downloads as an Observable of tasks,
 * and vetting a download's size and network through a callback.
 */
package com.fenrivel.novel.feature.series.download.api

import downloadtask.DownloadTask2
import downloadmodel.VideoModelItem
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import com.ss.ttvideoengine.Resolution
import io.reactivex.Observable

interface ISeriesDownloadUtils : IService {
    companion object

    fun getDownloadTaskByVideoId(videoId: String): DownloadTask2?

    fun getOfflineResolution(videoId: String): Resolution?

    fun isOfflineVideo(videoId: String): Boolean

    fun downloadVideo(
        videoDetailModel: SaasVideoDetailModel,
        videos: List<VideoModelItem>
    ): Observable<List<DownloadTask2>>

    fun checkBeforeDownload(
        context: Context,
        downloadSize: Long,
        checkWifi: Boolean,
        confirmEvent: (isContinue: Boolean, isWifi: Boolean) -> Unit
    )

    fun getWorkingTaskCount(): Int

    fun getLeftAvailableSize(): Long

}
