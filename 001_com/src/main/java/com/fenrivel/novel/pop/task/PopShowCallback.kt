package com.fenrivel.novel.pop.task

/** What a pop task tells its manager: its popup showed, and it is done (shown and closed, or not shown). */
interface PopShowCallback {
    fun onShow()
    fun onFinish()
}
