package com.fenrivel.baselib.base.transition

/** The animations of a page that opens. */
enum class PageTransition(val enterAnim: Int, val exitAnim: Int) {
    RIGHT_IN_LEFT_OUT(android.R.anim.slide_in_left, android.R.anim.slide_out_right),
}
