/*
 * Declares the contract for lock ads in series playback: init hands over the collaborators, lock
 * queries such as isLocked and shouldLockV2 decide whether an episode is gated, unlock takes a
 * list of unlock types, and event hooks report drags, visibility, half-screen toggles, progress,
 * page changes, plays and item selection. release takes the same nullable SeriesController as
 * init.
 */
package com.fenrivel.novel.advert.seriesad.api.lockAds

import lockstatus.TopSessionInfo
import lockstatus.UnlockSwitchStatus

import insertdata.InsertDataProvider

import lockad.LockAdCallback
import lockad.LockAdDialogHost
import lockad.LockAdListener
import lockad.LockAdLoader
import lockad.LockAdTracker
import lockad.AdShowListener
import lockad.SeriesPageProvider
import lockad.SeriesSession

import android.app.Activity
import android.content.Context

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder

import seriescontrol.SeriesController

import adview.AdViewData

interface SeriesLockAdApi : IService {

    /**
     * Only seriesController may be null; the seven other collaborators are required.
     */
    fun init(
        seriesController: SeriesController?,
        pageProvider: SeriesPageProvider,
        lockLoader: LockAdLoader,
        callback: LockAdCallback,
        unlockListener: LockAdListener,
        dialogHost: LockAdDialogHost,
        adShowListener: AdShowListener,
        lockAdTracker: LockAdTracker
    )

    fun isEnable(): Boolean

    /**
     * status defaults to 0 but isVip after it has no default, so a caller that skips status must
     * pass isVip and any later argument by name.
     */
    fun isLocked(
        chapterId: String,
        curPlayFrom: String,
        index: Int,
        status: Int = 0,
        isVip: Boolean,
        isFreeSeries: Boolean = false,
    ): Boolean

    fun release(seriesController: SeriesController?)

    /**
     * May return null, so callers must handle a missing view data.
     */
    fun getAdViewData(
        context: Context,
        seriesController: SeriesController?,
        position: Int,
    ): AdViewData?

    fun unlock(
        bookId: String,
        curPlayFrom: String,
        index: Int,
        unlockTypeList: List<Int>,
    )

    fun getUnlockSwitchStatus(): UnlockSwitchStatus?

    fun getLockAdInsertDataProvider(): InsertDataProvider<*>?

    fun onDragChanged(drag: Boolean)

    fun onContextVisibleChanged(visible: Boolean)

    fun onToggleHalfScreen(halfScreen: Boolean)

    fun onSeriesProgressUpdate(
        seriesSession: SeriesSession,
        progress: Int,
        duration: Int,
    )

    fun updateUnlockSwitchStatus(event: Boolean)

    fun onPageChange(
        needLock: Boolean,
        activity: Activity,
        seriesSession: SeriesSession,
    )

    fun onShortPlay(
        activity: Activity,
        seriesSession: SeriesSession,
        position: Int,
    )

    fun onShortSelectedChanged(
        selected: Boolean,
        holder: AbsRecyclerViewHolder<*>?,
        activity: Activity,
        seriesSession: SeriesSession,
    )

    fun needToLockAndPauseVideo(bookId: String?, chapterId: String, adIndex: Int): Boolean

    /**
     * Unlike isLocked, it takes a bookId but no status or isVip, and isFreeSeries has no default.
     */
    fun shouldLockV2(
        chapterId: String,
        bookId: String,
        index: Int,
        isFreeSeries: Boolean
    ): Boolean

    fun topSession(): TopSessionInfo?
}
