package com.fenrivel.baselib.lottie

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.IService

/**
 * Makes Lottie views whose animation comes from the Gecko resources, with a packaged fallback.
 */
interface IGeckoLottieViewLoader : IService {
    fun createGeckoLottieView(context: Context): LottieAnimationView

    /** Loads the animation into a new view; the callback hears when it plays or why it failed. */
    fun loadGeckoLottie(
        animation: String?,
        imageAssetsFolder: String?,
        fallbackLottieRes: String?,
        fallbackLottieImageFolder: String?,
        callback: LoadCallback?,
    )

    interface LoadCallback {
        fun onAnimationStart(view: LottieAnimationView)

        fun onAnimationEnd(view: LottieAnimationView)

        fun onFailure(error: Throwable?)
    }
}
