/*
 * Declares the series module's service contract, a ModuleService, through which other features
 * reach series playback, preloading, downloading, survey and notice dialogs, page navigation and
 * event reporting. Callers depend only on this interface; SeriesDownloadUtils, for one, finds it
 * through ServiceLocator to learn where downloads are stored. Being an interface, it holds no
 * state of its own. Its five default methods either forward to an abstract method under another
 * name or, in showSeriesLoading's case, do nothing, so an implementation need only supply the
 * abstract members.
 */
package com.fenrivel.novel.feature.series

import android.app.Activity
import android.content.Context
import com.fenrivel.baselib.base.AbsFragment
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
 * Extending ModuleService is what lets ServiceLocator.get(ISeries::class.java) hand out the
 * implementation by interface type.
 */
interface ISeries : ModuleService {
    /** Whether the activity is the series player. */
    fun isSeriesSupported(activity: Activity): Boolean

    fun isSeriesEnabled(): Boolean

    fun onAgeGateConfirmed()

    fun reportFragmentEvent(fragment: AbsFragment, eventName: String, position: String)

    fun clearPreloadInfo()

    fun release()

    fun pause()

    fun resume()

    fun bindSeriesCallback(fragment: AbsFragment, callback: SeriesFragmentCallback)

    fun cancelRequests()

    fun getScreenSize(activity: Activity): Pair<Int, Int>

    /**
     * Takes data as Any, so the compiler checks nothing about what is passed; which types are
     * accepted is left to the implementation, and the same holds for bindSeriesData.
     */
    fun getSeriesFragment(data: Any): AbsFragment

    fun scrollToTop()

    /**
     * SeriesDownloadUtils.getLeftAvailableSize measures free storage at this path, so the
     * directory returned here decides whether checkBeforeDownload lets a download go ahead.
     */
    fun getDownloadDirectory(): String

    fun openSeriesLikePage(context: Context, params: SeriesLikeEnterParams)

    fun setMuted(muted: Boolean)

    fun refreshSeriesData()

    fun setAutoPlay(autoPlay: Boolean)

    /**
     * Defaults to setAutoPlay, so an implementation that overrides only setAutoPlay serves both
     * names the same way.
     */
    fun setSeriesAutoPlay(autoPlay: Boolean) = setAutoPlay(autoPlay)

    /** Whether a series page is open in the activity's task. */
    fun isSeriesActivityAlive(activity: Activity): Boolean = isSeriesActivity(activity)

    /** Shows the series page's loading state; series are off by default, so nothing shows. */
    fun showSeriesLoading() {}

    /** Drops the player's current series state. */
    fun resetSeriesState()

    fun clearCacheForNewSeries()

    fun reportDefaultShowOrStay(ownerPage: String)

    fun bindSeriesData(fragment: AbsFragment, data: Any)

    fun onEnter()

    fun checkShowNoticeDialog(
        context: Context,
        type: String,
        page: String,
        action: Int?,
        positiveCallback: () -> Unit
    ): Boolean

    fun isPlaying(): Boolean

    fun showSurveyDialog(
        context: Context,
        survey: Survey,
        eventParams: EventParams,
        deliveryScene: DeliveryScene,
        selectedOption: Pair<Long, Option>,
        onDismiss: () -> Unit
    )

    fun updatePlayRate(newRate: Float)

    fun loadVideo(
        videoId: String,
        seriesId: String,
        playSourceType: String,
        callback: SeriesVideoCallback,
        listener: VideoLoadListener
    )

    fun onExit()

    fun isSeriesActivity(activity: Activity): Boolean

    fun trySetPlayerSource(
        series: SeriesEpisode.SeriesInfo,
        episodes: List<SeriesEpisode>,
        fragment: AbsFragment,
        callback: SeriesVideoCallback
    ): Boolean

    fun showDownloadDialog(
        series: SeriesEpisode.SeriesInfo,
        episodes: List<SeriesEpisode>,
        fragment: AbsFragment,
        isWifiOffline: Boolean
    )

    fun init(context: Context)

    fun startDownloadSeries(
        context: Context,
        id: String,
        params: SeriesDownloadParams
    )

    fun getVideoViewSize(activity: Activity): Pair<Int, Int>

    fun getVideoModel(videoId: String, callback: SeriesVideoCallback): SaaSVideoModelData

    fun openDownloadPage(context: Context)

    fun isSeriesCollected(): Boolean

    fun setSeriesTitle(title: String)

    fun getSeriesConfig(): SeriesConfig

    fun getGlobalSeriesPlayer(): GlobalSeriesPlayer

    /**
     * Same player as getGlobalSeriesPlayer unless an implementation overrides this alias.
     */
    fun getSeriesPlayer(): GlobalSeriesPlayer = getGlobalSeriesPlayer()

    /**
     * Differs from startDownloadSeries in its parameter type, a seriesopen.SeriesOpenParams
     * written with its full package rather than imported.
     */
    fun startSeriesDownload(context: Context, bookId: String, params: seriesopen.SeriesOpenParams)

    fun isDownloaded(): Boolean

    /**
     * Forwards to isDownloaded by default, so the two answer alike unless overridden.
     */
    fun isSeriesDownloaded(): Boolean = isDownloaded()

    /** Lets go of the player that the series page holds. */
    fun releaseSeriesPlayer()

    fun isLandscape(activity: Activity): Boolean

    fun openSeriesDetailPage(
        context: Context,
        params: SeriesDetailEnterParams,
    )

    fun checkDataIsReadyAndRequest()

    fun openHistoryPage(context: Context)

    fun reportTriggerDetail(
        series: SeriesEpisode.SeriesInfo,
        episodes: List<SeriesEpisode>,
        fragment: AbsFragment
    )

    fun getVideoCount(): Int

    fun getVideoData(videoId: String): Any

    fun startPreload(
        series: SeriesEpisode.SeriesInfo,
        episodes: List<SeriesEpisode>,
        fragment: AbsFragment,
        ownerPage: String,
        isUserDrag: Boolean
    )

    fun stopPreload()

    fun resetPlayer()

    fun onVisibilityChanged(isVisible: Boolean, isFromUser: Boolean)

    fun setOwnerPage(fragment: AbsFragment, ownerPage: String)

    fun preloadNextBatch()

    fun getSeriesCollectConfig(isFromDetail: Boolean, isSeriesOwner: Boolean): SeriesCollectConfig

    fun getSeriesDataManager(): SeriesDataManager

    fun getMaxDownloadCount(): Int

    fun sendDownloadEvent(
        params: SeriesDownloadParams,
        seriesId: String,
        episodes: List<DownloadEpisode>,
        position: String,
        fromDialog: Boolean
    )

    fun isPageVisible(fragment: AbsFragment): Boolean

    /**
     * Paired with onAppForeground; the interface itself tracks nothing between the two calls.
     */
    fun onAppBackground()

    fun setPageVisible(visible: Boolean)

    fun onAppForeground()

    fun isNewPlayRateSupportRate(): Boolean

    fun recycleSeriesFragment(fragment: AbsFragment)

    fun hasVideoData(videoId: String): Boolean

    /**
     * Takes one video's bytes together with a position, a size and a quality, and answers with an
     * MdlWriteResult rather than a plain flag.
     */
    fun writeVideoDataToMdl(videoId: String, position: Long, size: Long, quality: Int, data: ByteArray): MdlWriteResult

    /** Keeps how long the user has watched series today. */
    fun getWatchTimeRecorder(): WatchTimeRecorder
}
