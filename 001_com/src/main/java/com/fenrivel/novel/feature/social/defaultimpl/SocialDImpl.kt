/*
 * Stands in for the social feature: social and comments are off, the configs are defaults, and
 * loading comments yields one empty result.
 */
package com.fenrivel.novel.feature.social.defaultimpl

import com.fenrivel.novel.feature.social.ISocial
import com.fenrivel.novel.rpc.model.NovelCommentServiceId
import commentconfig.CommentConfig
import commentconfig.CommentSettings
import commentdata.CommentResult
import io.reactivex.Observable

/** Default social feature: social and comments are off, and a book has no comments. */
class SocialDImpl : ISocial {
    override fun init() {
    }

    override fun isSocialEnabled(): Boolean = false

    override fun isCommentEnabled(): Boolean = false

    override fun getCommentConfig(): CommentConfig = CommentConfig()

    override fun getCommentSettings(): CommentSettings = CommentSettings()

    /**
     * Still returns the item comment id, so callers that need an id get one even while comments
     * are off.
     */
    override fun getNewItemCommentServiceId(): NovelCommentServiceId = NovelCommentServiceId.ITEM_COMMENT

    /**
     * Emits one empty result and then completes, whatever the params.
     */
    override fun loadComments(params: String?): Observable<CommentResult> = Observable.just(CommentResult())
}
