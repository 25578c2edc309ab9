package com.belnevio.read.saas.ugc.model

/** The ask for the user's liked videos. */
class GetVideoLikeListRequest
