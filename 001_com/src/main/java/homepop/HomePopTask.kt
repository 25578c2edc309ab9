package homepop

import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The home page's turn in the book mall's popups: this build has no home popup, so it hands on at once. */
class HomePopTask : PopTask {
    override fun popName(): String = "home_pop"

    override fun priority(): Int = 90

    override fun show(callback: PopShowCallback) = callback.onFinish()
}
