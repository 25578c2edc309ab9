package com.fenrivel.ug.api.model

/** A like card that the user shares to collect likes; the token names it in the collect-likes link. */
class LikeCardShare(val token: String?)
