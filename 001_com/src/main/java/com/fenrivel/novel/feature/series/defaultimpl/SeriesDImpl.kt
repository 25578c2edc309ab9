/*
 * Stands in for the series feature when its module is missing: the whole interface is answered
 * with empty actions, false, zero sizes and default objects. It holds a zero-time player and a
 * default data manager; each is made once, so repeated calls return the same instance. Its one
 * side effect is getDownloadDirectory, which creates its folder on disk. Replies agree with each
 * other: series stay off in isSeriesEnabled and in getSeriesConfig, and no video data is ever
 * present.
 */
package com.fenrivel.novel.feature.series.defaultimpl

import android.app.Activity
import android.content.Context
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.feature.series.*
import com.fenrivel.novel.feature.series.detail.SeriesDetailEnterParams
import com.fenrivel.novel.rpc.model.DeliveryScene
import com.fenrivel.novel.rpc.model.Option
import com.fenrivel.novel.rpc.model.SaaSVideoModelData
import com.fenrivel.novel.rpc.model.Survey
import common2.EventParams
import seriesapi.GlobalSeriesPlayer
import seriesapi.MdlWriteResult
import seriesapi.SeriesDataManager
import seriesapi.SeriesDownloadParams
import seriesapi.SeriesFragmentCallback
import seriesdownload.DownloadEpisode
import service.ModuleService

/**
 * The series feature when its module is absent: series are off, nothing plays, downloads or preloads, and
 * each query answers as for an empty player.
 */
class SeriesDImpl : ISeries {
    /**
     * Shared by every getGlobalSeriesPlayer call; its watch time and leave time are always 0.
     */
    private val player = object : GlobalSeriesPlayer {
        override fun getWatchTime(): Long = 0L
        override fun getLeaveTime(): Long = 0L
    }
    /**
     * Created once with default state and returned by each getSeriesDataManager call.
     */
    private val dataManager = SeriesDataManager()

    override fun isSeriesEnabled(): Boolean = false
    override fun isSeriesSupported(activity: Activity): Boolean = false
    override fun releaseSeriesPlayer() {}
    /**
     * A new recorder on each call, always reporting 0 ms watched today.
     */
    override fun getWatchTimeRecorder(): WatchTimeRecorder = object : WatchTimeRecorder {
        override fun getTodayWatchTime(): Long = 0L
    }
    override fun onAgeGateConfirmed() {}
    override fun reportFragmentEvent(fragment: AbsFragment, eventName: String, position: String) {}
    override fun clearPreloadInfo() {}
    override fun release() {}
    override fun pause() {}
    override fun resume() {}
    override fun bindSeriesCallback(fragment: AbsFragment, callback: SeriesFragmentCallback) {}
    override fun cancelRequests() {}
    /**
     * Zero width and height, so layouts sized from this collapse to nothing.
     */
    override fun getScreenSize(activity: Activity): Pair<Int, Int> = 0 to 0
    /**
     * A new empty fragment for each call; the data is ignored.
     */
    override fun getSeriesFragment(data: Any): AbsFragment = object : AbsFragment() {}
    override fun scrollToTop() {}
    /**
     * Creates the series_download folder under the app's files directory if needed and returns its
     * path; it is the same path on every call.
     */
    override fun getDownloadDirectory(): String =
        com.fenrivel.baselib.base.BaseApplication.getContext().filesDir.resolve("series_download").apply { mkdirs() }.path
    override fun openSeriesLikePage(context: Context, params: SeriesLikeEnterParams) {}
    override fun setMuted(muted: Boolean) {}
    override fun refreshSeriesData() {}
    override fun setAutoPlay(autoPlay: Boolean) {}
    override fun resetSeriesState() {}
    override fun clearCacheForNewSeries() {}
    override fun reportDefaultShowOrStay(ownerPage: String) {}
    override fun bindSeriesData(fragment: AbsFragment, data: Any) {}
    override fun onEnter() {}
    /**
     * Returns false without showing anything, so positiveCallback never runs.
     */
    override fun checkShowNoticeDialog(context: Context, type: String, page: String, action: Int?, positiveCallback: () -> Unit): Boolean = false
    override fun isPlaying(): Boolean = false
    override fun showSurveyDialog(context: Context, survey: Survey, eventParams: EventParams, deliveryScene: DeliveryScene, selectedOption: Pair<Long, Option>, onDismiss: () -> Unit) {}
    override fun updatePlayRate(newRate: Float) {}
    override fun loadVideo(videoId: String, seriesId: String, playSourceType: String, callback: SeriesVideoCallback, listener: VideoLoadListener) {}
    override fun onExit() {}
    override fun isSeriesActivity(activity: Activity): Boolean = false
    /**
     * No source is set, so false, and the callback is not used.
     */
    override fun trySetPlayerSource(series: SeriesEpisode.SeriesInfo, episodes: List<SeriesEpisode>, fragment: AbsFragment, callback: SeriesVideoCallback): Boolean = false
    override fun showDownloadDialog(series: SeriesEpisode.SeriesInfo, episodes: List<SeriesEpisode>, fragment: AbsFragment, isWifiOffline: Boolean) {}
    override fun init(context: Context) {}
    override fun startDownloadSeries(context: Context, id: String, params: SeriesDownloadParams) {}
    override fun getVideoViewSize(activity: Activity): Pair<Int, Int> = 0 to 0
    /**
     * A new default model for each call; the callback is not called.
     */
    override fun getVideoModel(videoId: String, callback: SeriesVideoCallback): SaaSVideoModelData = SaaSVideoModelData()
    override fun openDownloadPage(context: Context) {}
    override fun isSeriesCollected(): Boolean = false
    override fun setSeriesTitle(title: String) {}
    /**
     * isEnabled is false, in line with isSeriesEnabled.
     */
    override fun getSeriesConfig(): SeriesConfig = SeriesConfig()
    override fun getGlobalSeriesPlayer(): GlobalSeriesPlayer = player
    override fun startSeriesDownload(context: Context, bookId: String, params: seriesopen.SeriesOpenParams) {}
    override fun isDownloaded(): Boolean = false
    override fun isLandscape(activity: Activity): Boolean = false
    override fun openSeriesDetailPage(context: Context, params: SeriesDetailEnterParams) {}
    override fun checkDataIsReadyAndRequest() {}
    override fun openHistoryPage(context: Context) {}
    override fun reportTriggerDetail(series: SeriesEpisode.SeriesInfo, episodes: List<SeriesEpisode>, fragment: AbsFragment) {}
    /**
     * No videos, in line with hasVideoData, which is false for every id.
     */
    override fun getVideoCount(): Int = 0
    /**
     * A new plain object for each call, holding no data.
     */
    override fun getVideoData(videoId: String): Any = Any()
    override fun startPreload(series: SeriesEpisode.SeriesInfo, episodes: List<SeriesEpisode>, fragment: AbsFragment, ownerPage: String, isUserDrag: Boolean) {}
    override fun stopPreload() {}
    override fun resetPlayer() {}
    override fun onVisibilityChanged(isVisible: Boolean, isFromUser: Boolean) {}
    override fun setOwnerPage(fragment: AbsFragment, ownerPage: String) {}
    override fun preloadNextBatch() {}
    /**
     * A new default config on each call; both flags are ignored.
     */
    override fun getSeriesCollectConfig(isFromDetail: Boolean, isSeriesOwner: Boolean): SeriesCollectConfig = SeriesCollectConfig()
    override fun getSeriesDataManager(): SeriesDataManager = dataManager
    /**
     * Zero, so no episode may be downloaded.
     */
    override fun getMaxDownloadCount(): Int = 0
    override fun sendDownloadEvent(params: SeriesDownloadParams, seriesId: String, episodes: List<DownloadEpisode>, position: String, fromDialog: Boolean) {}
    override fun isPageVisible(fragment: AbsFragment): Boolean = false
    override fun onAppBackground() {}
    override fun setPageVisible(visible: Boolean) {}
    override fun onAppForeground() {}
    override fun isNewPlayRateSupportRate(): Boolean = false
    override fun recycleSeriesFragment(fragment: AbsFragment) {}
    override fun hasVideoData(videoId: String): Boolean = false
    /**
     * Nothing is written; the data is dropped and a default result is returned.
     */
    override fun writeVideoDataToMdl(videoId: String, position: Long, size: Long, quality: Int, data: ByteArray): MdlWriteResult = MdlWriteResult()
}
