package ui

import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The main page's shortcut popup; this build shows none, so it finishes at once. */
class ShortcutPopTask : PopTask {
    override fun popName(): String = "shortcut_pop"

    override fun show(callback: PopShowCallback) = callback.onFinish()
}
