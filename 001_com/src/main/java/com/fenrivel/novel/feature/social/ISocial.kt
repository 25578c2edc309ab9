/*
 * Declares the social feature: an init hook, checks for whether social and comments are on,
 * comment config and settings, and comment loading as an Observable from nullable params.
 */
package com.fenrivel.novel.feature.social

import commentconfig.CommentConfig
import commentconfig.CommentSettings
import com.fenrivel.novel.rpc.model.NovelCommentServiceId
import io.reactivex.Observable
import featurecore.IFeature
import commentdata.CommentResult

interface ISocial : IFeature {

    fun init()

    fun isSocialEnabled(): Boolean

    fun isCommentEnabled(): Boolean

    fun getCommentConfig(): CommentConfig

    fun getCommentSettings(): CommentSettings

    fun getNewItemCommentServiceId(): NovelCommentServiceId

    fun loadComments(params: String?): Observable<CommentResult>
}
