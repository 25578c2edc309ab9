package popup

import windows.SubWindow

/**
 * A queued window told of each step of its turn: it waits (onPopEnqueued), is about to show
 * (onPopWillShow), shows (onPopShow, onPopShown) and is closed (onPopClose).
 */
interface PopSubManager : SubWindow {
    fun onPopShow()

    fun onPopClose()

    fun onPopWillShow()

    override fun showForPop() {
        onPopWillShow()
        onPopShow()
    }

    override fun dismissForPop() = onPopClose()

    override fun name(): String = javaClass.name

    override fun priority(): Float = 0f

    override fun onPopDismissed() {}

    override fun onPopHidden() {}

    companion object {
        /** A window that waits its turn without showing anything of its own. */
        operator fun invoke(): PopSubManager = object : PopSubManager {
            override fun onPopShow() {}

            override fun onPopClose() {}

            override fun onPopWillShow() {}

            override fun needShowRightNow(): Boolean = false

            override fun onPopShown() {}
        }
    }
}
