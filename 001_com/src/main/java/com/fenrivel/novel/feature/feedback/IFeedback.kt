/*
 * Declares the feedback service contract: it builds a feedback dialog or view for a given Context,
 * exposes RxJava streams for unread and received replies, and accepts feedback submissions.
 */
package com.fenrivel.novel.feature.feedback

import android.content.Context
import com.fenrivel.novel.rpc.model.HasGotOcicReplyData
import io.reactivex.Observable
import io.reactivex.Single as OOOo80088
import feedbackui.FeedbackDialog
import feedbackui.FeedbackView
import servicecore.IBaseService

interface IFeedback : IBaseService {
    fun getFeedbackDialog(context: Context): FeedbackDialog
    fun getFeedbackView(context: Context): FeedbackView

    fun observeHasUnreadReply(): OOOo80088<Boolean>

    fun observeOcicReply(): Observable<HasGotOcicReplyData>

    fun submitFeedback(feedbackType: String, jumpToFeedback: Boolean, openFeedback: String)
}
