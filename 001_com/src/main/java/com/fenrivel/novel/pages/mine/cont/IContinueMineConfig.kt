/*
 * Declares the settings a me-tab history module reads: content type and genre filters, display
 * sizes, row height, sort order, a Single-based visibility check and a jump handler.
 * DramaContinueMineConfigImpl implements it for series content.
 */
package com.fenrivel.novel.pages.mine.cont

import jump.JumpData

import android.content.Context
import android.view.ViewGroup

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.report.PageRecorder

import io.reactivex.Single as OOOo80088

import history.Reporter

import bookmodel.BookGenre
import bookmodel.ShelfBookType as BookRef

interface IContinueMineConfig : IService {

    val reporter: Reporter

    val requestBookType: Int

    val checkBookType: BookRef

    val checkBookGenre: BookGenre

    /**
     * Returned as a Single so the check runs only when subscribed and on the subscriber's chosen
     * scheduler.
     */
    fun checkLibraEnterAndNeedShow(): OOOo80088<Boolean>

    fun getLibraData(): Int

    val holderHeightDp: Int

    val needShowUpdateSign: Boolean

    fun isTimeSort(): Boolean

    val minShowSize: Int

    /**
     * Takes the container view, so an implementation may base the limit on it or on the screen, as
     * DramaContinueMineConfigImpl does with screen width.
     */
    fun getMaxShowSize(viewGroup: ViewGroup): Int

    val needFilterFullHistoryRate: Boolean

    val needFilterOverallOff: Boolean

    val showDragItemSize: Int

    fun switchJumpPage(context: Context, data: JumpData, recorder: PageRecorder)

    companion object
}
