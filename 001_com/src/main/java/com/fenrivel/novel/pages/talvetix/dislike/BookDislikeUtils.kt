/*
 * Disliked ids are stored as one comma-joined string in the global key-value store, keyed by the
 * current user id, so switching users changes which list is read. bookDislikeAction only records
 * the book and sends the request; listeners hear of a dislike only through notifyBookDislike, so
 * callers need both. The reasons list stays empty until initDislikeReason succeeds, and until then
 * showDislikeDialog has no items.
 */
package com.fenrivel.novel.pages.talvetix.dislike

import android.app.AlertDialog
import android.view.View
import app.network.response.KeyValueStore
import app.obsavik.EventReporter
import backflow.BackFlowItem
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.BookDislikeReason
import com.fenrivel.novel.rpc.model.BookDislikeRequest
import com.fenrivel.novel.rpc.model.GetDislikeReasonRequest
import com.fenrivel.novel.rpc.rpc.TalveTixApiService
import com.fenrivel.novel.user.base.IAcctManager
import common2.EventParams
import dislike.BookDislikeListener
import dislike.DislikeDialogConfig
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The books the user does not want: kept on the device for each user and sent to the server, with the reasons
 * the server offers (loaded by initDislikeReason), the dialog that asks for one, and the listeners told of a
 * dislike so lists can take the book out.
 */
object BookDislikeUtils {
    /**
     * A copy-on-write list lets a listener remove itself during notifyBookDislike without a
     * ConcurrentModificationException; addIfAbsent keeps each listener only once.
     */
    private val listeners = CopyOnWriteArrayList<BookDislikeListener>()

    /**
     * Written on the io thread by initDislikeReason and read on the main thread; the whole list is
     * swapped, never changed in place.
     */
    @Volatile
    private var reasons: List<BookDislikeReason> = emptyList()

    /**
     * For user id 42 the key is "dislike_books_42".
     */
    private fun key() = "dislike_books_" + IAcctManager.instance().getUserId()

    fun isBookDisliked(bookId: String): Boolean = bookId in getDislikeBookList()

    /**
     * A stored "a,,b" gives [a, b]; a missing value gives an empty list.
     */
    fun getDislikeBookList(): List<String> =
        KeyValueStore.global().getString(key(), null)?.split(",")?.filter { it.isNotEmpty() }.orEmpty()

    fun showDislikeDialog(targetView: View, data: BackFlowItem, config: DislikeDialogConfig, onDislike: (BookDislikeReason) -> Unit) {
        // Uses one snapshot for both the labels and the click, so `which` indexes the same list
        // that is shown even if the reasons are swapped in the meantime.
        val shown = getDislikeReasonConfig()
        AlertDialog.Builder(targetView.context)
            .setTitle(data.getBookInfo().bookName)
            .setItems(shown.map { it.text }.toTypedArray()) { _, which -> onDislike(shown[which]) }
            .setOnDismissListener { config.onDismiss?.invoke() }
            .show()
        // onShow runs right after show() returns, not from a show listener.
        config.onShow?.invoke()
    }

    /** Keeps the book as disliked; unless the dislike is only local, it goes to the server too. */
    fun bookDislikeAction(bookId: String, reason: BookDislikeReason?, tabName: String?, moduleName: String?, cellIndex: Int?, isLocal: Boolean) {
        // The lock makes the read, append and write one step, so two dislikes at the same moment
        // can't both read the old string and lose one id; an id that is already stored is not
        // added again.
        synchronized(this) {
            val list = getDislikeBookList()
            if (bookId !in list) KeyValueStore.global().putString(key(), (list + bookId).joinToString(","))
        }
        // Local dislikes, such as SingleFeedDislikeTagViewModel's after the server accepted, stop
        // here.
        if (isLocal) return
        val request = BookDislikeRequest().also {
            it.bookId = bookId
            it.reasonId = reason?.id
            it.tabName = tabName
            it.moduleName = moduleName
        }
        // The response and any error are ignored; the book stays recorded on the device even if
        // the request fails.
        TalveTixApiService.bookDislike(request).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun clearDislikeBook(isSync: Boolean) {
        // Clears only the current user's key.
        KeyValueStore.global().putString(key(), null)
    }

    fun addBookDislikeListener(listener: BookDislikeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeBookDislikeListener(listener: BookDislikeListener) {
        listeners.remove(listener)
    }

    fun notifyBookDislike(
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
        // Of all the parameters, only bookId and reason reach the listeners.
        listeners.forEach { it.onBookDislike(bookId, reason) }
    }

    fun initDislikeReason() {
        TalveTixApiService.getDislikeReason(GetDislikeReasonRequest())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.code == ApiErrorCode.SUCCESS) reasons = response.data.reasons.orEmpty()
            }, {})
    }

    fun getDislikeReasonConfig(): List<BookDislikeReason> = reasons

    fun reportClickDislike(
        tabName: String?,
        subTab: String?,
        isModule: Boolean,
        bookId: String,
        rank: Int,
        clickReason: BookDislikeReason?,
        moduleRank: String?,
        isMiddleTalveTix: Boolean
    ) {
        // The two flags are sent as 1 or 0.
        EventReporter.report(
            "click_dislike",
            EventParams().put("tab_name", tabName).put("category_name", subTab).put("is_module", if (isModule) 1 else 0)
                .put("book_id", bookId).put("rank", rank).put("reason_id", clickReason?.id)
                .put("module_rank", moduleRank).put("is_middle_talvetix", if (isMiddleTalveTix) 1 else 0)
        )
    }
}
