package com.fenrivel.novel.feature.coldboot

/**
 * The growth (UG) module's cold-start part: whether it is ready, on screen, and whether the user is new.
 */
interface UgFragment {
    fun isReady(): Boolean
    fun isShowing(): Boolean
    fun isNewUserByLocal(): Boolean
    fun isColdBootReady(): Boolean
}
