package com.fenrivel.novel.feature.coldboot

/**
 * The growth (UG) module's cold-start part: whether it is ready, on screen, and whether the user is new;
 * takes the event parameters that other parts report into it.
 */
interface UgFragment {
    fun updateParam(key: String, value: Any?)
    fun isReady(): Boolean
    fun isShowing(): Boolean
    fun isNewUserByLocal(): Boolean
    val isNewUser: Boolean get() = isNewUserByLocal()
    fun isColdBootReady(): Boolean
    fun prepare()
    fun show()
    fun isDisplayed(): Boolean
    /** Whether the install's attribution has come back, and the genre it gave. */
    val isAttributionDone: Boolean
    val attributionGenre: Int
    /** Whether the cold-boot page (the main tab) is on screen, not covered by a UG page. */
    fun hasPageOn(): Boolean = !isShowing()
}
