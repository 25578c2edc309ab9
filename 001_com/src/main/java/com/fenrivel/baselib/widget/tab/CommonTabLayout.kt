package com.fenrivel.baselib.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs, each with a message badge that shows a count or nothing.
 */
class CommonTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val badges = HashMap<Int, TextView>()

    /** The tab that is selected now. */
    var currentTab: Int = 0

    /** Shows the count on the tab's badge; 0 hides it. */
    fun showMsg(position: Int, count: Int) {
        val badge = badges.getOrPut(position) {
            TextView(context).also { (getChildAt(position) as? android.view.ViewGroup ?: this).addView(it) }
        }
        badge.text = count.toString()
        badge.visibility = if (count > 0) VISIBLE else GONE
    }

    fun getMsgCount(position: Int): Int =
        badges[position]?.takeIf { it.visibility == VISIBLE }?.text?.toString()?.toInt() ?: 0
}
