package tab

import app.runtime.getTopActivity
import com.fenrivel.baselib.base.AbsActivity
import hometab.TabChangeListener

/** A main-screen tab listener that also gets the page on top: a tap on the current tab selects it again. */
abstract class ActivityTabListener : TabChangeListener {
    abstract fun onTabSelected(activity: AbsActivity, tab: Int)

    abstract fun onTabChanged(activity: AbsActivity, prevTab: Int, currTab: Int)

    override fun onTabChange(lastIndex: Int, currentIndex: Int) {
        val activity = getTopActivity() as? AbsActivity ?: return
        if (lastIndex == currentIndex) onTabSelected(activity, currentIndex) else onTabChanged(activity, lastIndex, currentIndex)
    }
}
