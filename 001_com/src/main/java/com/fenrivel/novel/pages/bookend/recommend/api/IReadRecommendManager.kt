/*
 * Declares a service interface for recommendation cells. Its stage-based and book-based loaders
 * return RxJava Single lists of CellViewItem. One method passes raw CellViewData cells in together
 * with a stage and plan source. A synchronous lookup may return null, and it also accepts a null
 * plan source.
 */
package com.fenrivel.novel.pages.bookend.recommend.api

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.I18nNovelGenre
import io.reactivex.Single as OOOo80088
import parser.CellViewItem
import plan.PlanSource

interface IReadRecommendManager:IService {

    fun getRecommendDataV305(
        stageId: String,
        preCellName: PlanSource,
        genreType: I18nNovelGenre
    ): OOOo80088<List<CellViewItem>>

    fun getBookEndRecommendData(bookId: String, showFullScreen:Boolean): OOOo80088<List<CellViewItem>>

    fun addRecommendDataToTemp(stageId: String, preCellName: PlanSource, cells: List<CellViewData>, showFullScreen: String)

    fun getBookEndRecommendCacheData(stageId: String, preCellName: PlanSource?):List<CellViewItem>?



    companion object
}
