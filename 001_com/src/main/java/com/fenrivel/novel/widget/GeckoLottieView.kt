package com.fenrivel.novel.widget

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import java.io.File
import java.io.FileInputStream

/**
 * A Lottie view that takes its animation from the Gecko resources (files under the app's `gecko` directory),
 * and when they lack it, from the packaged fallback asset, telling the business of that failure.
 */
class GeckoLottieView(context: Context) : LottieAnimationView(context) {
    private var fallbackRes: String? = null
    private var fallbackImageFolder: String? = null
    private var bizFailureCallback: ((Throwable) -> Unit)? = null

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
        val file = File(File(context.filesDir, GECKO_DIR), assetName)
        if (file.isFile) {
            setAnimation(FileInputStream(file), file.path)
            return
        }
        bizFailureCallback?.invoke(IllegalStateException("no gecko resource $assetName"))
        val fallback = fallbackRes ?: return
        fallbackImageFolder?.let { imageAssetsFolder = it }
        super.setAnimation(fallback)
    }

    companion object {
        const val GECKO_DIR = "gecko"
    }
}
