/*
 * Routes every social call to the comment service, which is read on each call, so the feature
 * works only while that service is registered. Both dialog entry points and the panel entry point
 * build the same comment dialog from the launch's map. The last dialog opened is kept so the panel
 * state can be asked for.
 */
package com.fenrivel.novel.feature.dramasocial

import android.app.Dialog
import android.content.Context
import app.logger.ErrorReporter
import app.ui.state.ItemState
import app.ui.state.ViewState
import com.fenrivel.community.IDramaComment
import commentcore.CommentLaunchArgs
import commentcount.CommentCountResult

/**
 * The drama social feature: its comment panel, counts and availability come from the comment service (IDramaComment).
 * A launch names its video under "vid" in its params (ItemState) or extras (ViewState).
 */
class DramaSocialImpl : IDramaSocial {
    /**
     * The most recent dialog open returned; clearCache drops it, and isPanelShowing is then false.
     */
    private var panel: Dialog? = null

    /**
     * Null when no comment service is registered; each caller then falls back to null, false or no
     * action.
     */
    private fun comment(): IDramaComment? = IDramaComment.IMPL

    override fun init() {
        comment()?.prepareAvailableList()
    }

    override fun isSocialEnabled(): Boolean = comment() != null

    override fun openDramaSocialDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? = open(context, launchArgs.params, listener)

    /**
     * Asks the comment service for the count and passes it an empty callback; null without the
     * service.
     */
    override fun getSeriesPlayer(vid: String, seriesId: String, errorReporter: ErrorReporter?): CommentCountResult? =
        comment()?.getCommentCount(vid, seriesId) {}

    override fun prepareAvailableList() {
        comment()?.prepareAvailableList()
    }

    override fun isPanelShowing(): Boolean = panel?.isShowing == true

    override fun clearCache() {
        panel = null
    }

    override fun openDramaSocialPanel(
        context: Context,
        launchArgs: ViewState,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? = open(context, launchArgs.extras, listener)

    override fun isSeriesEnable(seriesId: String, enableCallback: (Boolean) -> Unit) {
        // Without the service the callback gets false right away, so it is always answered.
        val service = comment() ?: return enableCallback(false)
        service.isSeriesEnable(seriesId, enableCallback)
    }

    override fun openDramaCommentDialog(
        context: Context,
        launchArgs: ItemState,
        isDouYinVisitor: Boolean,
        listener: IDramaSocial.DramaSocialListener?
    ): Dialog? = open(context, launchArgs.params, listener)

    /** The comment panel on the launch's video, shown; the listener hears when it closes. */
    private fun open(context: Context, params: Map<String, Any>, listener: IDramaSocial.DramaSocialListener?): Dialog? {
        val service = comment() ?: return null
        // Any value under "vid" is turned into a string; a missing key gives no dialog and a null
        // result.
        val vid = params["vid"]?.toString() ?: return null
        // The whole launch map goes along as the report params.
        val dialog = service.createDramaCommentDialog(context, CommentLaunchArgs(vid, reportParams = params), false, null)
        // Set before show so that every close, however it happens, reaches the listener.
        dialog.setOnDismissListener { listener?.onDismiss() }
        dialog.show()
        panel = dialog
        return dialog
    }
}
