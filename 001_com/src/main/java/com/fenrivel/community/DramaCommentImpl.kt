/*
 * Implements IDramaComment. List preparation and series enablement are forwarded to
 * CommentCallbackHub, comment counts and the comment dialog to CommentCountProvider, and init to
 * the manager held by PublishServiceFactory. Three publish dialogs are built here. Each builder
 * copies the launch args' item and comment IDs into CommentPublishArgs and merges in the report
 * params. It then fills a params object with the manager's icon and style and the preset comments,
 * and hands that to ReplyPublishDialogFactory.
 */
package com.fenrivel.community

import commentcount.CommentCountProvider
import commentapi.ServiceInitCallback
import commentapi.CommentCountListener
import commentapi.ServiceConfig
import commentapi.DialogResultCallback
import commentapi.ServiceContext
import commentapi.PublishCallback
import android.app.Dialog
import android.content.Context
import com.fenrivel.community.publish.preset.PresetCommentHolder
import kotlin.Unit
import commentcore.CommentPublishArgs
import commentcore.CommentCallbackHub
import commentcore.ReplyLaunchArgs
import commentcore.CommentLaunchArgs
import commentresult.CommentCountResult
import publishdialog.CommentPublishDialog.PublishDialogParams
import publishdialog.PublishDialogConfig
import publishdialog.ReplyPublishDialog.ReplyPublishParams
import publishdialog.ReplyPublishDialogFactory

class DramaCommentImpl : IDramaComment {

    override fun prepareAvailableList() {
        CommentCallbackHub.prepareAvailableList()
    }

    override fun isSeriesEnable(seriesId: String, enableCallback: Function1<Boolean, Unit>) {
        CommentCallbackHub.isSeriesEnable(seriesId, enableCallback)
    }

    override fun getCommentCount(videoId: String, seriesId: String, callback: CommentCountListener): CommentCountResult {
        return CommentCountProvider.fetchCommentCount(videoId, seriesId, callback)
    }

    override fun init(context: ServiceContext?, config: ServiceConfig?, serviceInitCallback: ServiceInitCallback?, publishCallback: PublishCallback?) {
        // Hands all four arguments, nulls included, to the manager from
        // PublishServiceFactory.holder; the dialog builders below read their icon and style
        // providers from that same manager.
        PublishServiceFactory.holder.getManager().init(context, config, serviceInitCallback, publishCallback)
    }

    override fun createDramaCommentDialog(context: Context, params: CommentLaunchArgs, publish: Boolean, callback: DialogResultCallback?): Dialog {
        // Passes service type 1, the same value that each dialog builder in this class passes to
        // its factory, and forwards the publish flag unchanged.
        return CommentCountProvider.createCommentDialog(context, 1, params, publish, callback)
    }

    override fun createDramaPublishDialog(context: Context, params: CommentLaunchArgs, characterCountLimit: Boolean, callback: DialogResultCallback?): Dialog {
        // Only the item and comment IDs are taken from params; other fields of the launch args
        // reach the dialog only through the report params merged below.
        val commentPublishArgs = CommentPublishArgs(params.getItemId(), params.getCommentId())
        val paramsMap = params.getReportParams()
        if (paramsMap != null) {
            commentPublishArgs.getReportInfo().putAll(paramsMap)
            // Written after putAll so it replaces any "type" key the caller supplied; when the
            // caller's map is null, neither step runs and no "type" is added.
            commentPublishArgs.getReportInfo().put("type", "material_comment")
        }
        // Picks the report page. A non-empty reply comment ID or reply ID gives
        // "inbox_interactive_message_reply"; with both null or "" (isNullOrEmpty treats them
        // alike) it falls through to "video_player".
        val page = when {
            !commentPublishArgs.getReplyCommentId().isNullOrEmpty() -> "inbox_interactive_message_reply"
            !commentPublishArgs.getReplyId().isNullOrEmpty() -> "inbox_interactive_message_reply"
            else -> "video_player"
        }
        val param = PublishDialogParams(
            commentPublishArgs.getReportInfo(),
            commentPublishArgs.getItemId(),
            commentPublishArgs.getCommentId(),
            page,
            "empty_comment_list_editor",
            PublishServiceFactory.holder.getManager().getIconProvider().getFeatureIcon(),
            PresetCommentHolder.instance.getPresetComments(),
        ).also {
            // Images, emoji and mentions are switched off and the hint and default text cleared;
            // the two reply builders below disable only emoji and mentions.
            it.setImageEnabled(false)
            it.setHintText(null)
            it.setDefaultText(null)
            it.setEmojiEnabled(false)
            it.setMentionEnabled(false)
            // Style config is read from the manager each time a dialog is built rather than kept
            // in this class.
            it.setStyleConfig(PublishServiceFactory.holder.getManager().getStyleProvider().getStyleConfig())
        }
        // The caller's callback, which may be null, is wrapped twice: once for dismiss and once
        // for error.
        return ReplyPublishDialogFactory.createCommentPublishDialog(
            activity = context,
            serviceType = 1,
            params = param,
            config = PublishDialogConfig(),
            dialogDismissCallback = PublishDismissCallback(callback),
            dialogErrorCallback = PublishErrorCallback(callback),
        )
    }

    override fun createDramaCommentReplyPublishDialog(
        context: Context,
        params: ReplyLaunchArgs,
        characterCountLimit: Boolean,
        publish: Boolean,
        callback: DialogResultCallback?
    ): Dialog {
        val presetCommentList = PresetCommentHolder.instance.getPresetComments()
        val commentPublishArgs = CommentPublishArgs(params.getItemId(), params.getCommentId())
        val paramsMap = params.getReportParams()
        if (paramsMap != null) {
            commentPublishArgs.getReportInfo().putAll(paramsMap)
            commentPublishArgs.getReportInfo().put("type", "material_comment")
        }

        // Page and enter-from are fixed to the inbox reply values whatever the report params hold;
        // comment and commentUserInfo stay null here, while createDramaReplyReplyPublishDialog
        // fills them from params.
        val param = ReplyPublishParams(
            itemId = commentPublishArgs.getItemId(),
            commentId = commentPublishArgs.getCommentId(),
            page = "inbox_interactive_message_reply",
            enterFrom = "inbox_interactive_message_reply_click_reply",
            enterMethod = params.getEnterMethod(),
            comment = null,
            commentUserInfo = null,
            featureIcon = PublishServiceFactory.holder.getManager().getIconProvider().getFeatureIcon(),
            presetCommentList = presetCommentList.toList(),
            publishReportBusinessInfo = commentPublishArgs.getReportInfo(),
        ).also {
            it.setEmojiEnabled(false)
            it.setMentionEnabled(false)
            it.setStyleConfig(PublishServiceFactory.holder.getManager().getStyleProvider().getStyleConfig())
        }
        // The publish flag goes only to ReplyDialogCallback; the dismiss and error callbacks are
        // built without arguments.
        return ReplyPublishDialogFactory.createCommentReplyDialog(
            activity = context,
            serviceType = 1,
            params = param,
            callback = ReplyDialogCallback(publish),
            dialogDismissCallback = ReplyDismissCallback(),
            dialogErrorCallback = ReplyErrorCallback(),
        )

    }

    override fun createDramaReplyReplyPublishDialog(
        context: Context,
        params: ReplyLaunchArgs,
        characterCountLimit: Boolean,
        publish: Boolean,
        callback: DialogResultCallback?
    ): Dialog {
        // Unlike the other builders, the icon is looked up for the user being replied to via
        // getFeatureIconOf, not the general feature icon.
        val featureIcon: String = PublishServiceFactory.holder.getManager().getIconProvider().getFeatureIconOf(params.getReplyToUserId())
        val presetComments = PresetCommentHolder.instance.getPresetComments()
        val commentPublishArgs = CommentPublishArgs(params.getItemId(), params.getCommentId())
        val paramsMap = params.getReportParams()
        if (paramsMap != null) {
            commentPublishArgs.getReportInfo().putAll(paramsMap)
            commentPublishArgs.getReportInfo().put("type", "material_comment")
        }
        // Same fixed page and enter-from as the comment-reply dialog, but the comment and its user
        // info are taken from params.
        val param = ReplyPublishParams(
            itemId = commentPublishArgs.getItemId(),
            commentId = commentPublishArgs.getCommentId(),
            page = "inbox_interactive_message_reply",
            enterFrom = "inbox_interactive_message_reply_click_reply",
            enterMethod = params.getEnterMethod(),
            comment = params.getComment(),
            commentUserInfo = params.getCommentUserInfo(),
            featureIcon = featureIcon,
            presetCommentList = presetComments.toList(),

            publishReportBusinessInfo = commentPublishArgs.getReportInfo()
        ).also {
            it.setEmojiEnabled(false)
            it.setMentionEnabled(false)
            it.setStyleConfig(PublishServiceFactory.holder.getManager().getStyleProvider().getStyleConfig())
        }
        // Uses the reply-to-reply factory method with its own callback trio, again passing publish
        // only to the main callback.
        return ReplyPublishDialogFactory.createReplyReplyDialog(
            activity = context,
            serviceType = 1,
            params = param,
            callback = ReplyReplyDialogCallback(publish),
            dialogDismissCallback = ReplyReplyDismissCallback(),
            dialogErrorCallback = ReplyReplyErrorCallback(),
        )
    }

}
