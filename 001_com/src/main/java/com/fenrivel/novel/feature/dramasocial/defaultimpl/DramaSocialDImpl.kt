/*
 * Implements IDramaSocial with the feature off: isSocialEnabled and isPanelShowing return false,
 * every opener and getSeriesPlayer return null, and init, clearCache and prepareAvailableList do
 * nothing.
 */
package com.fenrivel.novel.feature.dramasocial.defaultimpl

import android.app.Dialog
import android.content.Context
import com.fenrivel.novel.feature.dramasocial.IDramaSocial
import app.ui.state.ItemState
import app.ui.state.ViewState
import commentcount.CommentCountResult
import app.logger.ErrorReporter

class DramaSocialDImpl : IDramaSocial {


    override fun getSeriesPlayer(
        vid: String,
        seriesId: String,
        errorReporter: ErrorReporter?
    ): CommentCountResult? {
        return null
    }

    override fun openDramaSocialDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? {
        // Returning null means no Dialog exists and the listener is never attached, so it never
        // receives onDismiss or any event.
        return null
    }

    override fun init() {

    }

    /**
     * enableCallback is never invoked, so a caller waiting on it gets neither true nor false.
     */
    override fun isSeriesEnable(seriesId: String, enableCallback: (Boolean) -> Unit) {
    }

    override fun clearCache() {

    }

    override fun openDramaCommentDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? {

        return null
    }

    override fun isSocialEnabled(): Boolean {
        return false
    }

    override fun openDramaSocialPanel(
        context: Context,
        launchArgs: ViewState,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? {
        return null
    }

    override fun isPanelShowing(): Boolean {
        return false
    }

    override fun prepareAvailableList() {

    }

}
