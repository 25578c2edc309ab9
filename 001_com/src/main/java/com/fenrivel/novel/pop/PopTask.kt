package com.fenrivel.novel.pop

import com.fenrivel.novel.pop.task.PopShowCallback

/** A popup that a page's pop manager shows in turn: higher priority first, one at a time. */
interface PopTask {
    fun popName(): String

    fun priority(): Int = 0

    /** Shows the popup, or calls onFinish at once when it has nothing to show. */
    fun show(callback: PopShowCallback)
}
