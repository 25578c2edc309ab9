package com.fenrivel.novel.feature.coldboot.bean

/** A step of the user-growth start flow, posted on the message bus (e.g. "on_ug_popup_finished"). */
class UgEvent(private val type: String) {
    fun getType(): String = type
}
