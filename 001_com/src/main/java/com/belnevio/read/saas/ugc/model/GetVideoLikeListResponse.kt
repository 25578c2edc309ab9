/*
 * A like-list reply: a status code starting as SUCCESS, a message, and a non-null Data whose list
 * may still be null.
 */
package com.belnevio.read.saas.ugc.model

import com.fenrivel.novel.rpc.model.ApiErrorCode
import readrecord.VideoLikeModel

/** The user's liked videos, newest first. */
class GetVideoLikeListResponse {
    var code: ApiErrorCode = ApiErrorCode.SUCCESS
    var message: String? = null
    var data: Data = Data()

    class Data {
        var list: List<VideoLikeModel>? = null
    }
}
