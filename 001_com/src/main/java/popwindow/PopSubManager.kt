package popwindow

import subwindow.PopSubManagerImpl
import subwindow.SubWindowType
import windows.SubWindow

/**
 * A queued window that also tells its kind of pop and of business.
 */
interface PopSubManager : SubWindow {
    fun getPopType(): PopSubManagerImpl

    fun getSubWindowType(): SubWindowType
}
