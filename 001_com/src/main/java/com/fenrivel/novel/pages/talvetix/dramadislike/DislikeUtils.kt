package com.fenrivel.novel.pages.talvetix.dramadislike

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.fenrivel.novel.pages.talvetix.dislike.BookDislikeUtils
import dislike.DislikeDialogConfig
import dislike.SingleFeedDislikePanel
import dislike.SingleFeedDislikeParams
import dislikedepend.DislikeHolderDepend
import e.books.reading.apps.R

/**
 * The short-drama feed's dislike: the reasons (loaded with the book dislikes' ones), the dialog for a card in a
 * list, and the panel for a single-feed card.
 */
object DislikeUtils {
    fun initUtils() {
        BookDislikeUtils.initDislikeReason()
    }

    /** Asks for a reason for the card's book; the chosen one is kept and sent, and the card's list is told. */
    fun bindHolder(depend: DislikeHolderDepend) {
        BookDislikeUtils.showDislikeDialog(depend.holderView, depend.item, DislikeDialogConfig()) { reason ->
            BookDislikeUtils.bookDislikeAction(depend.item.getBookInfo().id, reason, depend.tabName, null, null, false)
            depend.onFeedbackSuccess()
        }
    }

    fun createPanel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        params: SingleFeedDislikeParams,
        onClose: () -> Unit,
        onSuccess: () -> Unit,
        onDislikeFail: ((Throwable) -> Unit)?
    ): SingleFeedDislikePanel {
        val panel = SingleFeedDislikePanel(context)
        BookDislikeUtils.getDislikeReasonConfig().forEach { reason ->
            panel.addView(TextView(context).apply {
                text = reason.text
                setOnClickListener {
                    SingleFeedDislikeTagViewModel.sendDislikeAction(params.groupId, params.tabName, true, onSuccess, onDislikeFail)
                }
            })
        }
        panel.addView(Button(context).apply {
            setText(R.string.dislike_panel_close)
            setOnClickListener { onClose() }
        })
        return panel
    }
}
