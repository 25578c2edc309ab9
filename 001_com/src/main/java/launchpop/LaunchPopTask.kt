package launchpop

import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The launch's turn in the book mall's popups: this build has no launch popup, so it hands on at once. */
class LaunchPopTask : PopTask {
    override fun popName(): String = "launch_pop"

    override fun priority(): Int = 100

    override fun show(callback: PopShowCallback) = callback.onFinish()
}
