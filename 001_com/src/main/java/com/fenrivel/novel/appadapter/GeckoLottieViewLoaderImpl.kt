/*
 * Builds Gecko-backed Lottie views. The loader creates its view on the application context rather
 * than the caller's, applies only the sources that were given, and attaches failure and animator
 * listeners. Outcomes reach the caller only through the listeners, which all wrap the same
 * optional callback.
 */
package com.fenrivel.novel.appadapter

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.lottie.IGeckoLottieViewLoader
import com.fenrivel.novel.widget.GeckoLottieView

class GeckoLottieViewLoaderImpl : IGeckoLottieViewLoader {

    override fun createGeckoLottieView(context: Context): LottieAnimationView {
        return GeckoLottieView(context)
    }

    override fun loadGeckoLottie(
        animation: String?,
        imageAssetsFolder: String?,
        fallbackLottieRes: String?,
        fallbackLottieImageFolder: String?,
        callback: IGeckoLottieViewLoader.LoadCallback?,
    ) {
        // The caller's context is not used here, so the view never holds an activity.
        val context = BaseApplication.context
        val lottieView = GeckoLottieView(context)
        lottieView.scaleType = lottieView.scaleType
        lottieView.setBizFailureCallback(BizFailureCallback(callback))

        // Each source is applied only when non-null; a null argument leaves the view's default in
        // place.
        if (imageAssetsFolder != null) {
            lottieView.setImageAssetsFolder(imageAssetsFolder)
        }
        if (animation != null) {
            lottieView.setAnimation(animation)
        }
        if (fallbackLottieRes != null) {
            lottieView.setFallbackLottieRes(fallbackLottieRes)
        }
        if (fallbackLottieImageFolder != null) {
            lottieView.setFallbackLottieImageFolder(fallbackLottieImageFolder)
        }
        lottieView.setFailureListener(FailureListener(callback))
        // The animator listener also receives the view itself, unlike the two failure hooks.
        lottieView.addAnimatorListener(AnimationListener(callback, lottieView))
    }

}
