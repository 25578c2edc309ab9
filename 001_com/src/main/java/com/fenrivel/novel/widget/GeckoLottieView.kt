package com.fenrivel.novel.widget

import android.content.Context
import app.runtime.GeckoResLoaderHelper
import com.airbnb.lottie.LottieAnimationView
import java.io.FileInputStream

/**
 * A Lottie view that takes its animation from the Gecko resources (GeckoResLoaderHelper's bundle), and when they
 * lack it, from the packaged fallback asset, telling the business of that failure.
 */
class GeckoLottieView(context: Context) : LottieAnimationView(context) {
    private var fallbackRes: String? = null
    private var fallbackImageFolder: String? = null
    private var bizFailureCallback: ((Throwable) -> Unit)? = null

    init {
        // Until a failure listener is set, a resource that fails to parse is a business failure, not a crash.
        setFailureListener { bizFailureCallback?.invoke(it) }
    }

    fun setFallbackLottieRes(res: String) {
        fallbackRes = res
    }

    fun setFallbackLottieImageFolder(folder: String) {
        fallbackImageFolder = folder
    }

    fun setBizFailureCallback(callback: (Throwable) -> Unit) {
        bizFailureCallback = callback
    }

    override fun setAnimation(assetName: String) {
        val path = GeckoResLoaderHelper.getBundlePathOrEmpty(assetName)
        if (path.isNotEmpty()) {
            setAnimation(FileInputStream(path), path)
            return
        }
        bizFailureCallback?.invoke(IllegalStateException("no gecko resource $assetName"))
        val fallback = fallbackRes ?: return
        fallbackImageFolder?.let { imageAssetsFolder = it }
        super.setAnimation(fallback)
    }
}
