/*
 * Stands in for the feedback feature: it builds the plain dialog and view, reports no unread
 * reply, never emits a reply, and only logs a submission.
 */
package com.fenrivel.novel.feature.feedback.defaultimpl

import android.content.Context
import com.fenrivel.novel.feature.feedback.IFeedback
import com.fenrivel.novel.rpc.model.HasGotOcicReplyData
import feedbackui.FeedbackDialog
import feedbackui.FeedbackView
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Default feedback feature: plain dialog and view, no reply is ever unread, and a submission is
 * only logged.
 */
class FeedbackDImpl : IFeedback {
    override fun getFeedbackDialog(context: Context): FeedbackDialog = FeedbackDialog(context)

    override fun getFeedbackView(context: Context): FeedbackView = FeedbackView(context)

    /**
     * Emits false once, so an unread badge never shows.
     */
    override fun observeHasUnreadReply(): Single<Boolean> = Single.just(false)

    /**
     * Completes at once without emitting anything.
     */
    override fun observeOcicReply(): Observable<HasGotOcicReplyData> = Observable.empty()

    override fun submitFeedback(feedbackType: String, jumpToFeedback: Boolean, openFeedback: String) {
        // Only the type is logged; the other two arguments are not used here.
        android.util.Log.i("FeedbackDImpl", "submitFeedback $feedbackType")
    }
}
