/*
 * Implements offline playback lookups over downloaded tasks: invalidation and detail updates go to
 * DownloadRepository, and each lookup scans getAllTasks for the first DownloadItem that matches
 * and is not invalid. Subtitle paths are not read from tasks but built from the app cache
 * directory.
 */
package com.belnevio.read.component.seriessdk.download.impl

import downloadcore.DownloadRepository

import downloadmodel.DownloadStatus

import com.belnevio.read.component.seriessdk.download.api.ISeriesOfflinePlayService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

import java.io.File

import appcontext.AppContextHolder

import offlinevideo.OfflineVideoInfo

import downloaditem.DownloadItem

class SeriesOfflinePlayServiceImpl : ISeriesOfflinePlayService {

    companion object {
        private const val SUBTITLE_DIR_NAME = "subtitle"
    }

    override fun invalidVideoBySeriesId(seriesId: String) {
        DownloadRepository.invalidateBySeriesId(seriesId)
    }

    override fun invalidVideoByVideoId(videoId: String) {
        DownloadRepository.invalidateByVideoId(videoId)
    }

    override fun resetInvalidVideoByVideoId(videoId: String) {
        DownloadRepository.resetInvalidByVideoId(videoId)
    }

    /**
     * Status is not checked, so an unfinished download of the series can supply the model; when
     * several match, the first in repository order wins.
     */
    override fun getOfflineVideoDetailModel(seriesId: String): SaasVideoDetailModel? {
        return DownloadRepository.getAllTasks().firstOrNull{(it as DownloadItem).seriesId == seriesId && !it.isInvalid}?.videoDetailModel
    }

    override fun getOfflineVideoModelInfo(videoId: String): OfflineVideoInfo? {
        return DownloadRepository.getAllTasks().firstOrNull{(it as DownloadItem).videoId == videoId  && !it.isInvalid}?.videoModelInfo
    }

    /**
     * Only completed, valid tasks count, and takeIf drops ids of zero or less: an id of 0 gives
     * null, 5 gives 5.
     */
    override fun getOfflineAudioDubInfoId(videoId: String): Int? {
        return DownloadRepository.getAllTasks().firstOrNull{(it as DownloadItem).videoId == videoId && it.status == DownloadStatus.COMPLETED && !it.isInvalid}?.audioDubInfoId?.takeIf { it > 0 }
    }

    /**
     * Matches on getVideoRefStr(2) of both models; with a null model the right side is null, so
     * the first valid task whose model info, model or reference string is null matches.
     */
    override fun getOfflineResolution(model: VideoModel?): Resolution? {
        return DownloadRepository.getAllTasks()
            .firstOrNull{(it as DownloadItem).videoModelInfo?.videoModel?.getVideoRefStr(2) == model?.getVideoRefStr(2) && !it.isInvalid}?.resolution
    }

    override fun notifyVideoDetailUpdate(seriesId: String, newVideoDetailModel: SaasVideoDetailModel) {
        DownloadRepository.updateVideoDetail(seriesId, newVideoDetailModel)
    }

    /**
     * Example: videoId "abc" with subtitleId 3 looks for cacheDir/video_cache/subtitle/abc_3; a
     * missing or empty file gives null, otherwise its file URI string.
     */
    override fun getOfflineSubtitleFileUrl(videoId: String, subtitleId: Int): String? {
        val file = File(AppContextHolder.application.cacheDir,  "video_cache/$SUBTITLE_DIR_NAME/${videoId}_${subtitleId}")
        return if (file.exists() && file.length() > 0) {
           return  file.toURI().toString()
        } else {
            null
        }
    }

    /**
     * mVideoId is compared with getVideoRefStr(2) of the task's model, not with the task's
     * videoId; true needs a valid task and an equal resolution, so a null resolution only matches
     * a task whose resolution is also null.
     */
    override fun isOfflineVideo(mVideoId: String, resolution: Resolution?): Boolean {
        val task = DownloadRepository.getAllTasks()
            .firstOrNull{(it as DownloadItem).videoModelInfo?.videoModel?.getVideoRefStr(2) == mVideoId && !it.isInvalid}

        return task != null && task.resolution == resolution
    }
}
