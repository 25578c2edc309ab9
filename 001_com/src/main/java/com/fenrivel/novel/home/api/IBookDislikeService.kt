/*
 * Declares the service contract for disliking books. It covers checking and clearing disliked ids,
 * loading and reading the reason config, and reporting dislike clicks. It also covers applying and
 * broadcasting a dislike, showing the dislike dialog and managing listeners. Implementations are
 * looked up as an IService.
 */
package com.fenrivel.novel.home.api

import android.view.View
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.BookDislikeReason
import backflow.BackFlowItem
import dislike.BookDislikeListener
import dislike.DislikeDialogConfig

interface IBookDislikeService : IService {
    /**
     * Checks a single book id; getDislikeBookList returns all disliked ids as strings.
     */
    fun isBookDisliked(bookId: String): Boolean

    fun clearDislikeBook(isLogout: Boolean)

    fun initDislikeReason()

    fun reportClickDislike(
        targetId: String?,
        targetType: String?,
        isChecked: Boolean,
        triggerScene: String,
        position: Int,
        currentDisplayDislikeReason: BookDislikeReason?,
        tabName: String?,
        isShowContinueRead: Boolean
    )

    fun getDislikeReasonConfig(): List<BookDislikeReason>
    /**
     * The reason may be null here and in notifyBookDislike, unlike the reason passed to
     * showDislikeDialog's callback.
     */
    fun bookDislikeAction(
        bookId: String,
        dislikeReason: BookDislikeReason?,
        fromScene: String?,
        fromType: String?,
        fromSession: Int?,
        isFromSelfCreated: Boolean
    )
    fun notifyBookDislike(
        bookId: String,
        dislikeReason: BookDislikeReason?,
        position: Int,
        fromType: String?,
        isRebuildList: Boolean,
        callFrom: String?,
        fromTab: String?,
        fromFirst: Int,
        fromSearch: Boolean
    )
    fun getDislikeBookList(): List<String>
    /**
     * onDislike always receives a non-null BookDislikeReason.
     */
    fun showDislikeDialog(
        clickView: View,
        backfoldBook: BackFlowItem,
        config: DislikeDialogConfig,
        onDislike: (dislikeReason: BookDislikeReason) -> Unit
    )
    /**
     * Registration pairs with removeBookDislikeListener, which takes the same listener type.
     */
    fun addBookDislikeListener(dislikeListener: BookDislikeListener)
    fun removeBookDislikeListener(dislikeListener: BookDislikeListener)
}
