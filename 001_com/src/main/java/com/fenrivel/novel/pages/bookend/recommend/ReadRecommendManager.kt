/*
 * Fetches recommendation cells for a book from one of two endpoints and turns them into display
 * items. It also keeps the raw cells and their log ID in memory, per book and plan source, so that
 * later calls can rebuild the items without a request. Both fetch methods follow the same path:
 * start a tracker, send the request, check the response, parse and cache the cells, fail on an
 * empty result and report errors. The cache is filled only through addRecommendDataToTemp, which
 * both fetches call on success.
 */
package com.fenrivel.novel.pages.bookend.recommend

import app.network.response.ApiResponseUtils

import monitor.RecommendTracker
import monitor.EmptyDataException
import monitor.TrackScene

import com.bytedance.common.utility.collection.CollectionUtils
import com.fenrivel.novel.pages.bookend.recommend.api.IReadRecommendManager
import com.fenrivel.novel.rpc.model.BookEndRecommendRequest
import com.fenrivel.novel.rpc.model.BookEndRecommendResponse
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.GetCommonPlanRequest
import com.fenrivel.novel.rpc.model.GetCommonPlanResponse
import com.fenrivel.novel.rpc.model.I18nNovelGenre
import com.fenrivel.novel.rpc.rpc.TalveTixApiService
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.user.base.IAcctManager

import io.reactivex.Single

import plan.PlanSource

import parser.BookParser
import parser.CellViewItem

class ReadRecommendManager: IReadRecommendManager {
    //key是bookId
    private val tempCacheMap = HashMap<String, MutableMap<PlanSource, List<CellViewData>>>()

    //key是bookId
    private val tempOtherCacheMap = HashMap<String, MutableMap<PlanSource, String>>()

    override fun getBookEndRecommendCacheData(
        bookId: String,
        planSource: PlanSource?
    ): List<CellViewItem>? {
        // A null planSource, or a book or source never cached, yields null. The cells are parsed
        // again on every call, so each caller gets new item objects.
        val cacheBookData = tempCacheMap[bookId]?.get(planSource)
        return cacheBookData?.run {
            // The log ID is stored next to the cells, so it is present whenever cells are found.
            BookParser.parseCells(this, tempOtherCacheMap[bookId]?.get(planSource))
        }
    }

    override fun getBookEndRecommendData(
        bookId: String,
        isComic: Boolean
    ): Single<List<CellViewItem>> {
        val tracker = RecommendTracker(TrackScene.BOOK_END_RECOMMEND)
        tracker.start()

        val request = BookEndRecommendRequest()
        request.bookId = bookId
        request.timeZone = IAcctManager.getInstance().timeZoneId
        // The genre is also sent as a tracking parameter, so the report shows whether comic or
        // novel content was asked for.
        request.genre = if (isComic) I18nNovelGenre.COMIC else I18nNovelGenre.NOVEL
        tracker.putParam("genre", request.genre.value)

        // Single.fromObservable takes the one item the request emits, and fails if it emits none
        // or more than one.
        return Single.fromObservable(
            ReaderApiService.getBookEndRecommend(request)
                .doOnNext {
                    ApiResponseUtils.assertDataOk(it, false)
                    tracker.reportSuccess(true)
                }
                .map {
                    val list = ArrayList<CellViewItem>()
                    if (!CollectionUtils.isEmpty(it.data.cells)) {
                        list.addAll(BookParser.parseCells(it.data.cells, it.logID))
                        // Both comic and novel results are cached under BOOK_END_HORIZONTAL. A
                        // later fetch for the same book replaces the earlier entry whatever its
                        // genre.
                        addRecommendDataToTemp(
                            bookId,
                            PlanSource.BOOK_END_HORIZONTAL,
                            it.data.cells,
                            it.logID
                        )
                    }

                    if (list.isEmpty()) {
                        // An empty result becomes an error rather than an empty list, so
                        // subscribers handle it on their error path.
                        throw EmptyDataException("empty recommend data")
                    }

                    tracker.markSuccess(true)
                    list
                }
                .doOnError {
                    // An empty result is not reported as a failure, but the tracker is still
                    // finished. Every error therefore ends the track exactly once.
                    if (it !is EmptyDataException) {
                        tracker.reportFailure(false, it)
                    }
                    tracker.finishTrack(false, it)
                }
        )
    }

    override fun getRecommendDataV305(
        bookId: String,
        planSource: PlanSource,
        genre: I18nNovelGenre
    ): Single<List<CellViewItem>> {
        val tracker = RecommendTracker(TrackScene.BOOK_MALL_PLAN)
        tracker.start()

        val request = GetCommonPlanRequest()
        request.planSource = planSource.value
        request.bookId = bookId
        request.genre = genre
        tracker.putParam("plan_source", request.planSource)

        return Single.fromObservable(
            TalveTixApiService.getCommonPlan(request)
                .doOnNext {
                    ApiResponseUtils.assertDataOk(it, false)
                    tracker.reportSuccess(true)
                }
                .map {
                    val list = ArrayList<CellViewItem>()
                    if (!CollectionUtils.isEmpty(it.data.cells)) {
                        list.addAll(BookParser.parseCells(it.data.cells, it.logID))
                        // Here the cache key is the caller's plan source, so results for different
                        // plan sources of one book are kept side by side.
                        addRecommendDataToTemp(bookId, planSource, it.data.cells, it.logID)
                    }

                    if (list.isEmpty()) {
                        throw EmptyDataException("empty recommend data")
                    }


                    tracker.markSuccess(true)
                    list
                }
                .doOnError {
                    if (it !is EmptyDataException) {
                        tracker.reportFailure(false, it)
                    }
                    tracker.finishTrack(false, it)
                }
        )
    }

    override fun addRecommendDataToTemp(
        bookId: String,
        planSource: PlanSource,
        list: List<CellViewData>,
        logId: String
    ) {
        // Returning early keeps an earlier cached entry when a new list is empty.
        if (CollectionUtils.isEmpty(list)) {
            return
        }

        // Each book's inner map is created on first use. The cells and the log ID are written
        // together, so the two maps always hold the same keys.
        tempCacheMap.getOrPut(
            bookId,
            { LinkedHashMap() }).set(planSource, list)
        tempOtherCacheMap.getOrPut(
            bookId,
            { LinkedHashMap() }).set(planSource, logId)
    }
}
