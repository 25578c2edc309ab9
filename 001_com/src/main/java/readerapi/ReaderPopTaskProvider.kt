package readerapi

import android.app.Activity

/** The reader's popups on the main screen: told when a tab shows, and the pop task it adds to the book mall's. */
interface ReaderPopTaskProvider {
    fun onTabVisible(activity: Activity?) {}

    fun createPopTask(): Any? = null
}
