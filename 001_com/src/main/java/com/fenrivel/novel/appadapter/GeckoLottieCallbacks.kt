package com.fenrivel.novel.appadapter

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.fenrivel.baselib.lottie.IGeckoLottieViewLoader

/** A Gecko resource that is missing is a failure of the load, even when the fallback plays. */
class BizFailureCallback(private val callback: IGeckoLottieViewLoader.LoadCallback?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        callback?.onFailure(error)
    }
}

/** An animation that Lottie could not parse or load. */
class FailureListener(private val callback: IGeckoLottieViewLoader.LoadCallback?) : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        callback?.onFailure(result)
    }
}

/** Tells the callback when the view's animation starts and ends. */
class AnimationListener(
    private val callback: IGeckoLottieViewLoader.LoadCallback?,
    private val view: LottieAnimationView,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        callback?.onAnimationStart(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationEnd(view)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
