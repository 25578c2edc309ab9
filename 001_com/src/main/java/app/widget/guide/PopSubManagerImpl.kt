package app.widget.guide

import app.runtime.getCurrentActivityOrNull
import com.fenrivel.novel.pop.PopTask
import com.fenrivel.novel.pop.task.PopShowCallback

/** The add-widget guide as a task of the main page's popup queue, made once the widgets are set up. */
object PopSubManagerImpl {
    @Volatile
    var popTask: PopTask? = null
        private set

    fun init() {
        if (popTask != null) return
        popTask = object : PopTask {
            override fun popName() = "add_widget_guide"

            override fun show(callback: PopShowCallback) {
                val activity = getCurrentActivityOrNull()
                if (activity != null && AddWidgetGuideMgr.instance.canShowWidgetGuide()) {
                    AddWidgetGuideMgr.instance.showDialogForPopTask(callback, activity)
                } else {
                    callback.onFinish()
                }
            }
        }
    }
}
