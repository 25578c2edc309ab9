/*
 * Declares the drama social service contract: a feature switch, dialog and panel openers that
 * return a nullable Dialog, a comment-count lookup per video and series, and cache and list
 * preparation hooks. Openers take an optional DramaSocialListener, through which the opened UI
 * reports named events with string properties, watch time and dismissal.
 */
package com.fenrivel.novel.feature.dramasocial

import android.app.Dialog
import android.content.Context
import service.IBaseService
import app.ui.state.ItemState
import app.ui.state.ViewState
import commentcount.CommentCountResult
import app.logger.ErrorReporter

interface IDramaSocial : IBaseService {

    fun init()

    fun isSocialEnabled(): Boolean

    fun openDramaSocialDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: DramaSocialListener?
    ): Dialog?

    fun getSeriesPlayer(
        vid: String,
        seriesId: String,
        errorReporter: ErrorReporter?
    ): CommentCountResult?

    fun prepareAvailableList()

    fun isPanelShowing(): Boolean

    fun clearCache()

    fun openDramaSocialPanel(
        context: Context,
        launchArgs: ViewState,
        listener: DramaSocialListener?
    ): Dialog?

    fun isSeriesEnable(seriesId: String, enableCallback: (Boolean) -> Unit)

    fun openDramaCommentDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: DramaSocialListener?
    ): Dialog?


    interface DramaSocialListener {

        // Properties are string to string, so numeric values must be formatted by the caller.
        fun onEvent(event: String, properties: Map<String, String>)
        fun onWatchTime(watchTime: Long)
        fun onDismiss()


    }
}
