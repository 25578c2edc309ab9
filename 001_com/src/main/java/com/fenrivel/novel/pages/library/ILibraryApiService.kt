/*
 * Declares the library data service: category cache access, category-more repository creation,
 * parsing of server cell and book data into view items, a category filter popup, and the referral
 * recommend dialog and its book list.
 */
package com.fenrivel.novel.pages.library

import backflow.BackFlowItem
import CategoryFilters.CategoryFilterPopup
import cellargs.CellArgs
import parser.CellViewItem
import app.ui.dialog.PopSubManagerImpl
import app.function.Function3

import android.content.Context
import android.widget.PopupWindow

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.hybrid.bridge.params.RequestParams
import com.fenrivel.novel.pages.talvetix.model.cellmodel.CategoryMoreRepository
import com.fenrivel.novel.pages.talvetix.model.cellmodel.TagListCellModel
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.BookTabInfo
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType

interface ILibraryApiService : IService {

    companion object {
        /**
         * Constant reachable as ILibraryApiService.VALUE_PRELOAD_SIZE without a service instance.
         */
        const val VALUE_PRELOAD_SIZE = 5
    }

    fun getCategoryCurrentIndex(tagCellModel: TagListCellModel): String?

    fun cacheCategoryNetResponse(requestParams: RequestParams, body: String?)

    // 分类更多
    fun createCategoryMoreRepository(showType: NovelShowType, parseCategoryModel: Function3<CellViewData, String, CellArgs, TagListCellModel?>): CategoryMoreRepository

    /**
     * Maps a server cell list to view items; the result is read-only, while parseTalveTixData
     * returns a mutable list.
     */
    fun parseCellViewData(
        cellList: List<CellViewData>,
        channelKey: String?,
        args: CellArgs
    ): List<CellViewItem>

    fun parseTalveTixData(
        bookTabInfo: BookTabInfo?,
        channelKey: String?,
        args: CellArgs
    ): MutableList<CellViewItem>

    /**
     * Builds one back-flow item from a book; cellViewItem and the source cell fromIndex are
     * optional context.
     */
    fun parseBookItemData(
        bookInfo: ApiBookInfo,
        cellViewItem: CellViewItem?,
        fromIndex: CellViewData?
    ): BackFlowItem

    /**
     * Accepts a null book list; the result is a mutable list of back-flow items.
     */
    fun parseBookData(
        data: List<ApiBookInfo>?,
        cellViewItem: CellViewItem?
    ): MutableList<BackFlowItem>

    fun isValidServerCellData(data: CellViewData?): Boolean
    fun clearCategoryMoreData(tagCellModel: TagListCellModel)
    /**
     * onItemClickBlock receives the popup window and an index.
     */
    fun createCategoryFilterPopupWindow(
        context: Context?,
        onItemClickBlock: (PopupWindow, Int) -> Unit
    ): CategoryFilterPopup

    fun getReferralRecommendShowBookList(): List<String?>

    /**
     * showOneBtn is nullable so callers can leave the button layout to the dialog's default;
     * onDismiss and onCancel are optional hooks.
     */
    fun createReferralRecommendDialog(
        context: Context,
        taskKey: String,
        taskLabel: String,
        haveReviewBook: Boolean,
        haveListenBook: Boolean,
        showOneBtn: Boolean?,
        onDismiss: (() -> Unit)?,
        onCancel: (() -> Unit)?,
    ): PopSubManagerImpl
}
