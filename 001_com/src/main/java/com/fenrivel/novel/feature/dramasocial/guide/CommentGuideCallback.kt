package com.fenrivel.novel.feature.dramasocial.guide

/** Told when the guide view closes: the service no longer shows it. */
class CommentGuideCallback(private val service: CommentGuideService) {
    fun onDismiss() {
        service.isShowing = false
    }
}
