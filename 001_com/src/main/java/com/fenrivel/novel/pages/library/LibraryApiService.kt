/*
 * Backs the library data service by delegating to shared helpers: cache calls go to CacheTracker,
 * parsing to BookParser, and referral lists to ReferralRecommendManager. Only two methods add
 * logic: parseTalveTixData records a launch-time mark before parsing, and
 * createReferralRecommendDialog picks a constructor and attaches callbacks. The class keeps no
 * state of its own, so instances are interchangeable.
 */
package com.fenrivel.novel.pages.library

import backflow.BackFlowItem
import tracker.CacheTracker
import CategoryFilters.CategoryFilterFactory
import CategoryFilters.CategoryFilterPopup
import parser.BookParser
import cellargs.CellArgs
import parser.CellViewItem
import app.function.Function3
import app.ui.dialog.PopSubManagerImpl
import app.visibility.LaunchTimeHolder

import android.content.Context
import android.widget.PopupWindow

import com.fenrivel.novel.hybrid.bridge.params.RequestParams
import com.fenrivel.novel.pages.talvetix.model.cellmodel.CategoryMoreRepository
import com.fenrivel.novel.pages.talvetix.model.cellmodel.TagListCellModel
import com.fenrivel.novel.pages.referral.recommend.ReferralRecommendDialog
import com.fenrivel.novel.pages.referral.recommend.ReferralRecommendManager
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.BookTabInfo
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType

/**
 * 书城
 * */
class LibraryApiService : ILibraryApiService {

    override fun getCategoryCurrentIndex(tagCellModel: TagListCellModel): String? {
        return CacheTracker.getCategoryCurrentIndex(tagCellModel)
    }

    override fun cacheCategoryNetResponse(requestParams: RequestParams, body: String?) {
        CacheTracker.cacheCategoryNetResponse(requestParams, body)
    }

    override fun createCategoryMoreRepository(
        showType: NovelShowType,
        parseCategoryModel: Function3<CellViewData, String, CellArgs, TagListCellModel?>
    ): CategoryMoreRepository {
        // A new CategoryMoreRepositoryImpl per call; parseCategoryModel is passed in unchanged, so
        // the caller decides how cells become TagListCellModel values.
        return CategoryMoreRepositoryImpl(showType, parseCategoryModel)
    }

    override fun parseCellViewData(cellList: List<CellViewData>, channelKey: String?, args: CellArgs): List<CellViewItem> {
        return BookParser.parseCellViewData(cellList, channelKey, args)
    }

    override fun parseTalveTixData(bookTabInfo: BookTabInfo?, channelKey: String?, args: CellArgs): MutableList<CellViewItem> {
        // The mark is set before parsing starts, so it is recorded even if BookParser throws, and
        // it is set on every call, not just the first.
        LaunchTimeHolder.markTalveTixDataParsed()
        return BookParser.parseTalveTixData(bookTabInfo, channelKey, args)
    }

    override fun parseBookItemData(
        bookInfo: ApiBookInfo,
        cellViewItem: CellViewItem?,
        fromData: CellViewData?
    ): BackFlowItem {
        return BookParser.parseBookItemData(bookInfo, cellViewItem, fromData)
    }

    override fun parseBookData(data: List<ApiBookInfo>?, cellViewItem: CellViewItem?): MutableList<BackFlowItem> {
        return BookParser.parseBookData(data, cellViewItem)
    }

    override fun isValidServerCellData(data: CellViewData?): Boolean {
        return BookParser.isValidServerCellData(data)
    }


    override fun clearCategoryMoreData(tagCellModel: TagListCellModel) {
        CacheTracker.clearCategoryMoreData(tagCellModel)
    }

    override fun createCategoryFilterPopupWindow(context: Context?, onItemClickBlock: (PopupWindow, Int) -> Unit): CategoryFilterPopup {
        // CategoryFilterFactory is returned as CategoryFilterPopup; context may be null here.
        return CategoryFilterFactory(context, onItemClickBlock)
    }

    override fun getReferralRecommendShowBookList(): List<String?> {
        return ReferralRecommendManager.getShowBookList()
    }

    override fun createReferralRecommendDialog(context: Context, taskKey: String, taskLabel: String, haveReviewBook: Boolean, haveListenBook: Boolean, showOneBtn: Boolean?, onDismiss: (() -> Unit)?, onCancel: (() -> Unit)?): PopSubManagerImpl {
        // A null showOneBtn selects the five-argument constructor so the dialog keeps its own
        // default; true or false is passed through explicitly.
        val dialog = if (showOneBtn != null) {
             ReferralRecommendDialog(context, taskKey, taskLabel, haveReviewBook, haveListenBook, showOneBtn)
        } else {
            ReferralRecommendDialog(context, taskKey, taskLabel, haveReviewBook, haveListenBook)
        }
        // A callback is attached only when at least one hook exists; e.g. onDismiss set and
        // onCancel null gives ReferralDialogCallback(onDismiss, null), while both null leaves the
        // dialog without one.
        if (onDismiss != null || onCancel != null) {
            dialog.setDialogCallback(ReferralDialogCallback(onDismiss, onCancel))
        }

        // ReferralRecommendDialog is returned under the PopSubManagerImpl type declared by the
        // interface.
        return dialog
    }
}
