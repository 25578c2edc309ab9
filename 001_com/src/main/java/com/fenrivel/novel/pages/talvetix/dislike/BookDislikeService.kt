/*
 * Implements IBookDislikeService by forwarding every call to the BookDislikeUtils object.
 * Arguments go through in the same order, and results come back unchanged. The class keeps no
 * state of its own, so the dislike list, listeners and reason config all go through that shared
 * object. Separate instances of this service therefore act on the same data.
 */
package com.fenrivel.novel.pages.talvetix.dislike

import android.view.View
import com.fenrivel.novel.home.api.IBookDislikeService
import com.fenrivel.novel.rpc.model.BookDislikeReason
import backflow.BackFlowItem
import dislike.BookDislikeListener
import dislike.DislikeDialogConfig

/**
 * BookDislikeService
 *
 * 实现 IBookDislikeService 接口,委托给 BookDislikeUtils
 */
class BookDislikeService : IBookDislikeService {

    /**
     * Holds a reference to the BookDislikeUtils singleton, not a new instance, so every method
     * below depends entirely on it.
     */
    private val delegate = BookDislikeUtils

    override fun isBookDisliked(bookId: String): Boolean {
        return delegate.isBookDisliked(bookId)
    }

    override fun getDislikeBookList(): List<String> {
        return delegate.getDislikeBookList()
    }


    /**
     * The view, item and config are passed straight through; onDislikeCallBack receives the
     * BookDislikeReason the delegate reports.
     */
    override fun showDislikeDialog(
        targetView: View,
        data: BackFlowItem,
        dislikeDialogShowListener: DislikeDialogConfig,
        onDislikeCallBack: (BookDislikeReason) -> Unit
    ) {
        delegate.showDislikeDialog(targetView, data, dislikeDialogShowListener, onDislikeCallBack)
    }

    /**
     * Nullable reason, tab, module and index are handed on as null, and the delegate decides how
     * to treat them.
     */
    override fun bookDislikeAction(
        bookId: String,
        reason: BookDislikeReason?,
        tabName: String?,
        moduleName: String?,
        cellIndex: Int?,
        isLocal: Boolean
    ) {
        delegate.bookDislikeAction(bookId, reason, tabName, moduleName, cellIndex, isLocal)
    }

    override fun clearDislikeBook(isSync: Boolean) {
        delegate.clearDislikeBook(isSync)
    }

    /**
     * Registration is not tracked here, so each listener added must later be removed through
     * removeBookDislikeListener to let the delegate drop it.
     */
    override fun addBookDislikeListener(listener: BookDislikeListener) {
        delegate.addBookDislikeListener(listener)
    }

    override fun removeBookDislikeListener(listener: BookDislikeListener) {
        delegate.removeBookDislikeListener(listener)
    }

    override fun notifyBookDislike(
        bookId: String,
        reason: BookDislikeReason?,
        cellId: Int,
        cellName: String?,
        isLocal: Boolean,
        tabName: String?,
        subTab: String?,
        preCellId: Int,
        isModule: Boolean
    ) {
        delegate.notifyBookDislike(
            bookId,
            reason,
            cellId,
            cellName,
            isLocal,
            tabName,
            subTab,
            preCellId,
            isModule
        )
    }

    /**
     * This class never calls initDislikeReason itself, so callers decide when it runs relative to
     * getDislikeReasonConfig.
     */
    override fun initDislikeReason() {
        delegate.initDislikeReason()
    }

    override fun getDislikeReasonConfig(): List<BookDislikeReason> {
        return delegate.getDislikeReasonConfig()
    }

    /**
     * Reporting only forwards; rank and moduleRank reach the delegate exactly as given.
     */
    override fun reportClickDislike(
        tabName: String?,
        subTab: String?,
        isModule: Boolean,
        bookId: String,
        rank: Int,
        clickReason: BookDislikeReason?,
        moduleRank: String?,
        isMiddleTalveTix: Boolean
    ) {

        delegate.reportClickDislike(tabName, subTab, isModule, bookId, rank, clickReason, moduleRank, isMiddleTalveTix)

    }

}
