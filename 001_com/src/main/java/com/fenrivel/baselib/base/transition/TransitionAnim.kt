package com.fenrivel.baselib.base.transition

/**
 * The animation of a page transition.
 */
enum class TransitionAnim
