package com.fenrivel.novel.feature.dramasocial.guide

import android.widget.ImageView
import app.mainthread.ActionConsumer
import com.airbnb.lottie.LottieAnimationView

/** The delayed guide check; it does nothing once the guide was hidden in the meantime. */
class CheckAndShowTask(
    name: String,
    private val service: CommentGuideService,
    private val imgIcon: ImageView,
    private val lottieIcon: LottieAnimationView
) : ActionConsumer<Any>(name) {
    override fun run() {
        if (!service.isCancel) {
            service.checkAndShow(imgIcon, lottieIcon)
        }
    }
}
