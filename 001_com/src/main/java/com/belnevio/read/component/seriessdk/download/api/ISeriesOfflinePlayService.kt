/*
 * Declares the offline playback service: marking downloaded videos invalid or valid again, reading
 * the stored detail model, video model info, dub id and resolution, updating stored details,
 * finding subtitle files and telling whether a video plays offline. Nullable results mean nothing
 * usable was found.
 */
package com.belnevio.read.component.seriessdk.download.api

import com.bytedance.news.common.service.manager.IService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel

import offlinevideo.OfflineVideoInfo

/**
 * Invalidation can be undone per video through resetInvalidVideoByVideoId; the series-wide
 * invalidation has no reset counterpart here.
 */
interface ISeriesOfflinePlayService : IService {
    companion object {
    }

    /**
     * 使该剧集的离线缓存失效
     */
    fun invalidVideoBySeriesId(seriesId: String)

    /**
     * 使该视频的离线缓存失效
     */
    fun invalidVideoByVideoId(videoId: String)

    /**
     * 使该视频的离线缓存重新生效
     */
    fun resetInvalidVideoByVideoId(videoId: String)

    /**
     * 获取离线播放详情介绍
     */
    fun getOfflineVideoDetailModel(seriesId: String): SaasVideoDetailModel?
    /**
     * 获取下发的离线videoModel
     */
    fun getOfflineVideoModelInfo(videoId: String): OfflineVideoInfo?

    /**
     * 获取离线语音infoId
     */
    fun getOfflineAudioDubInfoId(videoId: String): Int?

    fun getOfflineResolution(model: VideoModel?): Resolution?

    /**
     * 更新video介绍信息
     */
    fun notifyVideoDetailUpdate(seriesId: String, newVideoDetailModel: SaasVideoDetailModel)

    /**
     * 获取离线字幕地址
     */
    fun getOfflineSubtitleFileUrl(videoId: String, subtitleId: Int): String?


    fun isOfflineVideo(mVideoId: String, resolution: Resolution?): Boolean
}
