package home

import android.content.Context
import java.lang.ref.SoftReference

/** The home screen gained or lost the window focus, on a tab. */
class HomeFocusChangeEvent(private val hasFocus: Boolean, private val currentTab: Int, context: Context) {
    private val home = SoftReference(context)
    fun hasFocus() = hasFocus
    fun currentTab() = currentTab
    fun homeActivity(): SoftReference<Context> = home
}

/** The home screen switched tabs. */
class HomeTabChangeEvent(private val lastTab: Int, private val currentTab: Int, context: Context) {
    private val home = SoftReference(context)
    fun lastTab() = lastTab
    fun currentTab() = currentTab
    fun homeActivity(): SoftReference<Context> = home
}
