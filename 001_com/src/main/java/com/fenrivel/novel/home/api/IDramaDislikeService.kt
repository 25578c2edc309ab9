/*
 * Declares the drama dislike service contract. It covers setting up helpers, building a dependency
 * object and showing a dialog from it, and creating a single-feed dislike panel.
 * buildDislikeDepend returns Any and showDislikeDialog takes Any?, so the types do not tie the
 * built object to the dialog call at compile time.
 */
package com.fenrivel.novel.home.api

import dislikecontext.DislikeContext
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.IService
import backflow.BackFlowItem
import dislike.SingleFeedDislikePanel
import dislike.SingleFeedDislikeParams

interface IDramaDislikeService : IService {
    fun initDislikeUtils()

    fun showDislikeDialog(
        nsdDependDislike: Any?
    )

    /**
     * onDismissBlock is supplied at build time, so dismiss handling is fixed before any dialog is
     * shown.
     */
    fun buildDislikeDepend(
        decorView: View,
        view: View,
        bookId: String,
        reportCtx: BackFlowItem,
        dislikeContext: DislikeContext?,
        rv: RecyclerView?,
        preload: Map<String, String>?,
        onDismissBlock: () -> Unit
    ): Any

    /**
     * The return type is nullable, so callers must check the panel before use; onSubmitSuccess may
     * be null and receives a Throwable.
     */
    fun createSingleFeedDislikePanel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        params: SingleFeedDislikeParams,
        cb: () -> Unit,
        onDismiss: () -> Unit,
        onSubmitSuccess: ((Throwable) -> Unit)?
    ): SingleFeedDislikePanel?

    fun sendSingleFeedDislikeAction(
        bookId: String?,
        dislikeReasonId: String?,
        isExclusive: Boolean,
        onSuccess: () -> Unit,
        onFailure: ((Throwable) -> Unit)?
    )
}
