/*
 * Shows only the task's label and passes the dialog's dismiss and cancel on to a callback that is
 * set after construction. By default showOneBtn is false only when both books exist; for example,
 * review true and listen false gives true.
 */
package com.fenrivel.novel.pages.referral.recommend

import android.content.Context
import android.widget.TextView
import app.ui.dialog.PopSubManagerImpl
import com.fenrivel.novel.pages.library.ReferralDialogCallback

/** The referral task's recommendation dialog: the task's label, and one or two buttons. */
class ReferralRecommendDialog @JvmOverloads constructor(
    context: Context,
    val taskKey: String,
    taskLabel: String,
    val haveReviewBook: Boolean,
    val haveListenBook: Boolean,
    val showOneBtn: Boolean = !(haveReviewBook && haveListenBook)
) : PopSubManagerImpl(context) {
    /**
     * Null until setDialogCallback is called, so dismiss or cancel before that reaches no one; a
     * later call replaces the earlier callback.
     */
    private var callback: ReferralDialogCallback? = null

    init {
        setContentView(TextView(context).apply { text = taskLabel })
        setOnDismissListener { callback?.onDismiss?.invoke() }
        setOnCancelListener { callback?.onCancel?.invoke() }
    }

    fun setDialogCallback(callback: ReferralDialogCallback) {
        this.callback = callback
    }
}
