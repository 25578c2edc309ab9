package com.fenrivel.novel.feature.coldboot

/**
 * The UG page state of this launch; takes the event parameters that other parts report into it.
 */
interface UgFragment {
    fun updateParam(key: String, value: Any?)
}
