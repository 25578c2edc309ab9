package com.fenrivel.novel.feature.dramasocial.api.guide

import android.app.Dialog
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.IService

/** The player's comment guide: a one-time hint on the comment icon. */
interface ICommentGuideService : IService {
    fun isShowing(): Boolean

    fun hadShown(): Boolean

    fun clearLocalData()

    fun dismissDirectly(commentDialog: Dialog)

    fun hideGuide(vid: String?)

    fun checkShowGuide(imgIcon: ImageView, lottieIcon: LottieAnimationView, vid: String?)
}
