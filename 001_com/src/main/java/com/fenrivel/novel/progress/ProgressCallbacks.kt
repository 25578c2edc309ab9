package com.fenrivel.novel.progress

import android.content.Intent
import app.broadcast.BroadcastHelper
import app.error.ApiException2
import app.network.response.Logger2
import bookmodel.ShelfBookType
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.pages.library.bookshelf.IBookShelfRepository
import shelfmodel.BookshelfModel
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.GetUserReadHistoryResponse
import com.fenrivel.novel.rpc.model.ReadHistoryInfo
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryResponse
import com.fenrivel.novel.rpc.model.SyncUserReadHistoryResponse
import com.fenrivel.novel.user.base.IAcctManager
import entity.BookProgress
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** The bookshelf read again after a progress change goes to the shelf's listeners. */
object ShelfUpdateSuccess : (Pair<MutableList<BookshelfModel>, Boolean>) -> Unit {
    override fun invoke(data: Pair<MutableList<BookshelfModel>, Boolean>) {
        IBookShelfRepository.getInstance().dispatchDataUpdate(data.first)
    }
}

object ShelfUpdateError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger2.w(BookProgressManager.TAG, "bookshelf update failed: $t")
    }
}

/** After a progress save the shelf is read again with the server's list and handed to its listeners. */
object ShelfCacheSuccess : (Pair<MutableList<BookshelfModel>, Boolean>) -> Unit by ShelfUpdateSuccess

object ShelfCacheError : (Throwable) -> Unit by ShelfUpdateError

/** The signed-in user's stored progress, read at start. */
object InitProgressSource : SingleOnSubscribe<List<BookProgress>> {
    override fun subscribe(emitter: SingleEmitter<List<BookProgress>>) {
        emitter.onSuccess(IBookProgress.getInstance().getProgressFromLocal(""))
    }
}

/** The stored progress becomes the reader's: the newest row is the last one read. */
class InitProgressSuccess(private val manager: BookProgressManager) : (List<BookProgress>) -> Unit {
    override fun invoke(progresses: List<BookProgress>) {
        progresses.sortedBy { it.readTimestampMs }.forEach {
            manager.progressInReaderMap[it.bookId] = it
            manager.lastProgressInReader = it
        }
    }
}

object InitProgressError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger2.w(BookProgressManager.TAG, "reading stored progress failed: $t")
    }
}

/** The server's read history is merged into the stored progress of the user who asked for it. */
class SyncHistorySuccess(private val userId: String, private val manager: BookProgressManager) :
    (SyncUserReadHistoryResponse) -> Unit {
    override fun invoke(response: SyncUserReadHistoryResponse) {
        if (response.code != ApiErrorCode.SUCCESS) throw ApiException2(response.code.value, response.message)
        manager.onGetServerProgress(response.data.orEmpty(), true, userId, userId)
    }
}

object SyncHistoryError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger2.w(BookProgressManager.TAG, "read history sync failed: $t")
    }
}

/** Once the queued work is done, the shelf is read again, if the same user is still signed in. */
class ShelfSyncListener(private val manager: BookProgressManager, private val userId: String) : Runnable {
    override fun run() {
        if (IAcctManager.getInstance().getUserId() == userId) manager.updateBookShelfWithoutServer()
    }
}

/** History records are progress rows already; the read ones (not the single feed's) are kept. */
object HistoryToProgressFunction : (List<BookProgress>) -> List<BookProgress> {
    override fun invoke(records: List<BookProgress>): List<BookProgress> = records.filter { it.playModuleType != 2 }
}

object HistorySyncSuccess : (List<BookProgress>) -> Unit {
    override fun invoke(progresses: List<BookProgress>) {
        Logger2.d(BookProgressManager.TAG, "local history: ${progresses.size}")
    }
}

object HistorySyncError : (Throwable) -> Unit by SyncHistoryError

/** A book's read rate, 0 when it has no stored progress. */
class BookReadRateSource(
    private val manager: BookProgressManager,
    private val bookId: String,
    private val bookType: ShelfBookType
) : SingleOnSubscribe<Float> {
    override fun subscribe(emitter: SingleEmitter<Float>) {
        emitter.onSuccess(manager.querySingleProgressById(bookId, bookType)?.readProgress ?: 0f)
    }
}

/** A book's stored progress; nothing when it has none. */
class QuerySingleProgressSource(
    private val manager: BookProgressManager,
    private val bookId: String,
    private val bookType: ShelfBookType
) : ObservableOnSubscribe<BookProgress> {
    override fun subscribe(emitter: ObservableEmitter<BookProgress>) {
        manager.querySingleProgressById(bookId, bookType)?.let { emitter.onNext(it) }
        emitter.onComplete()
    }
}

/** The reader's position: kept as the last one read and saved. */
class UpdateReaderRunnable(private val progress: BookProgress, private val manager: BookProgressManager) : Runnable {
    override fun run() {
        manager.progressInReaderMap[progress.bookId] = progress
        manager.lastProgressInReader = progress
        manager.addOrUpdateProgress(listOf(progress))
    }
}

/** The merged server history; the pages are told when asked. */
class ReadProgressSuccess(private val shouldBroadCast: Boolean) : (List<ReadHistoryInfo>) -> Unit {
    override fun invoke(infos: List<ReadHistoryInfo>) {
        if (shouldBroadCast) BroadcastHelper.sendLocalBroadcast(Intent(IBookProgress.ACTION_PROGRESS_CHANGED))
    }
}

object ReadProgressError0 : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger2.w(BookProgressManager.TAG, "read progress request failed: $t")
    }
}

/** The server's read history, merged into the stored progress before it is handed on. */
class ReadProgressMapper(
    private val userId: String,
    private val manager: BookProgressManager,
    private val allSync: Boolean
) : (GetUserReadHistoryResponse) -> List<ReadHistoryInfo> {
    override fun invoke(response: GetUserReadHistoryResponse): List<ReadHistoryInfo> {
        if (response.code != ApiErrorCode.SUCCESS) throw ApiException2(response.code.value, response.message)
        val infos = response.data.orEmpty()
        manager.onGetServerProgress(infos, allSync, userId)
        return infos
    }
}

class ReadProgressErrorHandler(private val manager: BookProgressManager) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = manager.reportErrProgress(t)
}

/** The server took the positions: they are marked synced (or pending, on a refused answer). */
class UploadSuccess(
    private val progresses: List<BookProgress>,
    private val shouldBroadCast: Boolean,
    private val manager: BookProgressManager
) : (ReportUserReadHistoryResponse) -> Unit {
    override fun invoke(response: ReportUserReadHistoryResponse) =
        manager.updateLocalProgressSyncStatus(progresses, response.code == ApiErrorCode.SUCCESS, shouldBroadCast)
}

/** The upload failed: the positions stay pending. */
class UploadError(private val manager: BookProgressManager, private val progresses: List<BookProgress>) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        manager.reportErrProgress(t)
        manager.updateLocalProgressSyncStatus(progresses, false, false)
    }
}
