package guide

import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The main page's guide popup; this build shows none, so it finishes at once. */
class GuidePopTask : PopTask {
    override fun popName(): String = "guide_pop"

    override fun show(callback: PopShowCallback) = callback.onFinish()
}
