/*
 * Declares the drama comment service: a one-time init, builders for the comment list, publish,
 * comment-reply and reply-to-reply dialogs, and queries for comment counts and series enablement.
 * DramaCommentImpl implements it, and callers reach the registered implementation through IMPL.
 */
package com.fenrivel.community

import commentapi.ServiceInitCallback
import commentapi.CommentCountListener
import commentapi.ServiceConfig
import commentapi.DialogResultCallback
import commentapi.ServiceContext
import commentapi.PublishCallback
import android.app.Dialog
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.Unit
import commentcore.ReplyLaunchArgs
import commentcore.CommentLaunchArgs
import commentresult.CommentCountResult

/**
 * 短剧评论
 */
interface IDramaComment : IService {
   companion object {
        @JvmField
        val IMPL = ServiceManager.getService(IDramaComment::class.java)
    }

    fun init(
        serviceContext: ServiceContext?,
        serviceConfig: ServiceConfig?,
        initCallback: ServiceInitCallback?,
        publishCallback: PublishCallback?
    )

    fun createDramaCommentDialog(
        activity: Context,
        params: CommentLaunchArgs,
        usePartContainerHsv: Boolean,
        callback: DialogResultCallback?
    ): Dialog

    fun createDramaPublishDialog(
        activity: Context,
        params: CommentLaunchArgs,
        characterCountLimit: Boolean,
        callback: DialogResultCallback?
    ): Dialog

    fun createDramaCommentReplyPublishDialog(
        activity: Context,
        params: ReplyLaunchArgs,
        characterCountLimit: Boolean,
        publish: Boolean,
        callback: DialogResultCallback?
    ): Dialog

    fun createDramaReplyReplyPublishDialog(
        activity: Context,
        params: ReplyLaunchArgs,
        characterCountLimit: Boolean,
        publish: Boolean,
        callback: DialogResultCallback?
    ): Dialog

    /**
     * Returns a CommentCountResult and also takes a listener; DramaCommentImpl passes both through
     * to CommentCountProvider.
     */
    fun getCommentCount(
        videoId: String,
        seriesId: String,
        callback: CommentCountListener
    ): CommentCountResult

    /**
     * Answers through enableCallback rather than a return value, so the result may arrive after
     * the call returns.
     */
    fun isSeriesEnable(seriesId: String, enableCallback: (enable: Boolean) -> Unit)

    fun prepareAvailableList()
}
