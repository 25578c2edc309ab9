package com.belnevio.read.saas.ugc.model

import readrecord.VideoLikeModel

/** A like (ACTION_LIKE, with the liked episode) or an unlike (ACTION_CANCEL_LIKE) of a series' video. */
class DoArticleActionRequest {
    var seriesId: String = ""
    var videoId: String = ""
    var actionType: Int = ACTION_LIKE
    var like: VideoLikeModel? = null

    companion object {
        const val ACTION_LIKE = 1
        const val ACTION_CANCEL_LIKE = 2
    }
}
