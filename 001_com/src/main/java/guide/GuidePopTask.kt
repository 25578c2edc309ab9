package guide

import app.widget.guide.PopSubManagerImpl
import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The main page's guide popup: the add-widget guide's pop task, once the widgets have prepared it; else it finishes at once. */
class GuidePopTask : PopTask {
    override fun popName(): String = "guide_pop"

    override fun show(callback: PopShowCallback) = PopSubManagerImpl.popTask?.show(callback) ?: callback.onFinish()
}
