package com.belnevio.read.saas.ugc.model

import com.fenrivel.novel.rpc.model.ApiErrorCode

/** The server's answer to a like or an unlike. */
class DoArticleActionResponse {
    var code: ApiErrorCode = ApiErrorCode.SUCCESS
    var message: String? = null
}
