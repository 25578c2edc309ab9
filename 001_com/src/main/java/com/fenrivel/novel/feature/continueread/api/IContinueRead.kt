/*
 * Declares the continue-read service contract, reached through a companion lookup in
 * ServiceManager. Its methods fall into three groups: setup and view hooks that take a parent
 * ViewGroup or an Activity, asynchronous queries that return RxJava Single results or answer
 * through Boolean callbacks, and event hooks that callers forward from tab changes, page
 * scrolling, page visibility and book updates. The interface itself enforces no call order.
 */
package com.fenrivel.novel.feature.continueread.api

import progress.BookProgress
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.ReadHistoryInfo
import io.reactivex.Single
import readdata.ContinueReadData
import visibility.ContinueReadVisibilityListener

interface IContinueRead : IService {
    companion object {
        /**
         * The !! turns a missing registration into a NullPointerException at the call site instead
         * of a null result, so callers do not null-check the instance.
         */
        fun getInstance(): IContinueRead = com.bytedance.news.common.service.manager.ServiceManager.getService(IContinueRead::class.java)!!
    }


    //是否开启继续阅读
    fun enable(): Boolean

    // 初始化各种状态
    fun initialize()

    // 预加载View
    fun preloadView()

    // 切tab
    fun onTabChange(tab: String)

    //ui切换
    fun changeContinueViewVisible(visible: Boolean)


    //预设父View
    fun presetParentView(parentView: ViewGroup?)

    /**
     * Both Activity-based measurements return a nullable Pair, so callers must handle a null
     * result and read the two Ints by position.
     */
    fun getPendantViewRawXY(activity: Activity): Pair<Int, Int>?

    fun getPendantViewWidthHeight(activity: Activity): Pair<Int, Int>?
    fun queryContinueReadList(size: Int): Single<List<ContinueReadData>>

    fun queryContinueReadData(): Single<ContinueReadData?>

    // 是否允许显示浮窗
    fun allowShowWindowAsync(checkShowType: Boolean, callback: (Boolean) -> Unit)

    // 是否允许显示浮窗
    fun allowShowWindowAsyncWithCache(callback: (Boolean) -> Unit)

    // 显示浮窗
    fun showContinueReadFromUg(cellViewData: CellViewData)

    fun onSeriesPageCollectGuideBack()

    //用户关闭浮窗
    fun isContinueReadClosedByUser(): Boolean


    // 是否显示浮窗
    fun isContinueReadingViewShowing(): Boolean

    //是否为展开
    fun isExpandStyle(): Boolean
    /**
     * shrinkTo signals completion only through onAnimatorEnd, so work that depends on the shrunk
     * state belongs inside that lambda.
     */
    fun shrinkTo(toRight: Int, onAnimatorEnd: () -> Unit)
    fun getShrinkHeight(activity: Activity): Int

    fun checkBookReadTime(seriesId: String?, itemId: Int, timeout: Long, type: Int?)

    fun onPageScrolled(
        startOffset: Int,
        endOffset: Int,
        scrollOffset: Int,
        containerHeight: Int
    )


    fun onDestroy()

    //浮窗出现
    fun onContinueListenShow(isVisible: Boolean)

    fun onPageVisible(cellId: Int, cellItemData: Any?)

    fun onBookUpdateStatusChanged(bookId: String, isUpdaded: Boolean)


    fun registerContinueReadVisibilityChangeLister(listener: ContinueReadVisibilityListener)

    fun onRequestProgressFromInit(readHistoryInfos: List<ReadHistoryInfo>)

    fun preloadVideoDetail(bookProgress: BookProgress?)

    fun getCategoryName():String
}
