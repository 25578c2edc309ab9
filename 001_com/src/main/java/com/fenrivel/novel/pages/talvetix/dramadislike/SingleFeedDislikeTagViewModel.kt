package com.fenrivel.novel.pages.talvetix.dramadislike

import com.fenrivel.novel.pages.talvetix.dislike.BookDislikeUtils
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.BookDislikeRequest
import com.fenrivel.novel.rpc.rpc.TalveTixApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends a single-feed card's dislike: to the server, and once it took it, kept on the device like any disliked
 * book. A card that may not be disliked, or has no id, fails at once.
 */
object SingleFeedDislikeTagViewModel {
    fun sendDislikeAction(
        groupId: String?,
        tabName: String?,
        canDislike: Boolean,
        onSuccess: () -> Unit,
        onDislikeFail: ((Throwable) -> Unit)?
    ) {
        if (!canDislike || groupId.isNullOrEmpty()) {
            onDislikeFail?.invoke(IllegalStateException("this card can't be disliked"))
            return
        }
        val request = BookDislikeRequest().also {
            it.bookId = groupId
            it.tabName = tabName
        }
        TalveTixApiService.bookDislike(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code == ApiErrorCode.SUCCESS) {
                    BookDislikeUtils.bookDislikeAction(groupId, null, tabName, null, null, true)
                    onSuccess()
                } else {
                    onDislikeFail?.invoke(IllegalStateException(response.message.orEmpty()))
                }
            }, { onDislikeFail?.invoke(it) })
    }
}
