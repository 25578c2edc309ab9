package com.fenrivel.baselib.base.transition

/**
 * The animation of a page transition: the window animations of the page that opens and of the one it covers.
 */
enum class TransitionAnim(val enterAnim: Int, val exitAnim: Int) {
    RIGHT_IN_LEFT_OUT(android.R.anim.slide_in_left, android.R.anim.slide_out_right),
    FADE_IN_FADE_OUT(android.R.anim.fade_in, android.R.anim.fade_out),
    BOTTOM_TO_TOP_IN(android.R.anim.fade_in, 0),
    NO_ANIM(0, 0)
}

/** The same animations, under the name that the navigator uses. */
typealias ActivityAnimType = TransitionAnim
